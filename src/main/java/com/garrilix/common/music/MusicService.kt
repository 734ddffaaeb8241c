/*
 * A started and bound service that owns its own MediaPlayer, created in onCreate and released in
 * onDestroy. Clients get a MusicBinder from onBind to play URLs, pause, resume and set a
 * PlaybackListener. MusicServiceConnection puts that binder into MusicServiceManager on connect,
 * and onDestroy clears it.
 */
package com.garrilix.common.music

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder

class MusicService : Service() {

    private var binder: MusicBinder? = null

    private var mediaPlayer: MediaPlayer? = null


    /**
     * Resets and reloads the player on each call, and playback starts only inside the prepared
     * callback. Exceptions are printed and the listener is not told.
     */
    private fun startPlaying(songUrl: String, looping: Boolean) {
        try {
            mediaPlayer?.apply {
                reset()  //把各项参数恢复到初始状态
                setDataSource(songUrl)  // 设置数据源
                isLooping = looping //设置为循环播放
                prepareAsync() // 异步准备
                setOnPreparedListener {
                    start() //开始播放
                }

                setOnErrorListener { _, _, _ ->
                    listener?.onError()
                    // Returning false makes MediaPlayer call onCompletion as well, so the listener
                    // gets onError and then onFinish.
                    false
                }

                setOnCompletionListener {
                    listener?.onFinish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onBind(intent: Intent): IBinder? = binder


    override fun onCreate() {
        super.onCreate()
        mediaPlayer = MediaPlayer()
        binder = MusicBinder()
    }


    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.run {
            // stop() throws on a player that was never prepared; release() must still run.
            try {
                stop()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            release()
            mediaPlayer = null
            // After destroy, MusicServiceManager.getBinder returns null.
            MusicServiceManager.binder = null
        }
    }


    private var listener: PlaybackListener? = null

    inner class MusicBinder : Binder() {

        fun play() {
            mediaPlayer?.start()
        }

        val isPlaying get() = mediaPlayer?.isPlaying ?: false

        fun pause() {
            mediaPlayer?.pause()
        }

        fun setListener(listener: PlaybackListener?) {
            this@MusicService.listener = listener
        }

        fun playUrl(songUrl: String, looping: Boolean = false) {
            startPlaying(songUrl, looping)
        }

    }


    inner class MusicServiceConnection : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast holds for the binder this service's onBind returns; any other binder throws
            // ClassCastException.
            MusicServiceManager.binder = (service as MusicBinder)
        }

        /**
         * A disconnect leaves MusicServiceManager.binder set until onDestroy clears it.
         */
        override fun onServiceDisconnected(name: ComponentName) {}

    }

}
