/*
 * Declares a playback controller: suspendable prepare, play state, status code, release.
 */
package unnamed

/**
 * @description 播放控制器
 **/
interface PlaybackController2 {

    suspend fun prepare()

    fun isPlaying(): Boolean

    fun getStatus(): Int

    fun release()

}
