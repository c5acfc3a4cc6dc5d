/*
 * Composable whose empty body adds nothing to the caller's layout or drawing.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Composable

@Composable
fun SegmentEmptyContent() {
    // 不显示任何内容
}
