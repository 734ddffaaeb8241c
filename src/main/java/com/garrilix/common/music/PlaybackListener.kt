/*
 * MusicService callbacks, where onError is optional and onFinish is required.
 */
package com.garrilix.common.music

interface PlaybackListener {

    fun onError() {}

    fun onFinish()
}
