package com.quaronia.finevideo.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import org.litepal.LitePal

/** The mine page's "creations" tab: the user's works kept on this device (uploaded ones, then local ones), newest first. */
class CreationFragment : MineChildFragment() {

    override fun load() {
        val uploads = LitePal.where().order("createDate desc").find(UploadVideo::class.java).map { MineChildItem(it.title, it.coverUrl) }
        val locals = LitePal.where().order("createDate desc").find(LocalCreation::class.java).map { MineChildItem(it.title, it.coverUrl) }
        adapter.show(uploads + locals)
    }

    companion object {
        fun newInstance() = CreationFragment()
    }
}

/** A mine tab: the shared list layout, filled by [load] each time the tab shows. */
abstract class MineChildFragment : Fragment() {

    protected val adapter = MineChildAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_mine_child, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.bind(view)
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    abstract fun load()
}

/** One row of a mine tab: a title and a cover picture. */
class MineChildItem(val title: String?, val coverUrl: String?)

/** The list of a mine tab, with its empty note shown while the list is empty. */
class MineChildAdapter : BaseQuickAdapter<MineChildItem, BaseViewHolder>(R.layout.item_mine_child) {

    private var empty: View? = null

    fun bind(root: View) {
        empty = root.findViewById(R.id.tv_mine_child_empty)
        root.findViewById<RecyclerView>(R.id.rv_mine_child).let {
            it.layoutManager = GridLayoutManager(root.context, 3)
            it.adapter = this
        }
    }

    fun show(items: List<MineChildItem>) {
        setNewData(items.toMutableList())
        empty?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun convert(helper: BaseViewHolder, item: MineChildItem) {
        helper.getView<TextView>(R.id.tv_mine_child_title).text = item.title.orEmpty()
        Glide.with(helper.itemView).load(item.coverUrl).into(helper.getView<ImageView>(R.id.iv_mine_child_cover))
    }
}
