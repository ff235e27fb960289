/*
 * Lists the device's images from MediaStore, grouped into an all-images folder followed by one
 * folder per bucket, and checks a picked image before handing its path to the page. loadMaterials
 * runs the query on the IO dispatcher and posts the folders. checkTemplate decodes only the
 * image's size, may record the image in the local face table, and posts its path through
 * selectedPath. isBusy and loading stay true while a check runs; its finally block or
 * cancelLoading resets them, and cancelLoading also cancels a running folder load.
 */
package com.quaronia.finevideo.vm

import android.graphics.BitmapFactory
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.Utils
import com.quaronia.finevideo.R
import com.quaronia.finevideo.common.db.NiceDatabase
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.LocalFolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LocalFace

/**
 * The photos of the album page: the device's images by folder (all of them first), and the check of a picked photo,
 * which also keeps it among the user's recent faces when the page was opened to add one ([keepAlive]).
 */
class SelectMaterialVM : ViewModel() {
    var templateType = 0
    var keepAlive = true
    var templateId: String? = null
    var trackId: String? = null

    /** A photo is being checked. */
    var isBusy = false
        private set

    private val _folders = MutableLiveData<ArrayList<LocalFolder>>()
    val folders: LiveData<ArrayList<LocalFolder>> get() = _folders
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading
    private val _selectedPath = MutableLiveData<String>()
    val selectedPath: LiveData<String> get() = _selectedPath

    /**
     * The running folder query, kept so that cancelLoading can stop it.
     */
    private var loadJob: Job? = null

    fun loadMaterials() {
        // Uses postValue because the query runs off the main thread; each call starts a new query
        // and replaces the kept job.
        loadJob = viewModelScope.launch(Dispatchers.IO) { _folders.postValue(queryFolders()) }
    }

    private fun queryFolders(): ArrayList<LocalFolder> {
        val app = Utils.getApp()
        val all = LocalFolder(app.getString(R.string.make_tv_selected_folder))
        // LinkedHashMap keeps folders in the order their first image appears. Rows come newest
        // first, so a folder whose newest image is more recent comes earlier.
        val byBucket = LinkedHashMap<String, LocalFolder>()
        val columns = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
            MediaStore.Images.Media.DATE_MODIFIED + " DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                // Cursor indices follow the columns array: 0 path, 1 size, 2 date modified, 3
                // bucket name. Rows with no path, or with no file at that path, are skipped.
                val path = cursor.getString(0) ?: continue
                if (!File(path).isFile) continue
                val file = LocalFile(path, cursor.getLong(1), cursor.getLong(2))
                all.addImage(file)
                // An image with no bucket name goes to a folder whose name is the empty string.
                byBucket.getOrPut(cursor.getString(3) ?: "") { LocalFolder(cursor.getString(3) ?: "") }.addImage(file)
            }
        }
        return arrayListOf(all).apply { addAll(byBucket.values) }
    }

    /** Whether [file] is a readable picture; when [keepAlive], it joins the recent faces, of which the newest 5 stay. */
    suspend fun checkTemplate(file: LocalFile): Boolean {
        isBusy = true
        _loading.postValue(true)
        try {
            return withContext(Dispatchers.IO) {
                // inJustDecodeBounds reads only the image header, so no pixels are allocated; a
                // file that can't be decoded leaves the width or height not positive.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(file.path, bounds)
                val valid = bounds.outWidth > 0 && bounds.outHeight > 0
                if (valid && keepAlive) {
                    val dao = NiceDatabase.getInstance().localFaceDao()
                    dao.insert(LocalFace(filePath = file.path, createTime = System.currentTimeMillis()))
                    val count = dao.count()
                    // Trims by deleting the first count minus 5 rows that getAll returns; with 7
                    // rows, 2 are deleted.
                    if (count > 5) dao.delete(dao.getAll().take(count - 5))
                }
                if (valid) _selectedPath.postValue(file.path)
                valid
            }
        } finally {
            // The finally block resets the busy state even when decoding or the database throws.
            isBusy = false
            _loading.postValue(false)
        }
    }

    fun cancelLoading() {
        loadJob?.cancel()
        isBusy = false
        _loading.postValue(false)
    }
}
