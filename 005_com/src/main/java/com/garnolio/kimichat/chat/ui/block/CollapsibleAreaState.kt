/*
 * Holds the expand flag in Compose state, so composables reading it recompose when it changes.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Immutable
internal class CollapsibleAreaState {
    var expand by mutableStateOf(false)
}
