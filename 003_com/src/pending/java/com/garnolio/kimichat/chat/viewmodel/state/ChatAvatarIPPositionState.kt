/*
 * Two singleton states, Title and Welcome, are both built with animation false; other subclasses
 * may pass their own flag.
 */
package com.garnolio.kimichat.chat.viewmodel.state

open class ChatAvatarIPPositionState {
    data object Title : ChatAvatarIPPositionState(false)
    data object Welcome : ChatAvatarIPPositionState(false)

    constructor(animation: Boolean = false) {
        this.animation = animation
    }

    val animation: Boolean
}
