/*
 * Keeps the MusicBinder shared across the app, set on connect and cleared on destroy. startAndBind
 * both starts and binds MusicService, and does nothing for a null context.
 */
package com.garrilix.common.music

import android.content.Context
import android.content.Intent

object MusicServiceManager {

    @get:JvmName("binder")
    var binder: MusicService.MusicBinder? = null

    fun getBinder() = binder



    fun startAndBind(context: Context?) {

        context?.run {
            val intent = Intent(this, MusicService::class.java)
            startService(intent)
            bindService(intent, MusicService().MusicServiceConnection(), Context.BIND_AUTO_CREATE)
        }

    }


}
