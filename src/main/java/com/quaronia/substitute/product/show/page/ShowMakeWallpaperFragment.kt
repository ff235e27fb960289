/*
 * Lists wallpapers that the user can open, and offers a button to pick their own media. initView
 * binds the list and its spacing, hooks up clicks and observes the view model's wallpaperList.
 * initData asks the view model to load that list. Tapping an item starts the detail activity with
 * that item. A picked file returns through onActivityResult and starts the detail activity with
 * the file's path instead.
 */
package com.quaronia.substitute.product.show.page

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.substitute.base.BaseSubstituteFragment
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.substitute.common.SubstituteSelectMaterialActivity
import com.quaronia.substitute.databinding.ShowFragmentMakeWallpaperBinding
import com.quaronia.substitute.product.high.StaggeredItemDecoration
import com.quaronia.substitute.product.show.adapter.ShowWallpaperListAdapter
import com.quaronia.substitute.product.show.bean.ShowWallpaperItemInfo
import com.quaronia.substitute.product.show.vm.ShowMakeWallpaperVM
import unnamed.DensityUtils

/**
 *#Description:ShowMakeWallpaperFragment
 */

class ShowMakeWallpaperFragment : BaseSubstituteFragment<ShowFragmentMakeWallpaperBinding>() {
    /**
     * Lazily created once and reused both as the RecyclerView adapter and for item lookups on
     * click.
     */
    private val listAdapter: ShowWallpaperListAdapter by lazy { ShowWallpaperListAdapter() }
    private val viewModel by lazy { obtainViewModel(ShowMakeWallpaperVM::class.java) }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ShowFragmentMakeWallpaperBinding {
        return ShowFragmentMakeWallpaperBinding.inflate(inflater,container,false)
    }

    override fun initView() {
        //点击了选择图片
        getBinding().clSelectMedia.setOnClickListener {
            onSelectMediaClick()
        }
        getBinding().rvWallpaper.apply {
            // Gap values are given in dp and converted to whole pixels (5, 10, 10 dp), and the 4dp
            // spacing is set afterwards. Multiplying each by the device density gives the pixel
            // amount, for example 10dp at density 3 becomes 30px.
            val itemDecoration = StaggeredItemDecoration(
                DensityUtils.dp2pxInt(5, requireContext()),
                DensityUtils.dp2pxInt(10, requireContext()),
                DensityUtils.dp2pxInt(10, requireContext())
            )
            itemDecoration.setSpacing(DensityUtils.dp2px(4f, requireContext()))
            // this@apply makes clear that the decoration and adapter go on rvWallpaper and not on
            // the fragment.
            this@apply.addItemDecoration(itemDecoration)
            this@apply.adapter = listAdapter
            listAdapter.setOnItemClickListener(){adapter, view, position ->
                onWallpaperItemClick(adapter, view, position)
            }
        }


        //变化壁纸列表
        viewModel.wallpaperList.observe(this){
            updateList(it)
        }
    }

    override fun initData() {
        //更新数据
        viewModel.loadWallpaperList(requireContext())
    }


    /**
     * @Description:更新列表
     */
    private fun updateList(data : MutableList<ShowWallpaperItemInfo>?){
        // The list is passed as-is, including null.
        listAdapter.setNewData(data)
    }

    private fun onSelectMediaClick() {
        // Passes this fragment, and onActivityResult below reads a successful result from it.
        SubstituteSelectMaterialActivity.startFromFragment(this)
    }

    private fun onWallpaperItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int){
        // getItem returns null when position is outside the data, and in that case the tap is
        // ignored.
        val item = listAdapter.getItem(position)
        if (item!=null){
            ShowWallpaperDetailActivity.start(requireContext(),item)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on RESULT_OK with a "localFile" extra, so a cancelled pick or a result without
        // a file does nothing. The detail screen is opened with the file path and no filter info.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("localFile")) {
            val localFile = data.getSerializableExtra("localFile") as LocalFile
            ShowWallpaperDetailActivity.startWithMedia(requireContext(),localFile.path)
        }
    }
}
