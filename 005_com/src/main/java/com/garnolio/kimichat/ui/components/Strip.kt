/*
 * Pairs a starting y coordinate with a height in one immutable value.
 */
package com.garnolio.kimichat.ui.components

internal data class Strip(val yStart: Int, val height: Int)
