/*
 * Collects a feedback report made of a type chosen from a server-supplied list, a text, a contact
 * and picked pictures, then submits it through PersonEdPresenter and closes the screen when the
 * result code is 0. initView wires everything together. The type grid is filled by
 * loadFeedbackTypes. Picked photos pass through EasyPhoto, ImageCompressor and
 * ImageCompressListener into the shared images list that backs the picture grid. Three flags, set
 * by the text watchers, the type click and the login prefill, drive only the commit button's
 * background. The commit click re-checks the selected type and both fields itself before building
 * the request.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.common.MediaGridInset
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.DictResponse
import com.quaronia.finevideo.http.bean.FeedbackRequest
import com.quaronia.finevideo.http.bean.FeedbackRequestList
import com.quaronia.finevideo.http.bean.FeedbackType
import com.quaronia.finevideo.http.bean.GetConfigResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.ImgFileBeanResponse
import com.quaronia.finevideo.mvp.presenter.PersonEdPresenter
import com.quaronia.finevideo.ui.adapter.FeedBackTypeAdapter
import com.quaronia.finevideo.utils.EasyPhoto

import io.reactivex.disposables.Disposable

import java.io.File

import kotlinx.android.synthetic.main.activity_feedback.*

import org.json.JSONObject

import top.zibin.luban.OnCompressListener

import unnamed.CommonView
import unnamed.ConfigKeys
import unnamed.DownloadCache
import unnamed.DensityUtils as DpConverter
import unnamed.ImageCompressor
import unnamed.ImageLoader
import unnamed.PhotoResultHelper
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.UserSessionManager

/**
 * Serves as the presenter's result view through onResult, onHttpResult and onMessage, and as the
 * child-click listener of the type grid.
 */
