/*
 * Shows expression categories as tabs over a ViewPager, with one ExpressionListFragment per named
 * category. initView reads an id to preselect, asks the DiyPresenter for the category list and
 * loads a hover ad. The presenter replies through onResult with request code 1003. That reply
 * fills sortItems and builds the pager and tabs, then selects the tab whose category id matched.
 * The hover ad comes from a cached ad response and appears only for non-VIP users. Its exposure
 * and clicks, and each tab change, go to the tracker.
 */
package com.quaronia.finevideo.ui.activity

import com.bumptech.glide.Glide
import android.os.Bundle
import android.support.rastermill.FrameSequenceDrawable
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.AdResponse
import com.quaronia.finevideo.http.bean.DiySortResponse
import com.quaronia.finevideo.mvp.model.bean.AdInfo
import com.quaronia.finevideo.mvp.model.bean.DiySortItem
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResultSignIn
import com.quaronia.finevideo.mvp.presenter.DiyPresenter
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.ExpressionListFragment
import kotlinx.android.synthetic.main.activity_expression_collection.*
import unnamed.BaseContract
import unnamed.DownloadCache as DataCache
import unnamed.ResultCodes
import unnamed.ImageLoader
import unnamed.PicUrlSelector
import unnamed.TrackReporter as SensorsReporter
import unnamed.StringDecoder
import unnamed.UserSessionManager

