/*
 * Avatar click and shake flags, with ready-made preset instances.
 */
package com.garnolio.kimichat.chat.viewmodel.state

data class IpAvatarState (
    val clicked: Boolean = false,
    val shake: Boolean = false
) {

    fun isNoop(): Boolean {
        // Value equality: any all-false instance counts as noop.
        return this == noop
    }

    companion object {

        val noop = IpAvatarState(false, false)

        val clicked = IpAvatarState(true, false)

        val shake = IpAvatarState(false, true)

    }

}
