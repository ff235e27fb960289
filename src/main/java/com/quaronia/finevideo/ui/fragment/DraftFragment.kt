package com.quaronia.finevideo.ui.fragment

import com.quaronia.finevideo.mvp.model.db.DraftTemplate
import org.litepal.LitePal

/** The mine page's "drafts" tab: one row for each unfinished template kept on this device (a draft holds no title or cover). */
class DraftFragment : MineChildFragment() {

    override fun load() {
        adapter.show(List(LitePal.count(DraftTemplate::class.java)) { MineChildItem(null, null) })
    }

    companion object {
        fun newInstance() = DraftFragment()
    }
}
