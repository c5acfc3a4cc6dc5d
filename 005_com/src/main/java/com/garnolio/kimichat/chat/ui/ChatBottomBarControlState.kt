/*
 * Bundles the Compose state holders behind the chat bottom bar: focus, keyboard, voice-recording
 * and input-change flags that it writes itself, plus read-only file-selector, voice-availability
 * and send-button-type state supplied by the caller.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.StringResource

/**
 * The four Boolean flags default to fresh mutableStateOf(false) holders per instance, while every
 * other field has no default and must be passed in.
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
)
