package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.convertphoto.AIEffectConvertPhotoEditActivity
import com.quaronia.finevideo.module.aieffect.styletrans.AIEffectStyleTransEditActivity
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.vm.AIEffectPreviewVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** AI photo effects: a preview or a template page passes the effect's lock, asks for a photo, then opens the editor of its type. */
@RunWith(RobolectricTestRunner::class)
class AIEffectPreviewTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val photo = Intent().putExtra("", LocalFile("/sdcard/DCIM/me.jpg", 1, 1))

    private fun next() = shadowOf(app).nextStartedActivity
    private fun Activity.view(id: String, root: View = window.decorView) =
        root.findViewById<View>(resources.getIdentifier(id, "id", packageName))

    @Test
    fun thePreviewHandsThePickedPhotoToTheEditorOfItsType() {
        // The type under the key its VM reads (the launchers' keys are blank).
        val intent = Intent(app, AIEffectPreviewActivity::class.java).putExtra("key_action_type", 4)
        val page = Robolectric.buildActivity(AIEffectPreviewActivity::class.java, intent).setup().get()
        // The photo picker, as the page's tryout opens it (its button first asks for a permission whose name is blank).
        SelectMaterialActivity.start(page, page.viewModel.actionType)
        shadowOf(page).receiveResult(next(), Activity.RESULT_OK, photo)
        assertEquals(AIEffectConvertPhotoEditActivity::class.java.name, next().component?.className)
    }

    private fun effect(type: Int, lock: Int, name: String) =
        AIEffectClassifyInfoItem(actionType = type, classifyUrl = "url-$name", name = name, lockType = lock)

    /** The template detail of [items], as AIEffectPreviewDetailActivity.start builds it less the index (its key, blank too, would replace the list). */
    private fun detail(vararg items: AIEffectClassifyInfoItem): Activity {
        val intent = Intent(app, AIEffectPreviewDetailActivity::class.java)
            .putParcelableArrayListExtra(AIEffectPreviewDetailActivity.EXTRA_ITEMS, arrayListOf(*items))
        return Robolectric.buildActivity(AIEffectPreviewDetailActivity::class.java, intent).setup().get()
    }

    private fun useFrontPage(detail: Activity): Intent {
        val pager = detail.view("vp_template_detail") as ViewPager
        val page = (detail as AIEffectPreviewDetailActivity).supportFragmentManager.fragments[pager.currentItem]
        detail.view("fl_bottom_btn", page.requireView()).performClick()
        ShadowLooper.idleMainLooper()
        return next()
    }

    @Test
    fun theDetailHandsThePickedPhotoToThePageInFrontWhichOpensItsEditor() {
        val detail = detail(effect(9, 0, "oil"), effect(7, 0, "curls"))
        fun pickAndEdit(): String? {
            val picker = useFrontPage(detail)
            assertEquals(SelectMaterialActivity::class.java.name, picker.component?.className)
            shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, photo)
            return next().component?.className
        }
        assertEquals(AIEffectStyleTransEditActivity::class.java.name, pickAndEdit())
        (detail.view("vp_template_detail") as ViewPager).currentItem = 1
        ShadowLooper.idleMainLooper()
        assertEquals("curls", (detail.view("tv_toolbar_title") as TextView).text.toString())
        assertEquals("com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleEditActivity", pickAndEdit())
    }

    @Test
    fun aTemplateForVipSendsAUserWithoutVipToTheVipPageNotThePicker() {
        val detail = detail(effect(1, 4, "gold"))
        val vip = useFrontPage(detail)
        assertEquals(VipActivity::class.java.name, vip.component?.className)
        // Back from the VIP page still without VIP: no photo is asked for.
        shadowOf(detail).receiveResult(vip, Activity.RESULT_OK, Intent())
        assertEquals(null, next())
    }

    /** The close view of the placeholder ad shown over [page], or null when no ad is on screen. */
    private fun adClose(page: Activity): View? {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == "close") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(page.findViewById(android.R.id.content))
    }

    @Test
    fun aRewardAdSkippedAndClosedIsFollowedByANewAdOnTheNextTap() {
        val intent = Intent(app, AIEffectPreviewActivity::class.java).putExtra("lockType", 1)
            .putParcelableArrayListExtra(AIEffectPreviewVM.KEY_CLASSIFY_INFO, arrayListOf(effect(1, 1, "toon")))
            .putExtra(AIEffectPreviewVM.KEY_SPECIFY_CLASSIFY_URL, "url-toon")
        // The button asks for a permission whose name is blank: declared and granted here.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).requestedPermissions = arrayOf("")
        shadowOf(app).grantPermissions("")
        val page = Robolectric.buildActivity(AIEffectPreviewActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        fun tap(): View? {
            page.view("fl_bottom_btn").performClick()
            ShadowLooper.idleMainLooper()
            return adClose(page)
        }
        // Closed before its video ends: skipped, so the effect stays locked.
        tap()!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(null, adClose(page))
        assertNotNull("no reward ad on the second tap", tap())
    }
}
