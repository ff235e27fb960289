/*
 * Presenter that loads every image from external MediaStore and drops entries whose extension is
 * "downloading" or whose file no longer exists. The rest are grouped into folders by parent
 * directory name. loadImages builds the list in the background, optionally appends a camera
 * placeholder of type 2, sorts it with ListSorter, and passes the grouped folders to the view as
 * result 1. The helpers depend only on their arguments, apart from findOrCreateFolder appending to
 * the given list and fileExists checking the file system.
 */
package com.quaronia.finevideo.mvp.presenter

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.LocalFolder
import io.reactivex.Observable
import java.io.File
import unnamed.ImageLoadContract
import unnamed.ListSorter
import unnamed.ThreadSwitchTransformer

class ImageLoadPresenter : BasePresenter<ImageLoadContract.View>(), ImageLoadContract.Presenter {

    /**
     * 查找或创建目录
     */
    fun findOrCreateFolder(folderName: String, folders: MutableList<LocalFolder>): LocalFolder {
        // Linear search by exact name; a miss appends a new LocalFolder to folders, so repeated
        // calls with the same name return the same instance.
        if (!folders.isEmpty()) {
            for (i in folders.indices) {
                if (folderName == folders[i].name) {
                    return folders[i]
                }
            }
        }
        return LocalFolder(folderName).also {
            folders.add(it)
        }
    }

    /**
     * 获取文件扩展名
     */
    fun getFileExtension(filename: String?): String {
        if (filename != null && filename.isNotEmpty()) {
            val index: Int = filename.lastIndexOf('.')
            // Requires a dot that is not the last character: "a/b.jpg" gives "jpg", while "photo."
            // or "photo" give no extension.
            if (index > -1 && index < filename.length - 1) {
                return filename.substring(index + 1)
            }
        }
        return ""
    }

    /**
     * 获取父目录名称
     */
    fun getParentFolderName(filePath: String): String {
        if (!TextUtils.isEmpty(filePath)) {
            // Trailing empty pieces are dropped, so "/sdcard/DCIM/Camera/x.jpg" splits to "",
            // "sdcard", "DCIM", "Camera", "x.jpg", and the second-to-last piece "Camera" is
            // returned; a bare "x.jpg" has one piece and yields no name.
            val formats = filePath.split(File.separator.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val len = formats.size
            if (len >= 2) {
                return formats[len - 2]
            }
        }
        return ""
    }

    /**
     * 按父目录分组图片
     */
    fun groupImagesByFolder(allImages: ArrayList<LocalFile>?): ArrayList<LocalFolder> {
        val folders = ArrayList<LocalFolder>()
        // The first folder always wraps the whole list, including the type 2 placeholder, so it
        // exists even when allImages is null or empty.
        folders.add(LocalFolder("全部图片", allImages))
        if (allImages != null && !allImages.isEmpty()) {
            for (i in allImages.indices) {
                val type = allImages[i].type
                // Type 2 is the take-picture placeholder appended in loadImages; it belongs only
                // in the all-images folder.
                if (type == 2) {
                    continue
                }
                val filePath: String = allImages[i].path
                val folderName = getParentFolderName(filePath)
                // Files whose parent name cannot be derived appear only in the first folder.
                if (!TextUtils.isEmpty(folderName)) {
                    val folder = findOrCreateFolder(folderName, folders)
                    folder.addImage(allImages[i])
                }
            }
        }
        return folders
    }

    /**
     * 文件是否存在
     */
    fun fileExists(filePath: String?): Boolean {
        // A null path makes the File constructor throw, which ends the load through the error
        // handler.
        val file = File(filePath)
        return file.exists()
    }


    override fun loadImages(allowTakePicture: Boolean) {
        view?.showLoading()

        addDisposable(Observable.create<ArrayList<LocalFile>> {
            val contentUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // Queries the _data path column plus metadata, sorted by date_added ascending; a null
            // cursor skips the loop and produces an empty list.
            val cursor: Cursor? = view?.activity?.contentResolver?.query(
                contentUri,
                arrayOf(
                    "_data",
                    "_display_name",
                    "_size",
                    "date_added",
                    "_id",
                    "mime_type"
                ), null, null, "date_added"
            )

            val tmpImages = ArrayList<LocalFile>()
            try {
                while (cursor != null && cursor.moveToNext()) {
                    val path =
                        cursor.getString(cursor.getColumnIndex("_data"))
                    val name =
                        cursor.getString(cursor.getColumnIndex("_display_name"))
                    val dateTime =
                        cursor.getLong(cursor.getColumnIndex("date_added"))
                    val mimeType =
                        cursor.getString(cursor.getColumnIndex("mime_type"))
                    val size =
                        cursor.getLong(cursor.getColumnIndex("_size"))
                    val extension = getFileExtension(path)
                    // 过滤未下载完成的图片
                    if ("downloading" == extension) {
                        continue
                    }
                    if (fileExists(path)) {
                        tmpImages.add(
                            LocalFile(
                                path,
                                size,
                                dateTime
                            )
                        )
                    }
                }
            } finally {
                // Closing in finally releases the cursor even if reading a row throws.
                cursor?.close()
            }
            // The placeholder is added before sorting, so its final position depends on
            // ListSorter.
            if (allowTakePicture) {
                val localFile = LocalFile()
                localFile.type = 2
                tmpImages.add(localFile)
            }
            ListSorter.sort(tmpImages)
            it.onNext(tmpImages)
            it.onComplete()
        }.compose(ThreadSwitchTransformer()).subscribe({
            view?.hideLoading()
            // Folder grouping happens here in the subscriber, after loading is hidden.
            view?.onDataResult(1, groupImagesByFolder(it))
        }, {
            it.printStackTrace()
            view?.hideLoading()
        }))

    }


}
