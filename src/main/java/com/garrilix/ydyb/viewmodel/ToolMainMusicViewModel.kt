/*
 * Fetches main music data through MainMusicRepository and exposes it as mainMusicData for
 * observers after requestMainMusic.
 */
package com.garrilix.ydyb.viewmodel

import androidx.lifecycle.MutableLiveData
import unnamed.MainMusicBean
import unnamed.MainMusicRepository
import unnamed.ResultCallback
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class ToolMainMusicViewModel : BaseViewModel() {

    var mainMusicData = MutableLiveData<MainMusicBean>()
        private set

    /**
     * Null results are skipped, leaving the previous value untouched.
     */
    fun requestMainMusic() {
        MainMusicRepository.with(this@ToolMainMusicViewModel)
            .requestMainMusic(ResultCallback<MainMusicBean> { if (it != null) mainMusicData.value = it })
    }


}
