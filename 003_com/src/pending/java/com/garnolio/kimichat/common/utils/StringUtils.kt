package com.garnolio.kimichat.common.utils

import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Formats a floating-point number to a fixed number of decimal places.
 *
 * @param digits The number of digits to show after the decimal point.
 * @param keepTrailingZeros If false, trailing zeros and then a trailing decimal point are removed.
 *                          Defaults to false.
 * @return A string representation of the formatted number.
 */
fun Float.toFixed(digits: Int, keepTrailingZeros: Boolean = false): String {
    val multiplier = 10f.pow(digits)
    // Rounding applies to the scaled value: 1.236 with 2 digits gives 124.
    val scaledValue = (this * multiplier).roundToInt()

    // Padding to digits + 1 keeps at least one integer digit: 5 with 2 digits gives "005", then
    // "0.05". The sign is added after padding.
    val scaledString = if (scaledValue < 0) {
        "-" + (-scaledValue).toString().padStart(digits + 1, '0')
    } else {
        scaledValue.toString().padStart(digits + 1, '0')
    }

    val formatted = try {
        val integerPart = scaledString.substring(0, scaledString.length - digits)
        val fractionalPart = scaledString.substring(scaledString.length - digits)
        "$integerPart.$fractionalPart"
    } catch (e: Exception) {
        this.toString()
    }

    return if (keepTrailingZeros) {
        formatted
    } else {
        // The decimal point is always present, so zero trimming stops there: "2.50" gives "2.5"
        // and "3.00" gives "3".
        formatted.trimEnd('0').trimEnd('.')
    }
}

/**
 * Formats a double-precision floating-point number to a fixed number of decimal places.
 *
 * @param digits The number of digits to show after the decimal point.
 * @param keepTrailingZeros If false, trailing zeros and then a trailing decimal point are removed.
 *                          Defaults to false.
 * @return A string representation of the formatted number.
 */
fun Double.toFixed(digits: Int, keepTrailingZeros: Boolean = false): String {
    val multiplier = 10.0.pow(digits)
    val scaledValue = (this * multiplier).roundToInt()

    // As with Float, -5 with 2 digits gives "-005", then "-0.05".
    val scaledString = if (scaledValue < 0) {
        "-" + (-scaledValue).toString().padStart(digits + 1, '0')
    } else {
        scaledValue.toString().padStart(digits + 1, '0')
    }

    val formatted = try {
        val integerPart = scaledString.substring(0, scaledString.length - digits)
        val fractionalPart = scaledString.substring(scaledString.length - digits)
        "$integerPart.$fractionalPart"
    } catch (e: Exception) {
        this.toString()
    }

    return if (keepTrailingZeros) {
        formatted
    } else {
        formatted.trimEnd('0').trimEnd('.')
    }
}
