package com.garnolio.kimichat.ui.components.scrollbar

import androidx.compose.runtime.Immutable
import kotlin.jvm.JvmInline

/**
 * Kept as a single Long so a track carries no object allocation; both floats can be rebuilt
 * exactly from their raw bits.
 */
@JvmInline
@Immutable
value class ScrollbarTrack private constructor(val packedValue: Long) {
    // Packs both floats into one Long: topY in the high 32 bits, height in the low 32 bits
    constructor(topY: Float, height: Float) : this(
        packedValue = (topY.toRawBits().toLong() shl 32) or
                (height.toRawBits().toLong() and 0xFFFFFFFFL)
    )
}
