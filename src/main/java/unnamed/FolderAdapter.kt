/*
 * Adapts a list of LocalFolder entries to list rows that show each folder's cover, name and file
 * count. getView inflates a row only when no recycled view is passed in, and it caches the row's
 * child views in a ViewHolder stored as the row's tag.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.ddxq.star.R
import com.quaronia.finevideo.mvp.model.bean.LocalFolder

class FolderAdapter(
  mContext: Context,
  localFolder: ArrayList<LocalFolder>
) : BaseAdapter() {
  val mContext: Context = mContext
  private val localFolder: ArrayList<LocalFolder> = localFolder

  /**
   * Null when the list is empty; otherwise the element at index 0.
   */
  val firstFolder: LocalFolder?
    get() {
      if (localFolder.size > 0) {
        return localFolder[0]
      }
      return null
    }

  override fun getCount(): Int {
    return localFolder.size
  }

  override fun getItem(position: Int): LocalFolder {
    return localFolder[position]
  }

  override fun getItemId(position: Int): Long {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0
  }

  override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
    val holder: ViewHolder
    val rootView: View
    if (convertView == null) {
      holder = ViewHolder()
      rootView = View.inflate(mContext, R.layout.layout_folder_list_item, null)
      holder.image = rootView.findViewById(R.id.album_cover)
      holder.title = rootView.findViewById(R.id.album_name)
      holder.count = rootView.findViewById(R.id.album_media_count)
      rootView.tag = holder
    } else {
      // A recycled row was built by the branch above, so its tag holds a ViewHolder.
      holder = convertView.tag as ViewHolder
      rootView = convertView
    }
    val album = getItem(position)
    ImageLoader.loadWithPlaceholderResource(
        mContext, album.cover, holder.image, R.color.color_d9d9)
    holder.title.text = album.name
    // Shows how many files the folder holds, as a decimal string.
    holder.count.text = album.localFiles.size.toString()
    return rootView
  }

  internal inner class ViewHolder {
    internal lateinit var image: ImageView
    internal lateinit var title: TextView
    internal lateinit var count: TextView
  }
}
