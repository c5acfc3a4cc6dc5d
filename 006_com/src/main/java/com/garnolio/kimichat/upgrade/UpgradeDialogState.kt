/*
 * Groups the observable flags and fixed text for an upgrade dialog flow: composables reading the
 * MutableState fields recompose when they change, while title, texts, size and callbacks stay
 * fixed for each instance.
 */
package com.garnolio.kimichat.upgrade

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

/**
 * By default every dialog is hidden, progress is 0, and dismissal and the button are off; copy()
 * reuses the same MutableState objects, so a copy's flags change along with the original's.
 */
@Stable
data class UpgradeDialogState(
    val showDialog: MutableState<Boolean> = mutableStateOf(false),
    val showDialogInSetting: MutableState<Boolean> = mutableStateOf(false),
    val showMobileDialog: MutableState<Boolean> = mutableStateOf(false),
    val showProgressDialog: MutableState<Boolean> = mutableStateOf(false),
    val progress: MutableState<Int> = mutableStateOf(0),
    val allowDismiss: MutableState<Boolean> = mutableStateOf(false),
    val btnEnabled: MutableState<Boolean> = mutableStateOf(false),
    val title: String = "",
    val leftBtn: String = "",
    val content: String = "",
    val apkSize: Int = 0,
    val preClick: () -> Unit = {},
    val onClick: () -> Unit = {},
)
