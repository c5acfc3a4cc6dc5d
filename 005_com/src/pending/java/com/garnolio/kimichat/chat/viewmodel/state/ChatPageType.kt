/*
 * Only the exact string welcome maps to Welcome; anything else gives Normal.
 */
package com.garnolio.kimichat.chat.viewmodel.state

fun String.toChatPageType(): ChatPageType {
    return when(this) {
        "welcome" -> ChatPageType.Welcome
        else -> ChatPageType.Normal
    }
}
