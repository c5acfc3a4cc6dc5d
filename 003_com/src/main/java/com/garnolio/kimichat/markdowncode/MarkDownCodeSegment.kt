/*
 * Marks a start-to-end span with a colour and an optional bold style.
 */
package com.garnolio.kimichat.markdowncode

class MarkDownCodeSegment(
    val start: Int,
    val end: Int,
    val color: Int,
    val isBold: Boolean = false
)
