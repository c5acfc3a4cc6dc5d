/*
 * Groups preview UI state; ShareState holds the share panel's visibility, which starts false.
 */
package com.garnolio.kimichat.preview.code

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.garnolio.kimichat.common.state.KimiMutableState

object CodePreviewState {

    class ShareState {
        var visible: Boolean by KimiMutableState(false)
    }
}
