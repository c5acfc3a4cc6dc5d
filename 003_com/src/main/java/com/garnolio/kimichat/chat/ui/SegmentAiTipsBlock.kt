/*
 * Puts a fixed 16 dp spacer ahead of AiTips, keeping the tips apart from whatever comes before
 * this block.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SegmentAiTipsBlock() {
    Spacer(Modifier.height(16.dp))
    AiTips()
}
