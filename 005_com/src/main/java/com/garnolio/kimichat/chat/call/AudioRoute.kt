package com.garnolio.kimichat.chat.call

/**
 * Where call audio is played. value is the code the call engine uses; Default lets the platform
 * decide.
 */
enum class AudioRoute(val value: Int) {
    Default(0),
    Earpiece(1),
    WiredHeadset(2),
    BluetoothHeadset(3),
    Speakerphone(4),
    ;

    /**
     * fromValue(3) gives BluetoothHeadset; fromValue(9), or any negative code, falls back to
     * Default.
     */
    companion object {
        /** An unknown code maps to Default. */
        fun fromValue(value: Int): AudioRoute = entries.firstOrNull { it.value == value } ?: Default
    }
}
