/*
 * Runs one half of a two-phase animation for the recent VIP record block, and the isAdCompleted
 * flag chooses which half. When the flag is true, a random record is shown, and the block slides
 * from 0 to one block height while fading in. When the flag is false, the function waits two
 * seconds, then slides the block from one to two block heights while fading out. The flag is
 * flipped at the end, so successive calls alternate between the two halves.
 */
package com.quaronia.finevideo.ui.activity

import com.quaronia.finevideo.mvp.model.bean.RecentVipRecordResponse
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.ImageLoader
import unnamed.StringDecoder

//处理最近开通会员的记录的动画
internal suspend fun VipActivity.animateRecentVipRecordEnd(
    currentAnimatorList: List<RecentVipRecordResponse.LampsBean>,
    viewBlockHeight: Int
) {
    // Cancel the running fade before its values are replaced, so the new range starts fresh.
    fadeInAnimator?.cancel()
    if (isAdCompleted) {
        //随机获取一个头像
        val randomIndex = Random().nextInt(currentAnimatorList.size)
        val randomUser = currentAnimatorList[randomIndex]
        ImageLoader.loadBorderedWithColor(
            this,
            randomUser.userHeadUrl,
            viewBinding.ivRecentVipRecordHead,
            true,
            false
        )
        // Only the first four characters of the user name are shown, followed by the minutes value
        // and a decoded suffix.
        viewBinding.tvRecentVipRecordContent.text =
            StringBuilder().append(randomUser.userName.take(4))
                .append("")
                .append(randomUser.timeMinutes)
                .append(StringDecoder.decode("", ""))
                .toString()
        viewBinding.tvRecentVipRecordRight.text = StringBuilder().append(
            StringDecoder.decode("", "")
        ).append(randomUser.vipPackage).toString()
        // Resetting translation to 0 makes the block enter from its resting spot, e.g. 0 to 120
        // for a height of 120.
        viewBinding.clRecentVipRecord.translationY = 0f
        slideOutAnimator?.setFloatValues(
            0f,
            viewBlockHeight.toFloat()
        )
        fadeInAnimator?.setFloatValues(
            0f, 1f
        )
    } else {
        // Suspends the caller for two seconds so the shown record stays visible before the exit
        // phase starts.
        withContext(Dispatchers.IO) {
            delay(TimeUnit.SECONDS.toMillis(2))
        }

        // The exit phase continues from one height to twice it, e.g. 120 to 240.
        slideOutAnimator?.setFloatValues(
            viewBlockHeight.toFloat(),
            viewBlockHeight.toFloat() * 2
        )
        fadeInAnimator?.setFloatValues(
            1f, 0f
        )
    }
    // Flipping the flag here makes the next call run the other phase.
    isAdCompleted = !isAdCompleted
    fadeInAnimator?.start()
    slideOutAnimator?.start()
}
