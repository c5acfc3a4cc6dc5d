/*
 * Shows a borderless, transparent, always-on-top desktop window that hosts a chat view model
 * seeded with a question text. The composable remembers the window state, wraps the content in the
 * app theme and a rounded gray card, and builds the view model through a factory. It then places a
 * draggable top bar with a close button over the card. Both the system close request and the close
 * icon call askClose.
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
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.viewModelFactory
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiTheme
import com.garnolio.kimichat.topBarWindowInsets
import com.garnolio.kimichat.ui.launcher.getCurrentScreenPosition
import com.garnolio.kimichat.ui.roundRippleClickable

@Composable
fun askWindow(
    darkTheme: Boolean,
    askText: String,
    askClose: () -> Unit = {},
) {
    // The 800 by 600 dp size is passed both to getCurrentScreenPosition and to DpSize, so change
    // both together. rememberWindowState keeps this state across recompositions, so these values
    // only set where the window first opens.
    val state = rememberWindowState(
        position = getCurrentScreenPosition(800.dp, 600.dp),
        size = DpSize(800.dp, 600.dp)
    )
    // Transparent Compose Desktop windows need to be undecorated. The transparency lets the 40 dp
    // margin around the card show the shadow instead of a filled rectangle.
    Window(
        askClose,
        state,
        transparent = true,
        alwaysOnTop = true,
        decoration = WindowDecoration.Undecorated(),
    ) {
        KimiTheme(isDark = darkTheme) {
            // The modifier order matters. Padding comes first to leave the transparent margin. The
            // shadow comes before clip so it is not cut away. The background comes after clip so
            // the gray fill follows the 16 dp corners.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .padding(40.dp)
                    .shadow(10.dp, RoundedCornerShape(16.dp))
                    .fillMaxSize()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.Gray)
            ) {
                // viewModel only runs this initializer when the current store has no
                // ChatScreenViewModel yet. askText is therefore read once at creation, and later
                // changes to it do not reach an existing model.
                val screenModel =
                    viewModel<ChatScreenViewModel>(factory = viewModelFactory {
                        addInitializer(ChatScreenViewModel::class) {
                            val chatModel = ChatModel().apply {
                                inSecondlyPage = false
                                inDesktopFloatingWindow = true
                                inputText = askText
                            }
                            Log.e("MainActivity") { "创建" }
                            // onActivityCreate is called inside the factory, so it has already run
                            // before the model is handed back to the composable.
                            val vm = ChatScreenViewModel(chatModel).apply {
                                onActivityCreate()
                            }
                            vm
                        }
                    })
                // The window has no title bar, so this 50 dp strip at the top centre is the only
                // place the user can drag it. Its top corners are clipped to match the card.
                WindowDraggableArea(
                    modifier = Modifier.align(Alignment.TopCenter).height(50.dp)
                        .padding(2.dp)
                        .clip(
                            RoundedCornerShape(
                                topStart = 16.dp,
                                topEnd = 16.dp
                            )
                        ),
                ) {

                    // navigationIconContentColor is transparent, but the Icon sets its own tint
                    // from the theme, so the close icon stays visible.
                    CenterAlignedTopAppBar(
                        title = {},
                        navigationIcon = {
                            Icon(
                                Icons.Default.Close, "close",
                                Modifier.clip(CircleShape)
                                    .roundRippleClickable {
                                        // This is the same callback the window uses for its close
                                        // request.
                                        askClose()
                                    }
                                    .padding(4.dp),
                                tint = KimiComposeTheme.colors.textPrimary,
                            )
                        },
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = KimiComposeTheme.colors.fullSurface,
                            navigationIconContentColor = Color.Transparent,
                            titleContentColor = KimiComposeTheme.colors.textPrimary,
                            actionIconContentColor = Color.Transparent,
                            scrolledContainerColor = Color.Transparent,
                        ),
                        windowInsets = topBarWindowInsets(),

                    )
                }
            }
        }
    }
}
