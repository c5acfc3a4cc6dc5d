package com.garnolio.kimichat.login.mobile

import com.garnolio.kimichat.login.mobile.model.CountryData

/**
 * The dialling code as shown and sent with a phone number, e.g. "+86".
 */
fun CountryData.getCodeString(): String = "+$code"

/**
 * The flag emoji of the country: each letter of the two-letter region code in [CountryData.locale]
 * becomes its regional indicator symbol ("CN" gives 🇨🇳). Anything that is not two ASCII letters
 * gives an empty string.
 */
fun CountryData.getEmojiFlag(): String {
    // Trimming and upper-casing first let " cn " give the same flag as "CN".
    val region = locale.trim().uppercase()
    if (region.length != 2 || !region.all { it in 'A'..'Z' }) return ""
    return buildString {
        // 'A' maps to 0x1F1E6 and each later letter one code point higher, so 'C' gives 0x1F1E8.
        region.forEach { letter ->
            appendCodePoint(0x1F1E6 + (letter - 'A'))
        }
    }
}
