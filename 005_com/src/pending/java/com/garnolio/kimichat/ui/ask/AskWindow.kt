/*
 * Shows a frameless, always-on-top 800×600 desktop window whose content is a rounded gray card
 * inset 40dp from the window edges. The window is placed by getCurrentScreenPosition for that same
 * size. The card's top 50dp strip is a drag handle holding a top app bar with a close icon. Both
 * the window's close request and a click on that icon end up calling askClose, so the caller
 * decides what closing means.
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
import androidx.compose.runtime.remember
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
import com.garnolio.kimichat.ui.launcher.getCurrentScreenPosition
import com.garnolio.kimichat.ui.roundRippleClickable

@Composable
fun askWindow(darkTheme: Boolean, askText: String, askClose: () -> Unit = {}) {
    // The same width and height go to getCurrentScreenPosition and DpSize, so the position is
    // worked out for the window's real size.
    val windowWidth = 800.dp
    val windowHeight = 600.dp
    // rememberWindowState uses these values only as initial state, so later recompositions do not
    // move or resize the window.
    val state = rememberWindowState(
        position = getCurrentScreenPosition(windowWidth, windowHeight),
        size = DpSize(windowWidth, windowHeight),
    )

    // Keyed on askClose, this keeps one lambda instance for onCloseRequest until the caller passes
    // a different callback.
    val close = remember(askClose) {
        {
            askClose()
        }
    }

    // Compose Desktop only allows a transparent window when it is undecorated. Transparency lets
    // the 40dp margin around the card stay see-through so the shadow shows.
    Window(
        onCloseRequest = close, state = state, visible = true, transparent = true,
        focusable = true,
        alwaysOnTop = true,
        decoration = WindowDecoration.Undecorated()
    ) {
        KimiTheme(darkTheme = darkTheme) {
            // Order matters here: padding comes before shadow so the shadow falls inside the
            // transparent margin, and clip comes before background so the gray fill gets rounded
            // corners.
            Box(
                modifier = Modifier
                    .padding(40.dp)
                    .shadow(
                        elevation = 10.dp,
                        shape = RoundedCornerShape(16.dp)
                    )
                    .fillMaxSize()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.Gray),
                contentAlignment = Alignment.Center,
            ) {
                // With no OS title bar, this strip is the only place the user can drag the window.
                // Its top corners are clipped to match the card's 16dp radius.
                WindowDraggableArea(
                    modifier = Modifier.align(Alignment.TopCenter)
                        .height(50.dp)
                        .padding(2.dp)
                        .clip(RoundedCornerShape(16.dp, 16.dp))
                ) {
                    CenterAlignedTopAppBar(
                        title = {
                        },
                        modifier = Modifier,
                        navigationIcon = {
                            Icon(
                                Icons.Default.Close,
                                contentDescription = "close",
                                modifier = Modifier.clip(CircleShape).roundRippleClickable {
                                    // This calls askClose directly rather than close, with the
                                    // same effect as a window close request.
                                    askClose()
                                }.padding(4.dp),
                                tint = KimiComposeTheme.colors.textPrimary
                            )
                        },
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = KimiComposeTheme.colors.fullSurface,
                            titleContentColor = KimiComposeTheme.colors.textPrimary,
                            scrolledContainerColor = Color.Transparent,
                            actionIconContentColor = Color.Transparent,
                            navigationIconContentColor = Color.Transparent,
                        ),
                        windowInsets = topBarWindowInsets(),
                    )
                }
            }
        }
    }
}
