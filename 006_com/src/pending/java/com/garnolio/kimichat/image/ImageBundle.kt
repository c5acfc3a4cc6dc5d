/*
 * Immutable value holding a list of media results, one selected result, a Compose click offset and
 * two entry strings; changed copies come from the data class copy().
 */
package com.garnolio.kimichat.image

import androidx.compose.ui.geometry.Offset

import com.garnolio.kimichat.media.MediaResult

data class ImageBundle(
    val showTitle: Boolean = false,
    val items: List<MediaResult> = emptyList(),
    val selectItem: MediaResult = MediaResult.fromImageUrl(""),
    val clickPosition: Offset = Offset.Zero,
    val enterFrom: String = "",
    val enterMethod: String = "",
){
}
