/*
 * Pairs each of the two segment kinds with its lowercase type string.
 */
package com.garnolio.kimichat.chat.model

enum class SegmentType(val type: String) {
    Normal("normal"),
    Showcase("showcase")
}
