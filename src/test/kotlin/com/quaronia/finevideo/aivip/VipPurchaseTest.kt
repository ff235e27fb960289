/*
 * Drives the VIP page's view model against the test backend. It loads the plan list, picks the
 * second plan, pays for it through the inner-buy service and then re-reads the VIP status.
 * InnerBuyServiceImpl.answerPaidForTest decides what the pay service answers: it is off for the
 * first payment and on for the second. The @After sets it back to unpaid, so later tests start
 * from a refused payment. The guest user must stay non-VIP after the refused order and expire
 * thirty days out after the paid one.
 */
package com.quaronia.finevideo.aivip

import androidx.appcompat.app.AppCompatActivity
import backend.aivip
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.vm.VipVM
import com.yao.guang.base.services.function.FunctionInnerBuy
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AdSdkFacade
import unnamed.AdSdkInitializer
import unnamed.InnerBuyServiceImpl
import unnamed.UserSessionManager

/** The VIP page's plans come from the backend, and VIP comes only from a paid order. */
@RunWith(RobolectricTestRunner::class)
class VipPurchaseTest {
    @After
    fun unpaid() = InnerBuyServiceImpl.answerPaidForTest(false)

    /** Pays for [commodityId] with WeChat pay as the page does; true when the pay service answered paid. */
    private fun pay(commodityId: String): Boolean {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var paid: Boolean? = null
        val order = FunctionInnerBuy.hJy6Z().apply { W6X(commodityId); xUi5(1) }
        // The two lambdas are the paid and unpaid callbacks. Whichever fires sets paid, and paid
        // is what the wait below watches.
        AdSdkFacade.getInnerBuy()!!.BKD(activity, 1, order, { paid = true }, { paid = false })
        // Waits until either callback has answered; the !! on the next line relies on this wait.
        AppHost.idleUntil { paid != null }
        return paid!!
    }

    private fun refreshed(vm: VipVM): Boolean? {
        var vip: Boolean? = null
        // LiveData hands a current value to a new observer at once. So vip is cleared right after
        // registering, and the wait sees only the value that checkVipStatus posts.
        UserSessionManager.getVipLiveData().observeForever { vip = it }
        vip = null
        vm.checkVipStatus(true)
        AppHost.idleUntil { vip != null }
        return vip
    }

    @Test
    fun plansComeFromTheBackendAndOnlyAPaidOrderMakesTheAccountVip() {
        AdSdkInitializer.init(RuntimeEnvironment.getApplication(), false)
        val user = guestSession()
        val backend = AppHost.backend!!
        val vm = VipVM()
        vm.getVIPSubscribePlanList()
        // The plan list arrives asynchronously; assertTrue fails the test if idleUntil gives up
        // before it does.
        assertTrue(AppHost.idleUntil { vm.planList.value != null })
        assertEquals(backend.aivip.plans.map { it.commodityId }, vm.planList.value!!.map { it.commodityId })
        // Index 1 is the plan the test expects to cost 30.0. Its thirty days reappear in the
        // expiry check at the end.
        val month = vm.planList.value!![1]
        assertEquals(30.0, month.unitPrice, 0.0)
        vm.selectCheckedPlan(month)

        assertFalse(pay(month.commodityId))
        assertEquals(false, refreshed(vm))
        assertEquals(0, user.vip)

        InnerBuyServiceImpl.answerPaidForTest(true)
        assertTrue(pay(month.commodityId))
        assertEquals(true, refreshed(vm))
        // LocalDate.toString gives yyyy-MM-dd, so only the first ten characters of the expiry are
        // compared and the time of day does not matter.
        assertEquals(LocalDate.now().plusDays(30).toString(), user.vipExpireTime.take(10))
    }
}
