/*
 * Checks which parts of the doubled sign-in reward dialog are shown, and what they read, as the
 * sign day moves through the week. Each case saves a config to SignRepository, builds the dialog
 * on one shared activity, shows it, idles the app host and then reads its content view. Only the
 * sign day changes between cases, so any difference in the views comes from that value.
 */
package com.quaronia.finevideo.aivip

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.sign.SignDoubleRewardDialog
import com.quaronia.finevideo.module.sign.bean.SignConfig
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.SignRepository

/** The doubled sign-in reward shows where the week stands. */
@RunWith(RobolectricTestRunner::class)
class SignRewardDialogTest {
    /**
     * One activity, built once per test instance, hosts every dialog the test shows.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Every value but the sign day is fixed. That is why the test can expect the config's "0.25"
     * on the left amount and "2.0" on the seventh-day amount.
     */
    private fun config(signDay: Int) = SignConfig(1, "0.5", "0.1", "0.3", "0.2", "2.0", signDay, "9.9", "0.8", "0.25", 1)

    private fun show(signDay: Int): View {
        val config = config(signDay)
        // The config is saved before the dialog is built, so anything the dialog reads from the
        // repository sees the same sign day as the config passed in.
        SignRepository.saveSignConfig(config)
        val dialog = SignDoubleRewardDialog(activity, "", "0.2", config)
        dialog.showPopupWindow()
        AppHost.idle(1)
        return dialog.contentView
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private fun View.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun midWeekTheNextDayAndTheSeventhDayAreShownAndOnTheSeventhDayOnlyItsPacket() {
        val mid = show(2)
        assertEquals("0.25", mid.findViewById<TextView>(R.id.tv_money_left).text.toString())
        assertEquals("2.0", mid.findViewById<TextView>(R.id.tv_money_seventh).text.toString())
        assertEquals(true, mid.visible(R.id.tv_money_left))

        // At sign day 6 the next-day amount is hidden and the progress bar is expected at 4.
        val sixth = show(6)
        assertEquals(false, sixth.visible(R.id.tv_money_left))
        assertEquals(4, sixth.findViewById<ProgressBar>(R.id.pb_sign).progress)

        val seventh = show(7)
        assertEquals(false, seventh.visible(R.id.pb_sign))
        assertEquals(false, seventh.visible(R.id.tv_money_right))
        assertEquals(true, seventh.visible(R.id.tv_money_seventh))
    }
}
