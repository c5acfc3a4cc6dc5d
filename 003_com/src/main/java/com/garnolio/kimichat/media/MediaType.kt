/*
 * Names the supported media kinds by their string value.
 */
package com.garnolio.kimichat.media

enum class MediaType(val value: String) {
    Unknown("unknown"),
    Image("image");

    companion object {
        /**
         * Any string other than Image's value yields Unknown.
         */
        fun parse(raw: String): MediaType = when (raw) {
            Image.value -> Image
            else -> Unknown
        }
    }
}
