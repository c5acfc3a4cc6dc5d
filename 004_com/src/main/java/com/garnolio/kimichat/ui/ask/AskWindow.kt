/*
 * Shows a floating desktop window, 800 by 600 dp, with no system frame, a transparent background
 * and always on top. Inside it sits a gray rounded card inset 40 dp, with a draggable top strip
 * that holds a close icon. The window's close request and the close icon both call askClose, so
 * the caller decides how to remove the window. The contents are built inside KimiTheme(darkTheme),
 * and their colors come from KimiComposeTheme.
 */
package com.garnolio.kimichat.ui.ask

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.window.WindowDraggableArea
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowDecoration
import androidx.compose.ui.window.rememberWindowState

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiTheme
import com.garnolio.kimichat.topBarWindowInsets
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.launcher.getCurrentScreenPosition

@Composable
fun askWindow(darkTheme: Boolean, askText: String, askClose: () -> Unit = {}) {

    // The same 800 by 600 dp is passed here and to DpSize below, so change both together or the
    // window is placed for the wrong size.
    val window = getCurrentScreenPosition(dialogWidthDp = 800.dp, dialogHeightDp = 600.dp)
    // rememberWindowState uses the position and size only when the state is first created, so
    // later recompositions do not move or resize the window.
    val state = rememberWindowState(position = window, size = DpSize(800.dp, 600.dp))
    // Undecorated drops the system title bar and buttons, so the draggable strip and close icon
    // below are the only built-in ways to move or close the window. Compose Desktop needs an
    // undecorated window for transparent = true.
    Window(
        decoration = WindowDecoration.Undecorated(),
        state = state,
        transparent = true,
        alwaysOnTop = true,
        onCloseRequest = { askClose() }
    ) {
        KimiTheme(darkTheme) {
            // Modifier order matters: padding first leaves a 40 dp see-through margin for the 10
            // dp shadow, shadow comes before clip so it is not cut off, and clip comes before
            // background so the gray follows the 16 dp corners. This gives a 720 by 520 dp card.
            Box(
                modifier = Modifier.padding(40.dp).shadow(
                    elevation = 10.dp,
                    shape = RoundedCornerShape(16.dp)
                )
                    .fillMaxSize()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.Gray),
                contentAlignment = Alignment.Center
            ) {
                // Dragging this 50 dp strip moves the whole window. After the 2 dp padding, 46 dp
                // is left for content, and its top corners match the card's radius.
                WindowDraggableArea(
                    modifier = Modifier.align(Alignment.TopCenter)
                        .height(50.dp)
                        .padding(2.dp)
                        .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
                ) {

                    // The action and navigation icon colors are transparent, but the Icon sets its
                    // own tint, so the close button still shows.
                    CenterAlignedTopAppBar(
                        modifier = Modifier,
                        windowInsets = topBarWindowInsets(),
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = KimiComposeTheme.colors.fullSurface,
                            titleContentColor = KimiComposeTheme.colors.textPrimary,
                            scrolledContainerColor = Color.Transparent,
                            actionIconContentColor = Color.Transparent,
                            navigationIconContentColor = Color.Transparent
                        ),
                        title = { },
                        navigationIcon = {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = "close",
                                tint = KimiComposeTheme.colors.textPrimary,
                                modifier = Modifier.clip(CircleShape)
                                    .roundRippleClickable(
                                        false,
                                        pressColor = KimiComposeTheme.colors.fillsF2,
                                        normalColor = KimiComposeTheme.colors.fillsF1,
                                        onClick = {
                                            askClose()
                                        }
                                    )
                                    .padding(4.dp)
                            )
                        },
                    )
                }
            }
        }
    }
}
