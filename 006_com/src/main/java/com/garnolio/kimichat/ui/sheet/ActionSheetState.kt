/*
 * Keeps a sheet's enabled flag as a plain var and as a Compose state seeded from it.
 */
package com.garnolio.kimichat.ui.sheet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class ActionSheetState (
    var enable: Boolean,
) {
    /**
     * Seeded from enable only at construction, so later writes to enable do not reach this state,
     * nor the reverse.
     */
    val enableState: MutableState<Boolean> = mutableStateOf(enable)
}
