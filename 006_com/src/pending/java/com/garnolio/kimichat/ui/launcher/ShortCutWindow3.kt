/*
 * Composes the shortcut window's body. On first show it raises and focuses the window, pins it on
 * top, reveals the content and then calls forbidMainFocus on the main dispatcher.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.window.FrameWindowScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShortCutWindow3(
    private val forbidMainFocus:(hideInToolBar:Boolean)->Unit,
    private val shortCutWindowState: ShortCutWindowState,
    private val closeCut:()->Unit,
    private val showMainWindow:(ShowMainWindowRequest)->Unit
) {
    @Composable
    fun FrameWindowScope.Content(){
        // The remember initializer raises and focuses the window during the first composition,
        // before the effect below repeats that and sets always-on-top.
        var showWindow  by remember {
            window.toFront()
            window.requestFocus()
            mutableStateOf(false)
        }
        LaunchedEffect(Unit) {
            window.toFront()
            window.requestFocus()
            window.isAlwaysOnTop = true
            // Setting this flag recomposes WindowContent with visibility true, so the content
            // appears only after the window is already on top.
            showWindow = true
            withContext(Dispatchers.Main){
                forbidMainFocusOnMain(forbidMainFocus)
            }
        }

        WindowContent(this,showWindow,shortCutWindowState,closeCut,showMainWindow)

    }
}
