package com.quaronia.finevideo.module.vip.vipcenter.viewModel

import androidx.lifecycle.ViewModel

/** The VIP center's state: the page reads the account from the session itself, so it holds none. */
class VipCenterVM : ViewModel()
