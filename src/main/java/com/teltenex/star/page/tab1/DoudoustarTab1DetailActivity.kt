/*
 * Shows the detail page for one DoudoustarTab1Data entry. start puts the entry into an intent as a
 * Serializable extra, and initView reads it back. initView fills the title and content texts from
 * it, turns its mipmap names into resource ids and loads the cover and two other images with
 * rounded corners. The screen expects that extra to be present when initView runs.
 */
package com.teltenex.star.page.tab1

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.teltenex.star.databinding.DoudoustarActivityTab1DetailBinding
import com.teltenex.star.page.tab1.bean.DoudoustarTab1Data
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.substitute.base.BaseSubstituteActivity

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import unnamed.DensityUtils as DensityUtil
import unnamed.ImageLoader

class DoudoustarTab1DetailActivity : BaseSubstituteActivity<DoudoustarActivityTab1DetailBinding>() {
    companion object {
        /**
         * Key shared by start, which writes the entry, and initView, which reads it.
         */
        const val EXTRA_DATA = "data"

        fun start(context: Context, data: DoudoustarTab1Data) {
            val intent = Intent(context, DoudoustarTab1DetailActivity::class.java)
            intent.putExtra(EXTRA_DATA, data)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(com.quaronia.substitute.R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .init()


        // The cast to a non-null type throws if the extra is missing or of another type. The
        // screen therefore has to be opened through start or with an equivalent intent.
        val itemData = intent.getSerializableExtra(EXTRA_DATA) as DoudoustarTab1Data
        binding.ivBack.setOnClickListener { finish() }

        binding.tvContent.text = itemData.content
        binding.tvIntroTitle.text = "${itemData.starName}的介绍"
        binding.tvOtherTitle.text = "${itemData.starName}的其他图片"

        // Corner radii in pixels: 20dp for the large cover and 12dp for the two smaller images.
        val cover = DensityUtil.dpToPx(20f)
        val other = DensityUtil.dpToPx(12f)

        // The names are looked up among this package's mipmap resources. getIdentifier returns 0
        // when no resource has that name.
        val coverId = resources.getIdentifier(itemData.coverIdStr, "mipmap", packageName)
        // otherImageIdStr must hold at least two names, otherwise this indexing throws.
        val other1Id = resources.getIdentifier(itemData.otherImageIdStr[0], "mipmap", packageName)
        val other2Id = resources.getIdentifier(itemData.otherImageIdStr[1], "mipmap", packageName)

        ImageLoader.loadRoundedResourceWithSize(
            this,
            coverId,
            binding.ivCover,
            0,
            cover,
            0,
            RoundedCornersTransformation.CornerType.ALL
        )

        ImageLoader.loadRoundedResourceWithSize(
            this,
            other1Id,
            binding.ivImg1,
            0,
            other,
            0,
            RoundedCornersTransformation.CornerType.ALL
        )

        ImageLoader.loadRoundedResourceWithSize(
            this,
            other2Id,
            binding.ivImg2,
            0,
            other,
            0,
            RoundedCornersTransformation.CornerType.ALL
        )
    }
}
