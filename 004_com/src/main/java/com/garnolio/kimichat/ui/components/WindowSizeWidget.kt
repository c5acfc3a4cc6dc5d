/*
 * Chooses one of three caller-supplied layouts from the window's current width class and draws it
 * in a Box anchored top-start, so the shown layout can change as the window is resized.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass

@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun WindowSizeContainer(
    modifier: Modifier = Modifier,
    compactContent: @Composable () -> Unit,
    mediumContent: @Composable () -> Unit,
    expandedContent: @Composable () -> Unit
){
    // Only the width class is read below; the height class plays no part in the choice.
    val wsc = calculateWindowSizeClass()
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Exactly one lambda runs per composition; for example, a Medium width shows only
        // mediumContent.
        when(wsc.widthSizeClass){
            WindowWidthSizeClass.Compact ->{
                compactContent()
            }
            WindowWidthSizeClass.Medium ->{
                mediumContent()
            }
            WindowWidthSizeClass.Expanded ->{
                expandedContent()
            }
        }
    }
}
