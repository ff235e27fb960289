/*
 * Shows the user's VIP profile (avatar, nickname, days until VIP expiry) with actions to go back,
 * bind an account or upgrade. initData fills the views from the cached login response and opens
 * login for a result when no verified phone exists. onActivityResult fills them again once request
 * 1026 comes back with RESULT_OK. Upgrading opens VipActivity with code 1009 and sends a track
 * report only when track info exists.
 */
package com.quaronia.finevideo.module.vip.vipcenter

import android.content.Intent
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.module.vip.vipcenter.viewModel.VipCenterVM
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.TrackReporter
import unnamed.UserSessionManager
import com.quaronia.finevideo.databinding.ActivityVipCenterBinding

class VipCenterActivity : BaseVBActivity<ActivityVipCenterBinding, VipCenterVM>() {

    override fun initData() {
        // The views are filled before the phone check, so a cached profile shows even while login
        // is being launched.
        refreshUserInfo()
        if (!UserSessionManager.hasVerifiedPhone()) {
            LoginActivity.startLoginForResult(this@VipCenterActivity)
        }
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener(this::onBackClick)
        binding.tvBindAccount.setOnClickListener(this::onBindAccountClick)
        binding.tvUpgradeVip.setOnClickListener(this::onUpgradeVipClick)
    }

    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.flymeOSStatusBarFontColor(R.color.transparent)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refresh after returning successfully from request 1026
        if (requestCode == 1026 && resultCode == RESULT_OK) {
            refreshUserInfo()
        }
    }

    /**
     * 刷新用户信息
     */
    fun refreshUserInfo() {
        // With no cached login response, the safe call yields null and every view keeps its layout
        // default.
        UserSessionManager.getLoginResponse()?.apply {
            ImageLoader.loadBorderedWithColor(this@VipCenterActivity, avatarUrl, binding.ivHead, true, true)
            binding.tvNickname.text = nickname
            binding.tvVipExpireTime.text = String.format(
                getString(R.string.text_vip_days_due),
                vipExpireDay
            )

            //首次启动才有绑定
            binding.tvBindAccount.visibility = if (UserSessionManager.isFirstLaunch())
                // The bind button is removed from layout whenever isFirstLaunch is false, whatever
                // the binding state.
                View.VISIBLE
            else
                View.GONE
        }
    }

    private fun onBackClick(
        view: View
    ) {
        finish()
    }

    private fun onBindAccountClick(view: View) {
        LoginActivity.startLoginForResult(this)
    }

    private fun onUpgradeVipClick(view: View) {
        VipActivity.startVipActivity(this, null, 1009, tag2 = StringDecoder.decode("", ""))
        // A null track info skips only the report; the VIP screen opens regardless.
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.reportTrack(StringDecoder.decode("", ""), StringDecoder.decode("", ""), it)
        }
    }
}