class ExpressionCollectionActivity : BaseActivity(), ResultCodes.ResultView, ViewPager.OnPageChangeListener,
    BaseContract.OnResultCallback, View.OnClickListener {

    /**
     * Built in setupViewPager once categories arrive; null before that.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null

    /**
     * Filled from the 1003 result; onPageSelected reads it by pager position.
     */
    private var sortItems = ArrayList<DiySortItem>()
    /**
     * Category id from the intent. When it is null or empty, currentPosition stays 0 and the first
     * tab remains selected.
     */
    private var initialId: String? = ""
    private var currentPosition = 0
    /**
     * Created on first use in requestSortList; each access after that returns the same presenter.
     */
    private val diyPresenter: DiyPresenter by lazy(ExpressionCollectionDiyPresenterFactory)

    override fun getLayoutId(): Int {
        return R.layout.activity_expression_collection
    }

    /**
     * Falls back to the string resource when the title extra is missing or empty.
     */
    override fun getActivityTitle(): String? {
        val mTitle = intent.getStringExtra(StringDecoder.decode("", ""));
        return if (!isNotEmptyText(mTitle)) {
            getString(R.string.title_expression_collection)
        } else {
            mTitle
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initialId = intent.getStringExtra(StringDecoder.decode("", ""));
        requestSortList()
        loadHoverAd()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * Responds only to the hover ad view id. It handles the ad and then reports the click with the
     * fixed values 0 and 24 passed as given.
     */
    override fun onClick(v: View?) {
        if (v?.id == com.ddxq.star.R.id.iv_hover_ad) {
            handleAdClick(hoverAd)
            SensorsReporter.trackAdClick(
                getSensorTitle(),
                hoverAd?.adName,
                hoverAd!!.redirectType,
                0,
                hoverAd?.redirectUrl,
                24,
                hoverAd?.id
            )
        }
    }

    override fun onSignInResult(result: IHttpResultSignIn<*>) {
    }

    /**
     * Only request code 1003 is handled, and its data is cast to DiySortResponse. An empty list
     * leaves the pager unbuilt.
     */
    override fun onResult(requestCode: Int, result: IHttpResult<*>) {
        when (requestCode) {
            1003 -> {
                val data = result.data as DiySortResponse
                if (isNotEmptyList(data.list)) {
                    sortItems.addAll(data.list)
                    setupViewPager()
                }
            }
        }
    }

    override fun onTextResult(result: String) {
        showToast(result)
    }

    /**
     * Does nothing for VIP users or when the cached value is not an AdResponse. Otherwise it uses
     * the first emojiClassifyHover entry. A click on the image handles the ad, and 500 ms later
     * the image is redrawn from the current hoverAd. Exposure is tracked once for each call of
     * this method.
     */
    fun loadHoverAd() {
        val data: Any? = DataCache.get(
            StringDecoder.decode("", ""))
        if (!UserSessionManager.isVip() && data != null && data is AdResponse) {
            if (isNotEmptyList(data.emojiClassifyHover) && data.emojiClassifyHover[0] != null) {
                hoverAd = data.emojiClassifyHover[0]
                showHoverAd(data.emojiClassifyHover[0], iv_hover_ad)
                iv_hover_ad.setOnClickListener { view ->
                    handleAdClick(hoverAd)
                    // Reload the image shortly after the click
                    view.postDelayed({
                        hoverAd?.let { showHoverAd(it, iv_hover_ad) }
                    }, 500L)
                }
                if (hoverAd != null) {
                    SensorsReporter.trackAdExposure(
                        getSensorTitle(),
                        hoverAd!!.adName,
                        1,
                        hoverAd!!.redirectType,
                        hoverAd!!.redirectUrl,
                        34,
                        hoverAd!!.id
                    )
                }
            }
        }
    }

    /**
     * A url ending in a decoded suffix is loaded through Glide as a FrameSequenceDrawable. Any
     * other url goes through ImageLoader with the color_9e9e9e placeholder. The view is made
     * visible only when a url was found.
     */
    fun showHoverAd(adInfo: AdInfo, imageView: ImageView) {
        val imageUrl = PicUrlSelector.pickUrl(adInfo.picUrlList, adInfo.picUrl)
        if (isNotEmptyText(imageUrl)) {
            if (imageUrl!!.endsWith(StringDecoder.decode("", ""))) {
                Glide.with(this)
                    .`as`(FrameSequenceDrawable::class.java)
                    .load(imageUrl)
                    .into(imageView)
            } else {
                ImageLoader.loadWithPlaceholderResource(currentContext(), imageUrl, imageView, R.color.color_9e9e9e)
            }
            imageView.visibility = View.VISIBLE
        }
    }

    /**
     * Attaches this activity only if no view is attached yet, so repeated requests don't attach it
     * twice. The classify extra may be null.
     */
    fun requestSortList() {
        if (!diyPresenter.isViewAttached()) {
            diyPresenter.attachView(this)
        }
        val classify = intent.getStringExtra(StringDecoder.decode("", ""));
        diyPresenter.loadSortList(
            classify
        )
    }

    fun setupViewPager() {
        pagerAdapter = FragmentPagerAdapter(supportFragmentManager)
        // Setting the limit to size minus one keeps every page alive: with 5 categories the limit
        // is 4, so all 5 fragments stay loaded.
        val pagerCount = if (isNotEmptyList(sortItems)) sortItems.size - 1 else 1
        vp_video_list.offscreenPageLimit = pagerCount
        sortItems.forEachIndexed { index: Int, sortItem: DiySortItem ->
            if (isNotEmptyText(initialId) && sortItem.id == initialId) {
                currentPosition = index
            }
            if (isNotEmptyText(sortItem.name)) {
                pagerAdapter?.addFragment(
                    ExpressionListFragment.newInstance(sortItem.id.toString(), sortItem.name!!),
                    sortItem.name!!
                )
            }

        }
        vp_video_list.adapter = pagerAdapter
        vp_video_list.addOnPageChangeListener(this)
        tab_layout.setupWithViewPager(
            vp_video_list
        )
        // The tab is selected only when it exists at currentPosition.
        if (tab_layout.getTabCount() > 0 && tab_layout.getTabAt(
                currentPosition
            ) != null
        ) {
            tab_layout.getTabAt(
                currentPosition
            )!!.select()
        }
    }


    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Reports the tab as 1-based: the third tab gives position 2, which is sent as 3. The value 5
     * is passed as given.
     */
    override fun onPageSelected(position: Int) {
        SensorsReporter.trackTabSelected(
            5,
            sortItems[position].name,
            position + 1
        )
    }


    /**
     * Set by loadHoverAd and read by both click paths.
     */
    private var hoverAd: AdInfo? = null

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_expression_collection)
    }


    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_expression_collection)
    }
}
