/*
 * Shows one category of video templates in a two-column grid, loaded 40 items per page, with
 * pull-to-refresh and load-more. loadData reads the category id and the request mode from the
 * launching intent. The presenter answers through onResult or onRequestError, and the shared page
 * counter decides whether a response replaces the list or is appended to it. Each successful
 * response also redraws the category header (background, title, color, usage count and
 * description) and extends templateItems. Taps use templateItems to pass an ordered list of
 * template ids, plus the tapped item's index in it, to a detail screen.
 */
package com.quaronia.finevideo.ui.activity
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.VideoListRequest

import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.photosing.detail.page.PhotoSingDetailActivity
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.AdInfo
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResultSignIn
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.mvp.presenter.VideoPresenter
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.widget.VideoListItemDecoration
import com.quaronia.finevideo.utils.ArithHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.math.abs
import unnamed.HttpContract
import unnamed.RefreshEvent
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter
import unnamed.ViewUtils
import unnamed.LoadMoreFooterView as LoadMoreFooter
import unnamed.OnRefreshListener as RefreshListener
import unnamed.TemplateTypeRules
import unnamed.DensityUtils as DpConverter

class VideoCategoryActivity : BaseActivity(), HttpContract.ResultView,
    RefreshListener, VideoListAdapter.OnItemClickListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created lazily on first use; loadData attaches this activity as its view before any request
     * is sent.
     */
    private val videoPresenter by lazy {
        VideoPresenter()
    }
    /**
     * Read from the intent in loadData; if it is null or empty, the activity finishes without
     * sending a request.
     */
    private var categoryId: String? = null
    /**
     * Still null when initView builds the adapter. Each response's classifyName overwrites it, and
     * it is then passed to the detail screens and to tracking, where null becomes "".
     */
    private var categoryName: String? = null
    /**
     * Page number of the latest request, starting at 1. Refresh and a 1009 result reset it to 1,
     * load-more increments it, and a failed request steps it back down while it is above 1.
     */
    private var page = 1
    private val pageSize = 40
    /**
     * Holds only the item types 1, 3 and 5 from every loaded page, in list order, and is cleared
     * when a non-empty first page arrives. Its indexes can therefore differ from adapter
     * positions.
     */
    private val templateItems: ArrayList<VideoTemplateItem> = ArrayList()
    private var adapter: VideoListAdapter? = null
    private var adInfo: AdInfo? = null
    /**
     * Chooses between loadCategory and loadListRequest in every path that sends a request.
     */
    private var useListRequest = false

    override fun getLayoutId(): Int {
        return R.layout.activity_video_category
    }


    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true)
            .transparentStatusBar() // 透明状态栏
            .keyboardEnable(true)
            .init()
    }

    /**
     * The views and the adapter are set up before loadData, so the adapter and the listeners exist
     * before any response can reach onResult.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initView()
        loadData()
    }

    override fun handleBackPressed() {
        // The back event is tracked only when the launching intent carries this flag as true.
        if (intent.getBooleanExtra(StringDecoder.decode("", ""), false)) {
            TrackReporter.getTrackInfo()?.let {
                TrackReporter.trackEvent(StringDecoder.decode("", ""), it)
            }
        }
        super.handleBackPressed()
    }

    fun initView() {
        findViewById<Toolbar>(R.id.tb_toolbar).title = ""
        setSupportActionBar(findViewById(R.id.tb_toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }


        val needPreSendVideoStatus =
            intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        // The adapter starts with an empty list. categoryName is still null at this point, because
        // it is only set once a response arrives.
        adapter = VideoListAdapter(
            R.layout.item_video_list, ArrayList(), categoryName,
            2, needPreSendVideoStatus
        )
        findViewById<RecyclerView>(R.id.video_list).layoutManager = GridLayoutManager(this, 2)
        // The same 16dp value is used for all three spacings; the top spacing is then overridden
        // to 4dp.
        val spacing = DpConverter.dp(16f)
        val decoration = VideoListItemDecoration(spacing, spacing, spacing)
        decoration.setTopSpacing(DpConverter.dp(4f))
        findViewById<RecyclerView>(R.id.video_list).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.video_list).animation = null
        findViewById<RecyclerView>(R.id.video_list).setHasFixedSize(true)
        adapter?.setOnItemClickListener(this)
        // Binding the adapter to the RecyclerView here is what lets the load-more setup below find
        // its list.
        adapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.video_list))
        adapter?.apply {
            setLoadMoreView(LoadMoreFooter())
            // Load-more fires when the list is scrolled to within 15 items of its end, so with 40
            // items per page the next page is usually requested before the footer shows.
            setPreLoadNumber(15)
            setTrackParams(
                18,
                getSensorTitle(),
                40
            )
            // Paging is driven by the adapter. This is why load-more is switched off on the
            // refresh layout below.
            setOnLoadMoreListener(this@VideoCategoryActivity, findViewById<RecyclerView>(R.id.video_list))
        }
        // The refresh layout is used only for pull-to-refresh; onRefresh receives its events.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.apply {
            setEnableOverScrollBounce(false)
            setEnableOverScrollDrag(false)
            setOnRefreshListener(this@VideoCategoryActivity)
            setEnableAutoLoadMore(false)
            setHeaderHeight(90f)
            setEnableLoadMore(false)
        }

        // 初始化padding
        ViewUtils.applyStatusBarPadding(this, findViewById<Toolbar>(R.id.tb_toolbar), false)

        // 初始化toolbar透明度
        val activity = this
        // Every offset change of the app bar is passed to updateToolbarAlpha, so the toolbar fades
        // in as the header collapses.
        findViewById<AppBarLayout>(R.id.app_layout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
                updateToolbarAlpha(activity, layout, verticalOffset)
            }
        )

        if (needPreSendVideoStatus) {
            TrackReporter.trackStart(StringDecoder.decode("", ""))
        }
    }

    fun loadData() {
        // The extras are read again on every call, including the reload after a 1009 result.
        categoryId = intent.getStringExtra(StringDecoder.decode("", ""))
        useListRequest = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        // An empty or missing id closes the screen immediately instead of showing an empty list.
        if (isNotEmptyText(categoryId)) {
            videoPresenter.attachView(this)
            if (!useListRequest) {
                videoPresenter.loadCategory(page, pageSize, categoryId!!)
            } else {
                videoPresenter.loadListRequest(
                    VideoListRequest(
                        page,
                        pageSize,
                        categoryId,
                        false
                    )
                )
            }
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1009 is handled; any other result is ignored.
        when (requestCode) {

            1009 -> {
                // A RESULT_OK from the child screen reloads from the first page, which replaces
                // the list and clears templateItems.
                if (resultCode == Activity.RESULT_OK) {
                    page = 1
                    loadData()
                }
            }
        }
    }

    override fun onResult(code: Int, result: IHttpResult<*>) {
        // Only codes 1200 and 1600 are handled. For any other code, neither the refresh indicator
        // nor the load-more footer is finished here.
        if (code == 1200 || code == 1600) {
            // The unchecked cast throws if the result data is not a VideoListResponse.
            val data = result.data as VideoListResponse
            // Only a first-page response ends the pull-to-refresh indicator; load-more responses
            // leave it alone.
            if (page == 1) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            }
            // Only the first entry of data.videos is read; any further entries are ignored.
            if (isNotEmptyList(data.videos) && data.videos[0] != null) {
                val videos = data.videos[0]
                categoryName = videos.classifyName
                // 更新分类背景
                if (isNotEmptyText(videos.topicUrl)) {
                    // The grey color resource is shown as a placeholder while the background image
                    // loads.
                    ImageLoader.loadWithPlaceholderResource(
                        this,
                        videos.topicUrl,
                        findViewById<ImageView>(R.id.iv_category_bg),
                        R.color.color_9e9e9e
                    )
                }
                // 更新分类名称
                if (isNotEmptyText(videos.name)) {
                    findViewById<TextView>(R.id.tv_toolbar_title).text = videos.name
                    findViewById<TextView>(R.id.tv_category_title).text = videos.name
                } else if (StringUtils2.isNotEmpty(categoryName)) {
                    findViewById<TextView>(R.id.tv_toolbar_title).text = categoryName
                    findViewById<TextView>(R.id.tv_category_title).text = categoryName
                }
                //设置颜色
                if (!TextUtils.isEmpty(videos.topicColor)) {
                    // Color.parseColor throws IllegalArgumentException for strings it cannot
                    // parse. The catch leaves the title and description in their current colors.
                    try {
                        val colorV = Color.parseColor(videos.topicColor)
                        findViewById<TextView>(R.id.tv_category_title).setTextColor(colorV)
                        findViewById<TextView>(R.id.tv_category_desc_1).setTextColor(colorV)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // 更新分类使用量
                if (isNotEmptyText(videos.count)) {
                    // count arrives as a string and goes through a float first. For example,
                    // "12345.0" becomes 12345 before it is formatted. A non-numeric string would
                    // throw, and this line does not catch it.
                    findViewById<TextView>(R.id.tv_make_count).text =
                        ArithHelper.formatNumber(
                            videos.count.toFloat().toInt(),
                            ArithHelper.NumericFormatTypeEnum.CHINESE
                        ) + StringDecoder.decode("", "")
                }
                // 更新分类蒙层
                ViewUtils.showViewIfHidden(findViewById<ImageView>(R.id.iv_category_bottom))
                // 更新分类描述
                if (isNotEmptyText(videos.describe)) {
                    findViewById<TextView>(R.id.tv_category_desc_1).text = videos.describe
                }
                // 更新模板列表
                val filterList = videos.videoTemplates.filter {
                    it.itemType != 45
                }
                if (isNotEmptyList(filterList)) {
                    // On the first page, the list and templateItems are replaced; on later pages,
                    // the new items are appended.
                    if (page == 1) {
                        templateItems.clear()
                        adapter?.setNewData(filterList)
                    } else {
                        adapter?.addData(filterList)
                    }
                    for (item in filterList) {
                        // Only these three types are copied, so a tap has to look up its item by
                        // id rather than by position.
                        if (item.itemType == 1 || item.itemType == 5 || item.itemType == 3) {
                            templateItems.add(VideoTemplateItem().apply {
                                exchangeByVideoItem(item)
                            })
                        }
                    }
                }
            }
            // This runs even when the response held no videos, so the footer always leaves its
            // loading state after a handled code.
            if (data.isHasNext) {
                adapter?.loadMoreComplete()
            } else {
                adapter?.loadMoreEnd()
            }
        }

    }

    override fun onRequestError(error: String) {
        hideLoading()
        // Rolls back the increment from onLoadMoreRequested. For example, if page 3 fails, page
        // returns to 2, and the next load-more asks for page 3 again.
        if (page > 1) page -= 1
        // The adapter's load-more failure is reported inside this block, so it is skipped if the
        // refresh layout is not found.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.run {
            finishRefresh()
            adapter?.loadMoreFail()
        }
    }

    /**
     * This is the only request path that adds the fifth argument, 1, to VideoListRequest.
     */
    override fun onRefresh(refreshLayout: RefreshEvent) {
        page = 1
        categoryId?.let {
            if (!useListRequest) {
                videoPresenter.loadCategory(page, pageSize, it)
            } else {
                videoPresenter.loadListRequest(
                    VideoListRequest(
                        page,
                        pageSize,
                        it,
                        false,
                        1
                    )
                )
            }
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // Adapter positions include header views, so the header count is subtracted to get the
        // data index. The !! throws if the adapter was never created.
        val realPosition = position - adapter!!.headerLayoutCount
        if (realPosition < 0) {
            return
        }
        val item = adapter?.getItem(realPosition)
        if (item != null) {
            // Type 3 items always open FaceDetailActivity, whatever isNewDetailTemplate returns.
            if (item.itemType == 3) {
                val isNewPhotoImg = TemplateTypeRules.isNewDetailTemplate(
                    item.templateType ?: 1,
                    item.videoType
                )
                TrackReporter.setTrackInfo(
                    VideoEffectTrackInfo.fromVideoItemFace(
                        item,
                        categoryName ?: "",
                        isNewPhotoImg
                    )
                )
                // Ad entries are left out of the id list. For example, for [A, ad, B] with B
                // tapped, itemIds is [A, B] and photoIndex is 1. If the id is not found,
                // indexOfFirst gives -1.
                val itemIds = arrayListOf<String>()
                for (i in templateItems.indices) {
                    val photoImg = templateItems[i]
                    if (!photoImg.isAdItemType) {
                        itemIds.add(photoImg.templateId)
                    }
                }
                val photoIndex = itemIds.indexOfFirst {
                    it == item.id
                }
                FaceDetailActivity.start(
                    this,
                    photoIndex,
                    categoryName,
                    itemIds
                )
                TrackReporter.getTrackInfo()?.let {
                    TrackReporter.trackEvent(StringDecoder.decode("", ""), it)
                }
            } else if (item.itemType == 1) {
                val isNewPhotoImg = TemplateTypeRules.isNewDetailTemplate(
                    item.templateType ?: 1,
                    item.videoType
                )
                TrackReporter.setTrackInfo(
                    VideoEffectTrackInfo.fromVideoItemFace(
                        item,
                        categoryName ?: "",
                        isNewPhotoImg
                    )
                )
                // New-style templates open the photo-sing screen or the face detail screen and
                // return early, so the older VideoDetailActivity path below is skipped.
                if (isNewPhotoImg) {
                    val itemIds = arrayListOf<String>()
                    for (i in templateItems.indices) {
                        val photoImg = templateItems[i]
                        if (!photoImg.isAdItemType) {
                            itemIds.add(photoImg.templateId)
                        }
                    }
                    val photoIndex = itemIds.indexOfFirst {
                        it == item.id
                    }
                    if (TemplateTypeRules.isPhotoSingType(
                            item.templateType ?: 1,
                            item.videoType
                        )
                    ) {
                        PhotoSingDetailActivity.start(this, photoIndex, categoryName, itemIds)
                    } else {
                        FaceDetailActivity.start(this, photoIndex, categoryName, itemIds)
                    }
                    TrackReporter.getTrackInfo()?.let {
                        TrackReporter.trackEvent(StringDecoder.decode("", ""), it)
                    }
                    return
                }
                // Unlike the branches above, this id list keeps ad entries, so photoIndex here
                // counts ads too.
                val itemIds = arrayListOf<String>()
                for (i in templateItems.indices) {
                    itemIds.add(templateItems[i].templateId)
                }
                val photoIndex = itemIds.indexOfFirst {
                    it == item.id
                }
                val intent = Intent(
                    this,
                    VideoDetailActivity::class.java
                )
                // The whole templateItems list is sent along with the adapter-based realPosition
                // and the id-based photoIndex; these two indexes can differ.
                intent.putExtra(StringDecoder.decode("", ""), templateItems)
                intent.putExtra(StringDecoder.decode("", ""), 2)
                intent.putExtra(StringDecoder.decode("", ""), categoryName)
                intent.putExtra(StringDecoder.decode("", ""), realPosition)
                intent.putExtra(StringDecoder.decode("", ""), photoIndex)
                startPage(intent)
                TrackReporter.getTrackInfo()?.let {
                    TrackReporter.trackEvent(StringDecoder.decode("", ""), it)
                }
            }
        }
    }

    /**
     * Opens the image editor for one item. The position is passed one-based: realPosition 0 is
     * sent as 1.
     */
    fun openImageEdit(item: VideoItem, realPosition: Int) {
        val intent = Intent(this, ImageEditActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), item.id)
        intent.putExtra(StringDecoder.decode("", ""), item.name)
        intent.putExtra(StringDecoder.decode("", ""), item.templateType)
        intent.putExtra(
            StringDecoder.decode("", ""),
            1
        )
        intent.putExtra(StringDecoder.decode("", ""), categoryName)
        intent.putExtra(StringDecoder.decode("", ""), realPosition + 1)
        startPage(intent)
    }

    /**
     * page is advanced before the request is sent; onRequestError steps it back if the request
     * fails.
     */
    override fun onLoadMoreRequested() {
        page += 1
        // If categoryId is null, nothing is requested, though page has already been incremented.
        categoryId?.let {
            if (!useListRequest) {
                videoPresenter.loadCategory(page, pageSize, it)
            } else {
                videoPresenter.loadListRequest(
                    VideoListRequest(
                        page,
                        pageSize,
                        it,
                        false
                    )
                )
            }
        }
    }

    /**
     * The toolbar's up arrow goes through handleBackPressed, so the back tracking runs there too.
     * true is returned for every menu item, so none is handled further.
     */
    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            handleBackPressed()
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return true
    }

    /**
     * Sign-in results are ignored on this screen.
     */
    override fun onSignInResult(result: IHttpResultSignIn<*>) {

    }

    companion object {

        /**
         * Sets the alpha to the fraction of the header that has scrolled away. For example, with a
         * totalScrollRange of 300 and an offset of -150, the alpha is 0.5. It is 0 when fully
         * expanded and 1 when fully collapsed.
         */
        private fun updateToolbarAlpha(activity: VideoCategoryActivity, layout: AppBarLayout, verticalOffset: Int) {
            val totalScrollRange = layout.totalScrollRange
            // Offsets beyond the scroll range are skipped, which keeps the alpha from exceeding 1.
            if (abs(verticalOffset) <= totalScrollRange) {
                // 计算AppBarLayout的滚动偏移量
                val alpha =
                    Math.abs(verticalOffset).toFloat() / layout.totalScrollRange
                activity.findViewById<Toolbar>(R.id.tb_toolbar).alpha = alpha
            }
        }
    }

    // 页面配置
    override fun getSensorRefer(): String? {
        // The screen reports no referrer for analytics.
        return null
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_new_video_category)
    }

    /**
     * This title is also passed to the adapter's tracking parameters in initView.
     */
    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_new_video_category)
    }

}
