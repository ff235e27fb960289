/*
 * Runs one in-app purchase through the ad SDK facade on a plain Robolectric activity and expects
 * it to fail with the unpaid error code.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import com.yao.guang.base.services.function.FunctionInnerBuy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InnerBuyTest {
    /**
     * Returns "paid" or "failed <code>", depending on which callback ran, or "none" if neither ran
     * once the main looper is drained.
     */
    private fun buy(): String {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var answer = "none"
        val order = FunctionInnerBuy.hJy6Z().apply { W6X("vip-month"); xUi5(1) }
        AdSdkFacade.getInnerBuy()!!.BKD(activity, 1, order, { answer = "paid" }, { answer = "failed ${it.code}" })
        // Runs the tasks queued on the main looper, so callbacks posted there fire before answer
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    @Test
    fun purchaseAnswersUnpaid() {
        // Initialising must come first, because buy() force-unwraps getInnerBuy().
        AdSdkInitializer.init(RuntimeEnvironment.getApplication(), false)
        assertEquals("failed ${InnerBuyServiceImpl.ERROR_UNPAID}", buy())
    }
}
