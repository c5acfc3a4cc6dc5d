/*
 * Tests the String version comparisons: parts are ordered numerically, and some inputs make
 * neither comparison true.
 */
package com.garnolio.kimichat.utils

import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class VersionUtilsTest {
    @Test
    fun partsCompareAsNumbers() {
        // Part 10 beats part 9 numerically, though as text "10" would sort before "9".
        assertTrue("1.10.0".isGreaterVersionThan("1.9.5"))
        assertTrue("2.1.7".isSmallerVersionThan("2.1.8"))
    }

    @Test
    fun unequalLengthsBlanksAndTextCompareEqual() {
        assertFalse("1.2".isSmallerVersionThan("1.2.1"))
        assertFalse("".isGreaterVersionThan("1.0"))
        assertFalse("1.a".isGreaterVersionThan("1.0"))
    }
}
