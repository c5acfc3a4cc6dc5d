/*
 * Computes the main page drawer width as the current window width from getKimiWindowSize minus a
 * fixed 40 dp.
 */
@file:JvmName("ChatContextKt")

package com.garnolio.kimichat.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.getKimiWindowSize

@Composable
fun mainPageDrawerWidth(): Dp {
    val windowInfo = getKimiWindowSize()
    return windowInfo.widthDp - 40.dp
}
