/*
 * Holds the current page name in Compose state, starting as an empty string.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class MainModel(
    val curPageName : MutableState<String> = mutableStateOf("")
)
