/*
 * Holds whether an image dialog is shown as one Compose state flag, starting false for each new
 * instance.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable

import com.garnolio.kimichat.common.state.KimiMutableState

@Stable
internal data class ImageDialogState(
    val showDialog: MutableState<Boolean> = KimiMutableState(false)
)
