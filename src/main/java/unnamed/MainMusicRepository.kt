/*
 * Posts to the music path with no parameters of its own, so only the uid and token that
 * RequestHelper adds are sent. The callback gets a MainMusicBean or null.
 */
package unnamed

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** The songs from the backend, for a view model. */
class MainMusicRepository private constructor() {

    companion object {
        @JvmStatic
        fun with(viewModel: BaseViewModel) = MainMusicRepository()
    }

    fun requestMainMusic(callback: ResultCallback<MainMusicBean>) {
        RequestHelper.post("music", emptyMap<String, Any>(), MainMusicBean::class.java, callback)
    }
}
