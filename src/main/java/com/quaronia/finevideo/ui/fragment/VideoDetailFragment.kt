/*
 * Shares VideoDetailVM with its activity. Each page tells its own requests apart from other pages'
 * by the collecting and downloading flags: it reacts to the shared collect, progress and download
 * LiveData only while its own flag is set. The detail arrives either from the view model's cache
 * when the view is created or through updateDetail, which accepts only the template id this page
 * was built for. Both the collect switch and the make button need that detail first.
 */
package com.quaronia.finevideo.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.detail.video.vm.VideoDetailVM
import java.io.File

/**
 * One page of the video template detail: the template's cover, name and description once its detail arrives
 * ([updateDetail]), a collect switch, and a make button that downloads the template's material (the page is busy
 * until the download ends).
 */
class VideoDetailFragment : Fragment() {

    /**
     * Scoped to the activity, so every page of the detail gets the same view model instance.
     */
    private val detailVM by lazy { ViewModelProvider(requireActivity()).get(VideoDetailVM::class.java) }
    private var detail: VideoDetailResponse? = null
    private var collected = false
    private var collecting = false
    private var downloading = false

    private val index get() = requireArguments().getInt(ARG_INDEX)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_video_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_collect).setOnClickListener { toggleCollect() }
        view.findViewById<View>(R.id.tv_make).setOnClickListener { download() }
        detailVM.collectLiveData.observe(viewLifecycleOwner) {
            // Only a success (true) that arrives while this page asked flips the local state. The
            // flag clears either way, so a failed call leaves the switch as it was.
            if (collecting && it) {
                collected = !collected
                showCollected()
            }
            collecting = false
        }
        // LiveData hands its latest value to a new observer; the downloading check stops a stale
        // value from showing on a page that started no download.
        detailVM.progressLiveData.observe(viewLifecycleOwner) { if (downloading) showProgress(it) }
        detailVM.downloadLiveData.observe(viewLifecycleOwner) {
            // The end of a download shows 100 on success and 0 on failure, then frees the page for
            // another tap.
            if (downloading) showProgress(if (it) 100 else 0)
            downloading = false
        }
        // The cached response is looked up by index, and updateDetail still checks the template
        // id.
        detailVM.findResponse(index)?.let { updateDetail(it.videoTemplateId, it) }
    }

    /** Whether the page has its view, so a detail can be shown. */
    fun isReady() = view != null

    /** Whether the page's material is downloading (back waits for it). */
    fun isBusy() = downloading

    fun updateDetail(templateId: String?, detail: VideoDetailResponse?) {
        // A null detail, or one for another page's template, is ignored.
        if (detail == null || templateId != requireArguments().getString(ARG_TEMPLATE_ID)) return
        this.detail = detail
        collected = detail.isCollect
        // Without a view the detail and collect state are still kept for the buttons, but nothing
        // is drawn.
        val root = view ?: return
        val cover = root.findViewById<ImageView>(R.id.iv_cover)
        Glide.with(cover).load(detail.coverUrl).into(cover)
        root.findViewById<TextView>(R.id.tv_name).text = detail.name
        root.findViewById<TextView>(R.id.tv_desc).text = detail.description
        showCollected()
    }

    private fun toggleCollect() {
        val id = detail?.videoTemplateId ?: return
        collecting = true
        // Sends 0 to uncollect and 1 to collect, chosen from the current state; the state flips
        // only when collectLiveData reports success.
        detailVM.collect(id, if (collected) 0 else 1)
    }

    private fun download() {
        val template = detail ?: return
        // A second tap during a download, or a template with no material URL, does nothing.
        if (downloading || template.materialUrl.isNullOrEmpty()) return
        downloading = true
        detailVM.materialUrl = template.materialUrl
        // The file goes in the app cache, named after the template id; for example, id 42 gives
        // cacheDir/42.material.
        detailVM.localFilePath = File(requireContext().cacheDir, template.videoTemplateId + ".material").path
        detailVM.downloadMaterial()
    }

    private fun showCollected() {
        view?.findViewById<View>(R.id.tv_collect)?.isSelected = collected
    }

    private fun showProgress(percent: Int) {
        view?.findViewById<TextView>(R.id.tv_progress)?.text = getString(R.string.home_download_progress, percent)
    }

    companion object {
        private const val ARG_INDEX = "index"
        private const val ARG_TEMPLATE_ID = "templateId"

        /** The page of template [templateId] at [index] of the detail's templates. */
        fun newInstance(previewUrl: String?, selectedIndex: Int, index: Int, templateId: String?) = VideoDetailFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_INDEX, index)
                putString(ARG_TEMPLATE_ID, templateId)
            }
        }
    }
}
