/*
 * Loads the daily word for a screen. requestToolDayWord asks ToolDayWordRepository for a result
 * and publishes it through wordResult, which only this class can replace; observers read it after
 * the call returns data.
 */
package com.garrilix.ydyb.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.yd.ToolDayWordModel
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ResultCallback
import unnamed.ToolDayWordRepository

class ToolDayWordViewModel : BaseViewModel() {
    var wordResult = MutableLiveData<ToolDayWordModel.Result>()
        private set

    val word = MutableLiveData<String>()
    val phonetic = MutableLiveData<String>()
    val translation = MutableLiveData<String>()
    val example = MutableLiveData<String>()
    val date = MutableLiveData<String>()

    /**
     * A null result is dropped, so wordResult keeps its previous value instead of being cleared.
     */
    fun requestToolDayWord() {
        ToolDayWordRepository.with(this@ToolDayWordViewModel)
            .requestDayWord(ResultCallback<ToolDayWordModel.Result> { if (it != null) wordResult.value = it })
    }


}
