package com.quaronia.finevideo.module.detail.face.vm

import com.google.gson.Gson
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DownloadCache
import unnamed.StringDecoder

/** How a template's lock type decides what make does for a user without VIP. */
@RunWith(RobolectricTestRunner::class)
class FaceDetailVMTest {
    private fun detail(lockType: Int) = Gson().fromJson("{\"lockType\":$lockType}", VideoDetailResponse::class.java)

    /** The free materials the server granted, kept under the KV key the session reads (blank in this build). */
    private fun freeMaterials(count: Int) = DownloadCache.putInt(StringDecoder.decode("", ""), count)

    @Test
    fun aLockedTemplateGoesToTheUnlockPageUnlessAFreeMaterialIsLeftWhichTheAdThenSpends() {
        val vm = FaceDetailVM()
        freeMaterials(0)
        vm.videoDetail = detail(2)
        assertTrue(vm.shouldShowUnlockDialog())
        assertFalse(vm.shouldShowAdForLockType(2))
        vm.videoDetail = detail(4)
        assertFalse(vm.shouldShowUnlockDialog())

        freeMaterials(2)
        vm.videoDetail = detail(2)
        assertFalse(vm.shouldShowUnlockDialog())
        assertTrue(vm.watchedAdDirectly)
        assertTrue(vm.shouldShowAdForLockType(2))
        assertFalse(vm.shouldShowAdForLockType(1))
        assertFalse(vm.shouldShowAdForLockType(0))
    }
}
