/*
 * Marks whether the voice page shows its data or an error.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

sealed interface PageType {
    data object Data : PageType
    data object Error : PageType
}
