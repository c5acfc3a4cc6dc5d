/*
 * Drawer width is window width minus 40 dp: 400 dp gives 360 dp.
 */
package com.garnolio.kimichat.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.getKimiWindowSize

@Composable
fun mainPageDrawerWidth(): Dp {
    return getKimiWindowSize().widthDp.minus(40.dp)
}
