/*
 * Builds the launcher window's content: a full-size layer behind a centered card that holds
 * LauncherScreen, a fading search hint and a toast overlay. The class keeps the window state and
 * callbacks it is built with and passes them to LauncherScreen each time it is invoked as a
 * composable. Search text is kept only in local remembered state. LauncherScreen reports it
 * through a callback, and the hint shows while the text is non-empty. Content type changes are
 * written straight onto the shared ShortCutWindowState.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowScope
import androidx.lifecycle.viewmodel.compose.viewModel

import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.launcher.state.ContentType

import unnamed.Toast
import unnamed.ToastState

/**
 * Every constructor value is held for the life of the instance. toastString is a MutableState, so
 * any holder of the same reference can change what the toast is given.
 */
class WindowContentComposable(
    private val toastString: MutableState<ToastState?>,
    private val windowScope: WindowScope,
    private val shortCutWindowState: ShortCutWindowState,
    private val focusRequester: FocusRequester,
    private val closeCut: () -> Unit,
    private val showMainWindow: (ShowMainWindowRequest) -> Unit,


    ) {
    @Composable
    operator fun invoke() {
        // The factory lambda runs only when no MainViewModel exists yet for the current owner, so
        // recompositions reuse one instance.
        val viewModel: MainViewModel = viewModel { MainViewModel() }

        // Starts empty, so the hint starts hidden. It survives recomposition but resets if this
        // composable leaves composition.
        val searchText = remember { mutableStateOf("") }
        // The empty click handler takes clicks that land on the backdrop around the card.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .noRippleClickable {
                }
                .pointerInput(Unit) {
                    // Keyed on Unit, so this pointer block starts once and is not restarted on
                    // recomposition.
                    windowPointerBlock()
                }, contentAlignment = Alignment.Center
        ) {
            // Height is capped at 400dp but can shrink to its content. Border and background share
            // the 12dp shape so their corners line up.
            Box(
                Modifier
                    .noRippleClickable {
                        //点击阻断事件传播
                    }
                    .shadow(
                        elevation = 30.dp,
                        shape = RoundedCornerShape(12.dp),
                        ambientColor = Color(0x30000000),
                        spotColor = Color(0x30000000)
                    )
                    .width(560.dp)
                    .heightIn(max = 400.dp)
                    .border(
                        BorderStroke(1.dp, KimiComposeTheme.colors.separatorsS1),
                        RoundedCornerShape(
                            12.dp
                        )
                    )
                    .background(
                        KimiComposeTheme.colors.bgPrimary,
                        RoundedCornerShape(
                            12.dp
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                LauncherScreen(
                    windowScope,
                    shortCutWindowState,
                    focusRequester,
                    viewModel,
                    closeCut,
                    showMainWindow,
                    updateSearchText = { searchText.value = it },
                    updateContentType = { shortCutWindowState.currentContentType = it },
                )
                // Declared after LauncherScreen, so the hint draws on top of it, 16dp above the
                // card's bottom edge.
                AnimatedVisibility(
                    visible = searchText.value.isNotEmpty(),
                    modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp),
                    enter = fadeIn(),//入场动画
                    exit = fadeOut()//退场动画
                ) {
                    SearchHint(searchText)
                }
            }

            // Placed last in the outer Box, so the toast draws above the card.
            Toast(toastString)
        }
    }

}
