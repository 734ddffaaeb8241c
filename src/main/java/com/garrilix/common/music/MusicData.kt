/*
 * Describes one track by name, audio URL and image URL. It is Serializable, so it can travel in an
 * Intent or Bundle.
 */
package com.garrilix.common.music

import java.io.Serializable

data class MusicData(
    val musicName: String,
    val musicUrl: String,
    val imageUrl: String
) : Serializable
