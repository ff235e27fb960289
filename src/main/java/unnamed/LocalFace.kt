/*
 * Room table row holding a file path and creation time, with a generated faceId key.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class LocalFace(
    @PrimaryKey(autoGenerate = true)
    var faceId: Long = 0,
    var filePath: String,
    var createTime: Long,
)
