/*
 * Compares dot-separated integer version strings part by part; blank, non-numeric or
 * different-length versions compare as equal, so both checks then return false.
 */
package com.garnolio.kimichat.utils

fun String.isSmallerVersionThan(other: String): Boolean {
    return this.compareVersionTo(other) < 0
}

fun String.isGreaterVersionThan(other: String): Boolean {
    return this.compareVersionTo(other) > 0
}

private fun String.compareVersionTo(other: String): Int {
    if (this.isBlank() || other.isBlank()) return 0
    return try {
        val thisParts = this.split('.').map { it.toInt() }
        val otherParts = other.split('.').map { it.toInt() }
        // Different part counts compare as equal: "1.2" against "1.2.0" gives 0.
        if (thisParts.size != otherParts.size) return 0
        thisParts.indices.forEach { i ->
            val thisPart = thisParts[i]
            val otherPart = otherParts[i]
            // The first differing part decides: "1.10" against "1.9" returns 1 because 10 > 9.
            if (thisPart > otherPart) return 1
            if (thisPart < otherPart) return -1
        }
        0
    } catch (t: Throwable) {
        0
    }
}
