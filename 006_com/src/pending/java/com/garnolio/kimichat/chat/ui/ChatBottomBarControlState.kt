/*
 * Groups the Compose state behind a chat bottom bar: focus, keyboard visibility, voice recording,
 * input changes, input line count and the send button's title, colors and type; fields typed as
 * State are read-only through this class.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.StringResource

/**
 * As a data class, equality and copy() work on the state holder objects, so a copy shares the same
 * MutableState instances instead of snapshotting their values.
 */
data class ChatBottomBarControlState(
    val hasFocus: MutableState<Boolean> = mutableStateOf(false),
    val hasKeyboardShow: MutableState<Boolean> = mutableStateOf(false),
    val showFileSelector: State<Boolean>,
    val canStartVoiceOpt: State<Boolean>,
    val voiceRecording: MutableState<Boolean> = mutableStateOf(false),
    val inputStateHasChanged: MutableState<Boolean> = mutableStateOf(false),
    val buttonTitle: MutableState<StringResource>,
    val textColor: MutableState<Color>,
    val bgColor: MutableState<Color>,
    val sendButtonType: State<SendButtonType>,
    val inputLines: MutableState<Int> = mutableStateOf(1)
)
