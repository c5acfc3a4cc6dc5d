package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf

/**
 * 视图抖动状态，保存抖动时在x偏移量及y偏移量的状态
 */
data class WiggleState(
    val offsetX: MutableState<Float> = mutableFloatStateOf(0f),
    val offsetY: MutableState<Float> = mutableFloatStateOf(0f),
)
