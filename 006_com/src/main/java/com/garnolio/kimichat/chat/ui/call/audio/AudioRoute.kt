/*
 * Lists the audio output routes, each tied to an integer code so numeric values can be converted
 * back.
 */
package com.garnolio.kimichat.chat.ui.call.audio

enum class AudioRoute(val value: Int) {
    Default(0),     // 默认值由端自行决策
    Earpiece(1),    // 听筒
    WiredHeadset(2),// 耳机
    BluetoothHeadset(3),// 蓝牙耳机
    SoundCard(4),   // 扬声器

    ;

    companion object {

        /**
         * Any unknown code, such as 7 or -1, maps to Default instead of throwing.
         */
        fun fromValue(value: Int): AudioRoute {
            return entries.find { it.value == value } ?: Default
        }
    }
}