class FeedbackActivity : BaseActivity(), CommonView.ResultView, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * These flags only choose the commit button's background in updateCommitButton and are never
     * read by the commit click handler.
     */
    private var typeSelected = false
    private var contentFilled = false
    private var contactFilled = false

    /**
     * Holds only the type-list request, so onDestroy can dispose it if it is still running.
     */
    private var requestDisposable: Disposable? = null
    /**
     * Stays null until setupTypeList runs; loadFeedbackTypes appends into this same list, and the
     * type adapter is built on it.
     */
    private var feedbackTypes: ArrayList<FeedbackType>? = null
    private var typeAdapter: FeedBackTypeAdapter? = null
    /**
     * Stays null until a type is clicked; the commit handler refuses to submit while it is null.
     */
    private var selectedType: FeedbackType? = null

    val personEdPresenter by lazy { PersonEdPresenter() }

    // picked photos are compressed before they are added to the list
    val photo by lazy {
        EasyPhoto().setResultCallback { file ->
            ImageCompressor.compressFile(
                this@FeedbackActivity,
                file.absolutePath,
                ImageCompressListener()
            )
        }
    }

    /**
     * Assigned in initView; ImageCompressListener.onSuccess relies on it being set before any
     * compressed picture arrives.
     */
    private lateinit var imgAdapter: BaseQuickAdapter<ImgFileBeanResponse, BaseViewHolder>

    // item type 2 is the "add picture" cell, type 1 a picked picture
    private val images = arrayListOf(ImgFileBeanResponse(2))

    override fun initView(savedInstanceState: Bundle?) {
        // Attached before any request is started so the presenter can call onResult and
        // onHttpResult back.
        personEdPresenter.attachView(this)
        setTitle(StringDecoder.decode("", ""))
        setupTypeList()
        fillContactFromLogin()
        // The picture grid shows four cells per row.
        rv_feedback_img.layoutManager = GridLayoutManager(this, 4)

        imgAdapter =
            object : BaseQuickAdapter<ImgFileBeanResponse, BaseViewHolder>(R.layout.item_feedback_img, images) {
                override fun convert(helper: BaseViewHolder, result: ImgFileBeanResponse?) {
                    helper.addOnClickListener(R.id.iv_img)
                    helper.addOnClickListener(R.id.iv_delete)
                    val iv = helper.getView<ImageView>(R.id.iv_img)
                    if (result != null && result.itemType == 2) {
                        // setGone shows the add cell only while the adapter holds fewer than five
                        // items: with three pictures, size 4 shows it; with four pictures, size 5
                        // hides it, so at most four can be picked.
                        helper.setGone(R.id.iv_img, data.size < 5)
                            .setGone(R.id.iv_delete, false)
                        iv.setImageResource(R.mipmap.ic_feedback_img_add)
                        return
                    }
                    // A picture cell always shows its delete icon and the picture, rounded by 6 dp
                    // on every corner.
                    helper.setGone(R.id.iv_delete, true)
                    iv.visibility = View.VISIBLE
                    ImageLoader.loadRoundedAllCorners(
                        this@FeedbackActivity,
                        result?.file!!.absolutePath,
                        iv,
                        DpConverter.dpToPx(6f),
                        0
                    )
                }
            }
        // Both iv_img and iv_delete are registered, so a tap on either one of a picture cell
        // removes that picture, while a tap on the add cell opens the source chooser.
        imgAdapter.setOnItemChildClickListener { adapter, view, position ->
            val result = adapter.getItem(position) ?: return@setOnItemChildClickListener
            if ((result as ImgFileBeanResponse).itemType == 2) {
                selectPhoto()
            } else {
                adapter.remove(position)
            }
        }
        et_feedback_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter shows the current text length followed by a fixed suffix.
                tv_feedback_textcount.text = et_feedback_content.text.length
                    .toString() + StringDecoder.decode(
                    "",
                    ""
                )
                contentFilled = et_feedback_content.text.isNotEmpty()
                updateCommitButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        ed_feedback_contact.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                contactFilled = ed_feedback_contact.text.isNotEmpty()
                updateCommitButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // Binding here makes the grid display the adapter that was built above.
        imgAdapter.bindToRecyclerView(rv_feedback_img)
        btn_feedback_commit.setOnClickListener {
            if (selectedType == null) {
                showToast(StringDecoder.decode("", ""))
                return@setOnClickListener
            }
            if (et_feedback_content.text.isEmpty()) {
                showToast(StringDecoder.decode("", ""))
                return@setOnClickListener
            }
            if (ed_feedback_contact.text.isEmpty()) {
                showToast(StringDecoder.decode("", ""))
                return@setOnClickListener
            }
            // Collects the paths of type 1 items only, which skips the add cell; new pictures are
            // inserted at the front, so the newest comes first.
            val list: MutableList<String> = ArrayList()
            val count: Int = imgAdapter.data.size
            for (i in 0 until count) {
                val item: ImgFileBeanResponse? = imgAdapter.getItem(i)
                if (item != null && item.itemType == 1) {
                    list.add(item.file.absolutePath)
                }
            }
            // The null check above makes the non-null assertion on selectedType hold here.
            personEdPresenter.submitFeedback(
                FeedbackRequest(
                    selectedType!!.code,
                    et_feedback_content.text.toString(),
                    list.toTypedArray(),
                    ed_feedback_contact.text.toString()
                )
            )
        }
        // Runs last, after setupTypeList has created feedbackTypes; without that list the loaded
        // types would be dropped by the safe-call add.
        loadFeedbackTypes()
    }

    /**
     * Builds the three-column type grid with MediaGridInset spacing of dist_6 and routes child
     * clicks to onItemChildClick.
     */
    fun setupTypeList() {
        feedbackTypes = ArrayList()
        typeAdapter = FeedBackTypeAdapter(feedbackTypes)
        rv_type.layoutManager = GridLayoutManager(this, 3)
        rv_type.addItemDecoration(MediaGridInset(3, resources.getDimensionPixelSize(R.dimen.dist_6), false))
        rv_type.adapter = typeAdapter
        typeAdapter?.setOnItemChildClickListener(this)
    }

    /**
     * Prefills the contact from the stored login phone. The watcher is attached later in initView,
     * so this setText does not fire it, and contactFilled has to be set by hand.
     */
    fun fillContactFromLogin() {
        val loginData = UserSessionManager.getLoginResponse()
        if (loginData == null || loginData.phone == null) {
            return
        }
        ed_feedback_contact.setText(loginData.phone)
        contactFilled = true
    }

    /**
     * Shows a three-option chooser; only the first callback acts, opening the image picker, and
     * the second ignores its list.
     */
    fun selectPhoto() {
        val text =
            listOf(
                StringDecoder.decode(
                    "",
                    ""
                ),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        showChoiceDialog(text, StringDecoder.decode("", ""), {
            photo.pickImage(this@FeedbackActivity)
        }, { callbackList: List<String> -> }, true)
    }

    /**
     * Forwards every result to PhotoResultHelper after the base handling, whatever the request
     * code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PhotoResultHelper.handle(this, requestCode, resultCode, data)
    }

    override fun getLayoutId() = R.layout.activity_feedback

    /**
     * These overrides supply BaseActivity with this page's identifiers from string resources.
     */
    override fun getSensorEventId() = getString(R.string.sensor_event_id_feedback)

    override fun getSensorTitle() = getString(R.string.sensor_title_feedback)

    override fun getSensorPageName(): String = StringDecoder.decode("", "")

    override fun onMessage(message: String) {
    }

    override fun onDestroy() {
        // Disposes only a request that has not already finished or been disposed.
        requestDisposable?.takeIf { d -> !d.isDisposed }?.dispose()
        super.onDestroy()
    }

    /**
     * Each dict entry becomes a FeedbackType appended to feedbackTypes, and the grid is then reset
     * to that list. A null data payload leaves the grid unchanged.
     */
    fun loadFeedbackTypes() {
        requestDisposable = RetrofitHelper.request(
            StringDecoder.decode("", ""),
            FeedbackRequestList(),
            object : ResultCallback<HttpResult<DictResponse>>() {
                override fun onSuccess(result: HttpResult<DictResponse>) {
                    if (result.data != null) {
                        result.data?.dictList?.forEach { dict ->
                            val type = FeedbackType(dict.code, dict.value)
                            feedbackTypes?.add(type)
                        }
                        typeAdapter?.setNewData(feedbackTypes)
                    }
                }
            })
    }

    /**
     * Keeps a single selection: the clicked type is marked, and every other entry that is not
     * equal to it is cleared.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val type = adapter?.getItem(position) as FeedbackType
        type.isSelect = true
        typeSelected = true
        feedbackTypes?.forEach { existing ->
            if (existing != type) {
                existing.isSelect = false
            }
        }
        selectedType = type
        // Redraws the whole grid so that the previously selected cell loses its mark.
        adapter?.notifyDataSetChanged()
        updateCommitButton()
    }

    override fun onHttpResult(reqCode: String, msg: String, data: HttpResult<*>) {
        // Acts only on the feedback config key; the value must pass isValidJson and msg must match
        // a decoded constant.
        if (reqCode == ConfigKeys.feedbackKey()) {
            val response = data.data as GetConfigResponse
            val value = response.value
            if (isValidJson(value) && msg == StringDecoder.decode("", "")) {
                // Copies six fields from the JSON into DownloadCache, with optString giving an
                // empty string for a missing field. Any exception is swallowed, which can leave
                // only the earlier fields written.
                try {
                    val jsonObject = JSONObject(value)
                    DownloadCache.put(StringDecoder.decode(
                        "",
                        ""
                    ), jsonObject.optString(StringDecoder.decode("", "")))
                    DownloadCache.put(StringDecoder.decode(
                        "",
                        ""
                    ), jsonObject.optString(StringDecoder.decode("", "")))
                    DownloadCache.put(StringDecoder.decode(
                        "",
                        ""
                    ), jsonObject.optString(StringDecoder.decode("", "")))
                    DownloadCache.put(StringDecoder.decode(
                        "",
                        ""
                    ), jsonObject.optString(StringDecoder.decode("", "")))
                    DownloadCache.put(StringDecoder.decode(
                        "",
                        ""
                    ), jsonObject.optString(StringDecoder.decode("", "")))
                    DownloadCache.put(StringDecoder.decode(
                        "",
                        ""
                    ), jsonObject.optString(StringDecoder.decode("", "")))
                    // Runs only after all six puts have succeeded.
                    UserSessionManager.refreshFreeMaterialCount()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * A result code of 0 shows a toast and closes the screen; any other code leaves the form as it
     * is.
     */
    override fun onResult(reqCode: String, result: IHttpResult<*>) {
        if (result.code == 0) {
            showToast(StringDecoder.decode("", ""))
            finish()
        }
    }

    inner class ImageCompressListener : OnCompressListener {
        override fun onStart() {
        }

        override fun onSuccess(file: File) {
            // Inserting at index 0 keeps the add cell last in images, which is the list the
            // adapter displays.
            images.add(0, ImgFileBeanResponse(file, 1))
            imgAdapter.setNewData(images)
        }

        /**
         * A failed compression adds nothing, so the picked photo is simply not shown.
         */
        override fun onError(e: Throwable) {
        }
    }

    /**
     * Logs the three flags, then shows the pressed background only when a type is selected and
     * both text fields are non-empty.
     */
    fun updateCommitButton() {
        logState(
            StringDecoder.decode(
                "",
                ""
            ) + typeSelected + StringDecoder.decode(
                "",
                ""
            ) + contentFilled + StringDecoder.decode(
                "",
                ""
            ) + contactFilled
        )
        if (typeSelected && contentFilled && contactFilled) {
            btn_feedback_commit.setBackgroundResource(R.mipmap.bg_common_btn_pressed)
        } else {
            btn_feedback_commit.setBackgroundResource(R.mipmap.bg_feedback_normal)
        }
    }

}
