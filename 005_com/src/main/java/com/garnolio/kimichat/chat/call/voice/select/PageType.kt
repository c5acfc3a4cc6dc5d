/*
 * A two-valued page state, Error or Data, where each value is a single data object.
 */
package com.garnolio.kimichat.chat.call.voice.select

sealed class PageType {
    data object Error : PageType()
    data object Data : PageType()
}
