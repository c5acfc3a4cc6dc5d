/*
 * Holds a confirm dialog's image, title and body text, plus two observable flags: one decides
 * whether the dialog is shown, the other whether back press closes it.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

import org.jetbrains.compose.resources.DrawableResource

@Stable
data class ConfirmDialogState(
    val showDialog: MutableState<Boolean> = mutableStateOf(false),
    val allowDismiss: MutableState<Boolean> = mutableStateOf(false),
    val resource: DrawableResource? = null,
    val title: String = "",
    val content: String = "",
)
