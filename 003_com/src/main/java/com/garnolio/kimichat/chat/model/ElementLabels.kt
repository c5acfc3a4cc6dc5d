/*
 * Pairs each element kind with a fixed snake_case label string.
 */
package com.garnolio.kimichat.chat.model

enum class ElementLabels(val label: String) {
    K2Fallback429("k2_fallback_429"),
    K2ImageOcr("k2_image_ocr"),
}
