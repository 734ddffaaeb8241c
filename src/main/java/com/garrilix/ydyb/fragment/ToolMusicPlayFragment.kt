/*
 * Loads a song from the fragment arguments into the shared GlobalMusicPlayer, mirrors the player's
 * state and progress into the view model and the bound views, and lets the user set a countdown
 * after which playback pauses. The player reports through two listeners that initView sets and
 * onDestroyView clears. onPlayerState keeps the played time in playedMillis and playingSince, and
 * onProgress reads those two fields to show the elapsed clock. The layout calls the ProxyClick
 * methods, and chooseKeepTime hands keepPlaying to the dialog as its callback.
 */
package com.garrilix.ydyb.fragment

import android.os.Bundle
import android.os.SystemClock
import com.garrilix.common.music.GlobalMusicPlayer
import com.garrilix.common.music.MusicData
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.ydyb.R
import com.garrilix.ydyb.databinding.ToolFragmentMusicPlayBinding
import com.garrilix.ydyb.dialog.SelectMusicKeepTimeDialog
import com.garrilix.ydyb.player.CountDownTimer
import com.garrilix.ydyb.viewmodel.ToolMusicPlayViewModel
import com.hjq.bar.OnTitleBarListener
import com.lxj.xpopup.XPopup
import unnamed.ImageLoader

/** Plays the song given as the "MusicData" argument, with an optional time after which it stops. */
class ToolMusicPlayFragment : BaseDbFragment<ToolMusicPlayViewModel, ToolFragmentMusicPlayBinding>() {

    /**
     * At most one countdown runs, because keepPlaying cancels the previous one before starting a
     * new one.
     */
    private var keepTimer: CountDownTimer? = null
    /**
     * Play time from spans that have already ended; playingSince is the elapsedRealtime at which
     * the current span began, or 0 when no span is open.
     */
    private var playedMillis = 0L
    private var playingSince = 0L

    override fun layoutId(): Int = R.layout.tool_fragment_music_play

    inner class ProxyClick {
        fun playOrPause() {
            if (GlobalMusicPlayer.isPlaying) GlobalMusicPlayer.pause() else GlobalMusicPlayer.play()
        }

        fun chooseKeepTime() {
            XPopup.Builder(mActivity)
                .asCustom(SelectMusicKeepTimeDialog(mActivity, KEEP_TIMES, ::keepPlaying))
                .show()
        }

        fun back() {
            mActivity.finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setViewModel(mViewModel)
        mDatabind.setProxyClick(ProxyClick())
        mDatabind.titleBar.titleBar.setOnTitleBarListener(OnTitleBarListener { mActivity.finish() })
        // Without a MusicData argument, no listeners are set and nothing loads, so the screen
        // stays empty.
        val music = arguments?.getSerializable("MusicData") as? MusicData ?: return
        mViewModel.musicData.value = music
        ImageLoader.loadRounded(mActivity, music.imageUrl, mDatabind.ivCover, 16)
        GlobalMusicPlayer.onStateListener = ::onPlayerState
        GlobalMusicPlayer.progressListener = ::onProgress
        GlobalMusicPlayer.initialize()
        GlobalMusicPlayer.load(music)
    }

    private fun onPlayerState(state: Int) {
        mViewModel.playing.value = state == 5
        val now = SystemClock.elapsedRealtime()
        // State 5 opens a span. Any other state closes an open span and adds its length, except
        // state 7, which resets the total to 0. Example: a span from 10,000 to 25,000 ms adds
        // 15,000 ms.
        if (state == 5) {
            playingSince = now
        } else if (playingSince > 0) {
            playedMillis = if (state == 7) 0 else playedMillis + now - playingSince
            playingSince = 0
        }
    }

    private fun onProgress(percent: Int) {
        mDatabind.indicatorProgressView.setProgress(percent)
        // The open span is added so the clock moves during play: 60,000 ms stored plus 5,000 ms
        // open shows 01:05.
        val played = playedMillis + if (playingSince > 0) SystemClock.elapsedRealtime() - playingSince else 0
        mViewModel.time.value = clock(played)
    }

    /** Plays on for the chosen time ("N分钟"), then pauses; the button counts down meanwhile. */
    fun keepPlaying(time: String) {
        // A label that does not parse as a number returns before any running countdown is touched;
        // "30分钟" gives 30 × 60,000 = 1,800,000 ms.
        val millis = ((time.removeSuffix("分钟").toDoubleOrNull() ?: return) * 60_000).toLong()
        keepTimer?.cancel()
        keepTimer = CountDownTimer(millis, 1000).apply {
            updateListener = { total, current -> mDatabind.btnControl.text = clock(total - current) + "后停止" }
            stateListener = { state ->
                if (state == 1) {
                    // Only state 1 from the timer pauses playback and puts the button's label
                    // back.
                    GlobalMusicPlayer.pause()
                    mDatabind.btnControl.text = "定时关闭"
                }
            }
            start()
        }
    }

    /**
     * Minutes are not wrapped at 60, so 5,400,000 ms prints as 90:00; the seconds are the
     * remainder after whole minutes.
     */
    private fun clock(millis: Long) = String.format("%02d:%02d", millis / 60_000, millis / 1000 % 60)

    override fun onDestroyView() {
        // The countdown is cancelled and the listeners are cleared, so the shared player no longer
        // calls into this fragment's views after they are gone.
        keepTimer?.cancel()
        GlobalMusicPlayer.onStateListener = null
        GlobalMusicPlayer.progressListener = null
        super.onDestroyView()
    }

    private companion object {
        val KEEP_TIMES = arrayOf("10分钟", "20分钟", "30分钟", "60分钟", "90分钟")
    }
}
