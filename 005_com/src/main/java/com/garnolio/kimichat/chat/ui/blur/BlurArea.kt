package com.garnolio.kimichat.chat.ui.blur

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSpecified

/**
 * One blurred region registered with a [BlurState]: where it sits on the screen and how large it
 * is. Both start unspecified and are filled in once the region is laid out.
 */
@Stable
class BlurArea {
    var positionOnScreen: Offset by mutableStateOf(Offset.Unspecified)
    var size: Size by mutableStateOf(Size.Unspecified)

    /** True once both position and size are known and the size is not empty. */
    fun isValid(): Boolean =
        positionOnScreen.isSpecified && size.isSpecified && !size.isEmpty()
}
