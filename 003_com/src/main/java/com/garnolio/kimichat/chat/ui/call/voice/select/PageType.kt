/*
 * Two-state page kind holding no data: Error or Data.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

sealed class PageType {
    data object Error : PageType()
    data object Data : PageType()
}
