/*
 * Groups preview state holders; ShareState records only whether the share panel is shown.
 */
package com.garnolio.kimichat.preview.code

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.common.state.KimiMutableState

object CodePreviewState {

    class ShareState {
        var visible by KimiMutableState(false)
    }
}
