/*
 * Shows one picture full size. The picture's URL comes from the intent extra that start puts, and
 * a back button closes the screen.
 */
package com.quaronia.substitute.product.show.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.quaronia.substitute.base.BaseSubstituteActivity
import com.quaronia.substitute.databinding.ShowActivityImageMattingDetailBinding

/** One image-matting picture, shown whole. */
class ShowImageMattingDetailActivity : BaseSubstituteActivity<ShowActivityImageMattingDetailBinding>() {
    companion object {
        const val EXTRA_URL = "url"

        /**
         * Callers go through here so that the URL is always stored under EXTRA_URL.
         */
        fun start(activity: Activity, url: String) {
            activity.startActivity(Intent(activity, ShowImageMattingDetailActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }

    /**
     * Runs from the base class's onCreate after the binding becomes the content view; fitCenter
     * scales the whole picture to fit inside the view.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBtnBack.setOnClickListener { finish() }
        Glide.with(this).load(intent.getStringExtra(EXTRA_URL)).fitCenter().into(binding.ivImage)
    }
}
