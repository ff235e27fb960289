package com.quaronia.finevideo

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** A small PNG of one oval of [skin] on black: the cloud stand-in's face detection finds a face in it for skin tones. */
fun facePng(skin: Color = Color(220, 170, 140)): ByteArray = ByteArrayOutputStream().also { out ->
    val image = BufferedImage(80, 100, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply { color = skin; fillOval(20, 20, 40, 60); dispose() }
    ImageIO.write(image, "png", out)
}.toByteArray()
