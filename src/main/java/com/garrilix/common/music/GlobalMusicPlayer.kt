/*
 * Wraps a single MediaPlayer as a state machine with integer codes, and each change is reported
 * through onStateListener. initialize must run first and load next; until then, load, play and the
 * getters do nothing or return defaults. prepareAsync hands control to the MediaPlayer callbacks,
 * which move the state on. While playing, a background executor polls position and duration every
 * millisecond, then posts the percentage to the main thread through one shared ProgressUpdater.
 */
package com.garrilix.common.music

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object GlobalMusicPlayer : MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnInfoListener,
    MediaPlayer.OnBufferingUpdateListener {
    /** 当前进度 */
    var progressListener: ((progress: Int) -> Unit)? = null

    private var mediaPlayer: MediaPlayer? = null
    var currentMusic: MusicData? = null


    /** 当前状态 */
    @Volatile
    var state: Int = 0
        private set

    /** 状态监听 */
    var onStateListener: ((state: Int) -> Unit)? = { }

    private var initialized: Boolean = false


    // 获取当前状态是否可以播放
    private val isPlayable: Boolean
        get() = (state != 1 &&
                state != 10 &&
                state != 3)


    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One instance is shared, so the poller overwrites progress and every queued post reads the
     * latest value.
     */
    private val progressUpdater = ProgressUpdater()

    private var progressTimer: ScheduledExecutorService? = null

    private val progressPoller = ProgressPoller()

    // 停止进度回调
    private fun stopProgressTimer() {
        // The executor stays referenced but shut down, so startProgressTimer builds a new one.
        if (progressTimer?.isShutdown == false) progressTimer?.shutdownNow()
    }

    // 开始进度回调
    private fun startProgressTimer() {
        // With no listener, no timer starts; a listener set later only counts on the next play
        // from 4 or 6.
        if (progressListener == null) {
            return
        }
        // This keeps at most one live executor; calling play again while one runs adds nothing.
        if (progressTimer?.isShutdown == true || progressTimer == null) {
            val timer = Executors.newSingleThreadScheduledExecutor()
            timer.scheduleAtFixedRate(
                progressPoller,
                0,
                1,
                TimeUnit.MILLISECONDS
            )
            progressTimer = timer
        }
    }


    private class ProgressPoller : Runnable {
        override fun run() {
            if (!GlobalMusicPlayer.isPlayable) {
                return
            }
            if ((GlobalMusicPlayer.mediaPlayer != null) && GlobalMusicPlayer.isPlaying) {
                // Example: at 30000 of 120000 ms, 0.25 × 100 + 0.9 = 25.9, which toInt turns into
                // 25.
                GlobalMusicPlayer.progressUpdater.progress =
                    (0.9f + (GlobalMusicPlayer.currentPosition * 1.0f / GlobalMusicPlayer.duration * 1.0f) * 100f)
                GlobalMusicPlayer.mainHandler.post(GlobalMusicPlayer.progressUpdater)
            }
        }
    }

    class ProgressUpdater : Runnable {
        var progress = 0.0f
        override fun run() {
            progressListener?.invoke(progress.toInt())//更新进度
        }
    }

    /**
     * These getters lock on GlobalMusicPlayer, so they are serialized with isPlaying when called
     * from the poller thread.
     */
    @get:Synchronized
    private val currentPosition: Int
        get() = mediaPlayer?.currentPosition ?: 0


    @get:Synchronized
    private val duration: Int
        get() = mediaPlayer?.duration ?: 0

    override fun onCompletion(mp: MediaPlayer?) {
        state = 7
        onStateListener?.invoke(state)
    }


    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {

    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        state = 9
        onStateListener?.invoke(state)
        try {
            mediaPlayer?.reset()
            state = 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        return false
    }

    override fun onPrepared(mp: MediaPlayer?) {
        state = 4
        onStateListener?.invoke(state)
    }

    /**
     * Does nothing unless the state is 4, 6 or 7. From 7 it restarts at 0 without starting the
     * timer, which onCompletion leaves running.
     */
    fun play() {
        val mp = mediaPlayer ?: return
        if (state == 4 || state == 6) {
            mp.start()
            state = 5
            onStateListener?.invoke(state)
            startProgressTimer()
        } else if (state == 7) {
            mp.seekTo(0)
            mp.start()
            state = 5
            onStateListener?.invoke(state)

        }
    }

    @get:Synchronized
    val isPlaying: Boolean
        get() {
            if (state == 10) return false
            return try {
                // Before initialize this throws, and the exception is caught and reported as
                // false.
                mediaPlayer!!.isPlaying
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

    /**
     * Runs once per process; any later call returns at once.
     */
    fun initialize() {
        if (initialized) return
        initialized = true
        val mp = MediaPlayer()
        mp.setOnPreparedListener(this)
        mp.setOnErrorListener(this)
        mp.setOnCompletionListener(this)
        mp.setOnInfoListener(this)
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer = mp
        state = 1
        onStateListener?.invoke(state)

    }

    fun setLooping(isLooping: Boolean) {
        mediaPlayer?.isLooping = isLooping
    }

    /**
     * After state 8, play accepts nothing, so load must run again.
     */
    fun stop() {
        mediaPlayer?.let {
            it.stop()
            state = 8
            onStateListener?.invoke(state)
        }
        stopProgressTimer()
    }

    fun load(data: MusicData) {
        val mp = mediaPlayer ?: return
        currentMusic = data
        try {
            mp.reset()
            mp.setDataSource(currentMusic?.musicUrl ?: "")
            state = 2
            onStateListener?.invoke(state)
            // Returns at once; state moves to 4 only when onPrepared fires. If any step throws,
            // it is reported as an error: 9, then the reset player is back in 1.
            mp.prepareAsync()
            state = 3
            onStateListener?.invoke(state)


        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions go through onError, so the state ends at 1 if reset succeeds and at 9
            // otherwise.
            onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }


    fun pause() {
        mediaPlayer?.let {
            if (state == 5) {
                it.pause()
                state = 6
                onStateListener?.invoke(state)

            }
        }
    }

}
