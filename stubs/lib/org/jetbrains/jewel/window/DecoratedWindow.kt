// Stands in for Jewel's decorated window (org.jetbrains.jewel.window, IntelliJ's Compose window library),
// which Maven Central does not serve. Own code, written from the program's calls: DecoratedWindow(...)
// { ... } with a DecoratedWindowScope (a FrameWindowScope), its state, and the styles it reads.
// It hands the window on to Compose for Desktop's Window: on macOS the native frame is kept and the
// content runs under a transparent title bar; elsewhere the window is undecorated (Compose draws the
// resize borders) and TitleBar draws the minimize / maximize / close buttons.
package org.jetbrains.jewel.window

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowDecoration
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.rememberWindowState
import java.awt.Frame
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.foundation.theme.LocalComponentStyles
import org.jetbrains.jewel.window.styling.DecoratedWindowColors
import org.jetbrains.jewel.window.styling.DecoratedWindowMetrics
import org.jetbrains.jewel.window.styling.DecoratedWindowStyle
import androidx.compose.ui.graphics.Color

internal val isMacOs: Boolean =
    System.getProperty("os.name").orEmpty().lowercase().let { it.contains("mac") || it.contains("darwin") }

/** What the window looks like right now, as TitleBar sees it. */
@Immutable
data class DecoratedWindowState(
    val isActive: Boolean,
    val isFullscreen: Boolean,
    val isMinimized: Boolean,
    val isMaximized: Boolean,
) {
    companion object {
        fun of(window: ComposeWindow): DecoratedWindowState = DecoratedWindowState(
            isActive = window.isActive,
            isFullscreen = window.placement == WindowPlacement.Fullscreen,
            isMinimized = window.isMinimized,
            isMaximized = window.placement == WindowPlacement.Maximized,
        )
    }
}

/** Receiver of a decorated window's content: the Compose window scope plus the window's [state]. */
interface DecoratedWindowScope : FrameWindowScope {
    override val window: ComposeWindow
    val state: DecoratedWindowState
}

internal class DecoratedWindowScopeImpl(
    private val frameScope: FrameWindowScope,
    val windowState: WindowState,
    val icon: Painter?,
    val onCloseRequest: () -> Unit,
) : DecoratedWindowScope {
    override val window: ComposeWindow get() = frameScope.window
    override var state: DecoratedWindowState by mutableStateOf(DecoratedWindowState.of(frameScope.window))
}

/** The decorated window style that the current IntUiTheme provides (or a light default). */
val JewelTheme.Companion.defaultDecoratedWindowStyle: DecoratedWindowStyle
    @Composable @ReadOnlyComposable
    get() = LocalComponentStyles.current[DecoratedWindowStyle::class.java] as? DecoratedWindowStyle
        ?: DecoratedWindowStyle(
            DecoratedWindowColors(border = Color(0xFF5A5D6B), borderInactive = Color(0xFF5A5D6B)),
            DecoratedWindowMetrics.defaults(),
        )

/**
 * A top-level window whose title bar is drawn by the content (see [TitleBar]). The parameters are
 * those of Compose's Window; [style] gives the frame's border.
 */
@Composable
fun DecoratedWindow(
    onCloseRequest: () -> Unit,
    state: WindowState = rememberWindowState(),
    visible: Boolean = true,
    title: String = "",
    icon: Painter? = null,
    resizable: Boolean = true,
    enabled: Boolean = true,
    focusable: Boolean = true,
    alwaysOnTop: Boolean = false,
    onPreviewKeyEvent: (KeyEvent) -> Boolean = { false },
    onKeyEvent: (KeyEvent) -> Boolean = { false },
    style: DecoratedWindowStyle = JewelTheme.defaultDecoratedWindowStyle,
    content: @Composable DecoratedWindowScope.() -> Unit,
) {
    val currentOnCloseRequest by rememberUpdatedState(onCloseRequest)
    // Off macOS this stub leaves the window undecorated and draws its own border, unlike Jewel's
    // DecoratedWindow, which keeps the native frame through the JetBrains Runtime's custom title
    // bar.
    Window(
        onCloseRequest = { currentOnCloseRequest() },
        state = state,
        visible = visible,
        title = title,
        icon = icon,
        decoration = if (isMacOs) WindowDecoration.SystemDefault else WindowDecoration.Undecorated(),
        transparent = false,
        resizable = resizable,
        enabled = enabled,
        focusable = focusable,
        alwaysOnTop = alwaysOnTop,
        onPreviewKeyEvent = onPreviewKeyEvent,
        onKeyEvent = onKeyEvent,
    ) {
        val scope = remember(this, state, icon) {
            DecoratedWindowScopeImpl(this, state, icon) { currentOnCloseRequest() }
        }

        DisposableEffect(window) {
            if (isMacOs) {
                // The content runs under the native title bar; TitleBar leaves room for its buttons.
                window.rootPane.putClientProperty("apple.awt.fullWindowContent", true)
                window.rootPane.putClientProperty("apple.awt.transparentTitleBar", true)
                window.rootPane.putClientProperty("apple.awt.windowTitleVisible", false)
            }
            val listener = object : WindowAdapter() {
                override fun windowActivated(e: WindowEvent?) = refresh()
                override fun windowDeactivated(e: WindowEvent?) = refresh()
                override fun windowStateChanged(e: WindowEvent?) = refresh()
                override fun windowIconified(e: WindowEvent?) = refresh()
                override fun windowDeiconified(e: WindowEvent?) = refresh()
                private fun refresh() {
                    scope.state = DecoratedWindowState.of(window)
                }
            }
            window.addWindowListener(listener)
            window.addWindowStateListener(listener)
            scope.state = DecoratedWindowState.of(window)
            onDispose {
                window.removeWindowListener(listener)
                window.removeWindowStateListener(listener)
            }
        }

        // Without the system frame, a thin border marks the window's edge (not while maximized).
        val decoratedState = scope.state
        val showBorder = !isMacOs && style.metrics.borderWidth > 0.dp &&
            !decoratedState.isMaximized && !decoratedState.isFullscreen &&
            window.extendedState and Frame.MAXIMIZED_BOTH != Frame.MAXIMIZED_BOTH
        val borderColor = if (decoratedState.isActive) style.colors.border else style.colors.borderInactive
        Box(
            modifier = if (showBorder) Modifier.fillMaxSize().border(style.metrics.borderWidth, borderColor) else Modifier.fillMaxSize(),
        ) {
            scope.content()
        }
    }
}
