/*
 * Keeps one image's media and its selected and isOriginal flags in KimiMutableState delegates, so
 * reads and assignments go through those holders.
 */
package com.garnolio.kimichat.image

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.media.MediaResult

class ImageState {
    var image by KimiMutableState<MediaResult>(MediaResult.fromImageUrl(""))
    var selected by KimiMutableState<Boolean>(true)
    var isOriginal by KimiMutableState<Boolean>(false)
}
