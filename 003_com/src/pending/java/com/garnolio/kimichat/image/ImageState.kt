/*
 * Mutable holder for an image result, a selected flag (default true) and an original flag (default
 * false), each delegated to KimiMutableState.
 */
package com.garnolio.kimichat.image

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.media.MediaResult

class ImageState {
    var image by KimiMutableState(MediaResult.fromImageUrl(""))
    var selected by KimiMutableState(true)
    var isOriginal by KimiMutableState(false)
}
