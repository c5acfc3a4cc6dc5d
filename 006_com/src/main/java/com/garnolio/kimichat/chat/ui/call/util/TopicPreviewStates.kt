/*
 * States a preview reports, where Idle also covers ended and failed playback.
 */
package com.garnolio.kimichat.chat.ui.call.util

sealed interface TopicPreviewStates {

    data object Idle : TopicPreviewStates

    data object Loading : TopicPreviewStates

    data object Playing : TopicPreviewStates
}
