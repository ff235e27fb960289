/*
 * Callback contract that receives a final file list and an optional second list.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.LocalFile

interface LocalFileListener {

  fun onLocalFilesChanged(finalFiles: List<LocalFile>,files:List<LocalFile>?)
}
