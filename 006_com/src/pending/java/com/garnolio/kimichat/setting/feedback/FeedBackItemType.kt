/*
 * Pairs a feedback option's text with observable selected state, and onClick flips that state on
 * each call.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class FeedBackItemType(
    val content: String,
    var selected: MutableState<Boolean> = mutableStateOf(false)
) {
    fun onClick() {
        selected.value = !selected.value
    }
}
