/*
 * Holds platform settings; its single flag defaults to true when omitted.
 */
package com.garnolio.kimichat.com.moonshot

data class PlatformConfig(
    val isNormalFlavor: Boolean = true
)
