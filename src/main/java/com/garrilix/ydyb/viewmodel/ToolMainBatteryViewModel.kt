/*
 * Fetches main music data through MainMusicRepository and publishes it as mainBatteryData, which
 * observers read after requestMainMusic completes.
 */
package com.garrilix.ydyb.viewmodel

import androidx.lifecycle.MutableLiveData
import unnamed.MainMusicBean
import unnamed.MainMusicRepository
import unnamed.ResultCallback
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class ToolMainBatteryViewModel : BaseViewModel() {

    var mainBatteryData = MutableLiveData<MainMusicBean>()
        private set

    /**
     * A null result is ignored, so observers keep the last delivered value.
     */
    fun requestMainMusic() {
        MainMusicRepository.with(this@ToolMainBatteryViewModel)
            .requestMainMusic(ResultCallback<MainMusicBean> { if (it != null) mainBatteryData.value = it })
    }


}
