/*
 * Closed set of voice clone pages, Guide, Main and Submit, as singleton objects.
 */
package com.garnolio.kimichat.chat.ui.call.clone

sealed class VoiceClonePageType {
    data object Guide : VoiceClonePageType()
    data object Main : VoiceClonePageType()
    data object Submit : VoiceClonePageType()
}
