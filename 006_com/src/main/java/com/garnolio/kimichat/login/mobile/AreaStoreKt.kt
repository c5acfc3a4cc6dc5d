/*
 * Builds display strings for a CountryData: a flag emoji from its locale letters and a dial code
 * with a leading plus. Each letter becomes a code point above the BMP, which toChars splits into a
 * UTF-16 surrogate pair.
 */
@file:JvmName("AreaStoreKt")

package com.garnolio.kimichat.login.mobile

import com.garnolio.kimichat.login.mobile.model.CountryData

val CountryData.emojiFlag get() = countryCodeToEmojiFlag(locale)
val CountryData.codeString get() = "+${this.code}"

const val EMOJI_BASE = 0x1F1E6

private const val EMOJI_UNICODE = EMOJI_BASE - 'A'.code

fun countryCodeToEmojiFlag(countryCode: String): String {
    // Each letter is offset from A: "cn" becomes "CN", and C, two past A, maps to 0x1F1E8.
    val firstLetter = countryCode.uppercase()
        .map { EMOJI_BASE + (it.code - 'A'.code) }
    return firstLetter
        .map { it.toChars().concatToString() }
        .joinToString("")
}

fun Int.toChars(): CharArray {
    // Code points outside the BMP are encoded as a UTF-16 surrogate pair.
    return if (this < 0 || this >= 0x10000) {
        // For 0x1F1E6, subtracting 0x10000 gives 0xF1E6; its top bits 0x3C give the high unit
        // 0xD83C, and its low ten bits 0x1E6 give 0xDDE6.
        charArrayOf(
            ((this - 0x10000 shr 10) and 0x3ff or Char.MIN_HIGH_SURROGATE.code).toChar(),
            ((this - 0x10000) and 0x3ff or Char.MIN_LOW_SURROGATE.code).toChar()
        )
    } else {
        charArrayOf(toChar())
    }
}
