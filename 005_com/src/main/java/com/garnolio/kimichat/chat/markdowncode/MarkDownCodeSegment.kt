/*
 * Plain holder pairing a start and end position with a color and a bold flag.
 */
package com.garnolio.kimichat.chat.markdowncode

class MarkDownCodeSegment(
    val start: Int,
    val end: Int,
    val color: Int,
    val isBold: Boolean = false,
)
