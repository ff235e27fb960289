/*
 * Shows one ranking list, picked by a type string from the launching intent, under a collapsing
 * header and loads its entries through RankPresenter. initView reads the type into rankType and
 * then uses the when-lookups below to set the header's title, description, text colour and banner.
 * It then wires pull-to-refresh and the app bar, attaches the presenter and requests the list.
 * Both the first result and each refresh arrive in onHttpResult, which calls bindRankList.
 * bindRankList keeps templateItems in the adapter's order, so onItemChildClick can hand the whole
 * list and the tapped entry's index to VideoDetailActivity.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.RankListResponse
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.presenter.RankPresenter
import com.quaronia.finevideo.ui.adapter.RankDetailsAdapter
import com.quaronia.finevideo.ui.widget.ResizableImageView
import com.quaronia.finevideo.utils.DateTimeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import unnamed.HttpResultListener
import unnamed.RefreshEvent
import unnamed.OnRefreshListener as RefreshListener
import unnamed.TrackReporter as SensorsReporter
import unnamed.StringDecoder
import unnamed.ViewUtils

/**
 * 排行榜详情
 */
class RankDesActivity : BaseActivity(), RefreshListener, HttpResultListener,
    BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Every when-lookup in this class compares against these type strings. monthType has no branch
     * in the category lookups, so it takes the else branch there, the same as any unknown type.
     */
    companion object {
        var historyType: String = StringDecoder.decode("", "")
        var hotType: String = StringDecoder.decode("", "")
        var monthType: String = StringDecoder.decode("", "")
        var fastType: String = StringDecoder.decode("", "")

        /**
         * Fades the toolbar in as the app bar collapses, using alpha = |offset| /
         * totalScrollRange. For example, an offset of -150 with a range of 300 gives an alpha of
         * 0.5. An offset whose size exceeds the range leaves the alpha unchanged.
         */
        private fun updateToolbarAlpha(activity: RankDesActivity, layout: AppBarLayout, i: Int) {
            val scrollHeight: Int = layout.totalScrollRange
            val absOffset = Math.abs(i)
            if (absOffset <= scrollHeight) {
                val alpha = absOffset.toFloat() / layout.totalScrollRange
                activity.findViewById<Toolbar>(R.id.tb_toolbar).alpha = alpha
            }
        }
    }

    /**
     * Stays null until initView reads it from the intent, and every lookup below depends on it.
     */
    var rankType: String? = null
    /**
     * Created by the first non-empty bindRankList, then reused for later refreshes.
     */
    var adapter: RankDetailsAdapter? = null
    /**
     * Mirrors the last bound list in the same order and is passed whole to the detail screen.
     */
    private var templateItems = ArrayList<VideoTemplateItem>()
    /**
     * Results come back to this activity through onHttpResult once attachView has run.
     */
    private val presenter = RankPresenter()
    override fun getActivityTitle(): String? {
        return null
    }

    /**
     * Reads the intent directly rather than rankType, so it does not depend on initView having
     * run. Any type other than the three listed, fastType included, gets the fast title.
     */
    override fun getSensorTitle(): String? {
        return when (intent.getStringExtra(StringDecoder.decode("", ""))) {
            hotType -> getString(R.string.sensor_title_rank_title_host)
            monthType -> getString(R.string.sensor_title_discovery_month)
            historyType -> getString(R.string.sensor_title_discovery_share)
            else -> getString(R.string.sensor_title_discovery_fast)
        }
    }

    /**
     * Uses the same mapping as getSensorTitle: any type that is not hot, month or history falls to
     * the fast event id.
     */
    override fun getSensorEventId(): String? {
        return when (intent.getStringExtra(StringDecoder.decode("", ""))) {
            hotType -> getString(R.string.sensor_event_id_rank_hot)
            monthType -> getString(R.string.sensor_event_id_discovery_month)
            historyType -> getString(R.string.sensor_event_id_discovery_history)
            else -> getString(R.string.sensor_event_id_discovery_fast)
        }
    }

    /**
     * For the else branch (month or unknown types), today's date from DateTimeUtils is placed
     * before the fixed text.
     */
    fun getCategoryTitle(): String {
        return when (rankType) {
            historyType -> StringDecoder.decode("", "")
            hotType -> StringDecoder.decode("", "")
            fastType -> StringDecoder.decode("", "")
            else -> "${DateTimeUtils.getToday()}${StringDecoder.decode("", "")}"
        }
    }

    fun getCategoryDescription(): String {
        return when (rankType) {
            historyType -> StringDecoder.decode("", "")
            hotType -> StringDecoder.decode("", "")
            fastType -> StringDecoder.decode("", "")
            else -> "${DateTimeUtils.getToday()}${StringDecoder.decode("", "")}"
        }
    }

    /**
     * initView passes this result to Color.parseColor, so every branch must return a colour string
     * that method accepts.
     */
    fun getRankTitleColor(): String {
        return when (rankType) {
            historyType -> StringDecoder.decode("", "")
            hotType -> StringDecoder.decode("", "")
            fastType -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
    }

    /**
     * The else branch, used for month and unknown types, gets the hot banner, while hotType itself
     * maps to the dou banner.
     */
    fun getBannerResId(): Int {
        return when (rankType) {
            historyType -> R.drawable.ic_rank_history_banner
            hotType -> R.drawable.ic_rank_dou_banner
            fastType -> R.drawable.ic_rank_fast_banner
            else -> R.drawable.ic_rank_hot_banner
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_rank
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must be set first, because the title, colour and banner lookups below all read rankType.
        rankType = intent.getStringExtra(StringDecoder.decode("", ""))

        findViewById<TextView>(R.id.tv_category_title).text = getCategoryTitle()
        findViewById<TextView>(R.id.tv_category_desc_1).text = getCategoryDescription()
        findViewById<TextView>(R.id.tv_toolbar_title).text = getCategoryTitle()
        // With an empty title and the title display turned off, tv_toolbar_title is the only
        // visible toolbar title.
        findViewById<Toolbar>(R.id.tb_toolbar).title = ""
        findViewById<TextView>(R.id.tv_category_title).setTextColor(Color.parseColor(getRankTitleColor()))
        findViewById<TextView>(R.id.tv_category_desc_1).setTextColor(Color.parseColor(getRankTitleColor()))
        setSupportActionBar(findViewById(R.id.tb_toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        findViewById<ResizableImageView>(R.id.iv_category_bg).setImageResource(getBannerResId())
        // Only pull-to-refresh is wanted here, so auto load-more, bounce and over-scroll drag are
        // switched off.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).run {
            setOnRefreshListener(this@RankDesActivity)
            setHeaderHeight(90f)
            setEnableAutoLoadMore(false)
            setEnableOverScrollBounce(false)
            setEnableOverScrollDrag(false)
        }
        ViewUtils.applyStatusBarPadding(this, findViewById<Toolbar>(R.id.tb_toolbar), false)

        findViewById<AppBarLayout>(R.id.app_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { l, i ->
            updateToolbarAlpha(this, l, i)
        })

        // The view is attached before the first load so the presenter has somewhere to deliver the
        // result.
        presenter.attachView(this)
        presenter.loadRankList(rankType!!)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            flymeOSStatusBarFontColor(R.color.black)
            statusBarDarkFont(true)
            transparentStatusBar()
            keyboardEnable(true)
            init()
        }
    }

    override fun onHttpResult(tag: String, result: IHttpResult<*>) {
        // Casts the data to RankListResponse whatever the tag is.
        val response = result.data as RankListResponse
        // The refresh indicator is stopped before binding, so it also stops when the list comes
        // back empty.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        bindRankList(response.list)
    }

    fun bindRankList(list: List<RankListResponse.RankListBean>) {
        // An empty list returns early and leaves the current adapter data and templateItems
        // unchanged.
        if (!isNotEmptyList(list)) return
        if (adapter == null) {
            adapter = RankDetailsAdapter(list, rankType, R.layout.item_rank_details_dou)
            adapter?.run {
                onItemChildClickListener = this@RankDesActivity
            }
            findViewById<RecyclerView>(R.id.rv_list).run {
                layoutManager = LinearLayoutManager(this@RankDesActivity)
                // The qualifier is needed because RecyclerView has its own adapter property inside
                // this run block.
                this@RankDesActivity.adapter?.bindToRecyclerView(this)
            }
        } else {
            adapter?.setNewData(list)
        }
        // Clearing first and rebuilding keeps each item's index equal to its adapter position.
        templateItems.clear()
        list.forEach {
            val templateItem = VideoTemplateItem().apply {
                templateId = it.id
                coverUrl = it.coverUrl
                templateName = it.name
            }
            templateItems.add(templateItem)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter !is RankDetailsAdapter) return
        val item = adapter.getItem(position) ?: return
        // Finds the tapped entry by template id and gives -1 when no entry matches.
        val itemIndex = templateItems.indexOfFirst { it.templateId == item.id }
        val currentPosition = adapter.currentPosition
        val intent = Intent(this, VideoDetailActivity::class.java).apply {
            putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            putExtra(StringDecoder.decode("", ""), position)
            putExtra(StringDecoder.decode("", ""), templateItems)
            putExtra(StringDecoder.decode("", ""), itemIndex)
            putExtra(StringDecoder.decode("", ""), currentPosition)
        }
        startPage(intent)
        // The rank is reported 1-based, so tapping the first row reports 1.
        SensorsReporter.trackCategoryClick(item.id,
            item.name,
            adapter.listType,
            item.templateType,
            position + 1,
            0,
            currentPosition)
    }

    override fun onRefresh(refreshLayout: RefreshEvent) {
        // Reloads the same rankType, and the result replaces the adapter's data through
        // setNewData.
        presenter.loadRankList(rankType!!)
    }
}
