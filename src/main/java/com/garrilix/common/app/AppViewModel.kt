/*
 * Builds one AppViewModel lazily on the first appViewModel() call and shares it afterwards. Its
 * isVip getter wraps the current App value in a new LiveData on every read, so a later change is
 * only seen by reading the property again.
 */
package com.garrilix.common.app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The app-wide view model. */
class AppViewModel : ViewModel() {
    /** Whether the user is VIP, as the backend's config says. */
    val isVip: LiveData<Boolean> get() = MutableLiveData(App.instance.isVip())
}

private val appViewModel by lazy { AppViewModel() }

fun appViewModel(): AppViewModel = appViewModel
