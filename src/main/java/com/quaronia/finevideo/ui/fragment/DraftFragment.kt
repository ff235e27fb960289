package com.quaronia.finevideo.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.db.DraftTemplate
import org.litepal.LitePal

/** The mine page's "drafts" tab: one row for each unfinished template kept on this device (a draft holds no title or cover). */
class DraftFragment : Fragment() {

    private val adapter = MineChildAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_mine_child, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.bind(view)
    }

    override fun onResume() {
        super.onResume()
        adapter.show(List(LitePal.count(DraftTemplate::class.java)) { MineChildItem(null, null) })
    }

    companion object {
        fun newInstance() = DraftFragment()
    }
}
