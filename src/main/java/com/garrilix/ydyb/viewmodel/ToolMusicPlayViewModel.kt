/*
 * Holds the playback state a music screen binds to: the current track, elapsed time text, and the
 * playing and shuffle flags.
 */
package com.garrilix.ydyb.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.music.MusicData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class ToolMusicPlayViewModel : BaseViewModel() {

    val musicData = MutableLiveData<MusicData>()
    val time = MutableLiveData<String>()

    val playing = MutableLiveData<Boolean>()
    val shuffle = MutableLiveData<Boolean>()

    /**
     * Observers get defaults at once: zero time, stopped and shuffle off.
     */
    init {
        time.value = "00:00"
        playing.value = false
        shuffle.value = false
    }

}
