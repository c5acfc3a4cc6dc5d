package com.garnolio.kimichat.common

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Width steps that keep widgets readable on wide desktop windows; used as `widthIn(max = ...)`
 * limits, from the side bar ([TINY]) up to whole pages ([HUGE]).
 */
object WidgetWidthSize {
    /** The history side bar. */
    val TINY: Dp = 260.dp

    /** Small cards and the first layout pass of a single image. */
    val SMALL: Dp = 320.dp

    /** Medium content such as a feed card or a dialog column. */
    val MIDDLE: Dp = 480.dp

    /** The main content column: chat messages, settings lists, buttons. */
    val BIG: Dp = 720.dp

    /** Full-page content. */
    val HUGE: Dp = 960.dp
}

/**
 * Width limits of images inside messages.
 */
object ImageWidthLimit {
    /** A single image before its real size is known. */
    val ONE_IMAGE_LIMIT: Dp = 360.dp
}
