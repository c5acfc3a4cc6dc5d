/*
 * Avatar state made of two flags, with three preset instances kept in the companion object.
 */
package com.garnolio.kimichat.chat.viewmodel.state

data class IpAvatarState(
    val clicked: Boolean = false,
    val shake: Boolean = false,
) {
    /**
     * Uses data-class equality, so any instance with both flags false counts as noop, not only the
     * shared preset.
     */
    fun isNoop(): Boolean {
        return this == noop
    }

    companion object {
        val noop = IpAvatarState(clicked = false, shake = false)
        val clicked = IpAvatarState(clicked = true, shake = false)
        val shake = IpAvatarState(clicked = false, shake = true)
    }
}
