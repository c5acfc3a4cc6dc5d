/*
 * Wires the shortcut window's callbacks to the dialog-open flag and main window state, publishing
 * background changes through mainWindowToBackground, and keeps OS auto-launch in step with the
 * start-up setting.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.window.WindowState

import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.ui.launcher.ShortCutWindowState

import io.github.vinceglb.autolaunch.AutoLaunch

import kotlinx.coroutines.launch

@Composable
fun ShortCutKeyHost(
    shortCutWindowState: ShortCutWindowState,
    isDialogOpen: MutableState<Boolean>,
    mainWindowState: WindowState
) {
    ShortCutKey(
        shortCutWindowState = shortCutWindowState,
        hideOrShowMain = remember(shortCutWindowState) {
            {
                // Flipped before launching, so opening emits true and closing emits false twice.
                isDialogOpen.value = !isDialogOpen.value
                shortCutWindowState.changeToContent()

                kimiScope.launch {
                    KimiDataCenter.mainWindowToBackground.emit(isDialogOpen.value)
                    if (!isDialogOpen.value) {
                        println("快捷窗口关闭")
                        KimiDataCenter.mainWindowToBackground.emit(false)
                    }
                }
            }
        },
        showMain = {
            mainWindowState.isMinimized = false
        },
        hideAll = remember(shortCutWindowState) {
            {
                // Each call closes one layer: recording stops first, then a non-content view
                // returns to content, and only from content does the dialog close.
                if (shortCutWindowState.asrRecording) {
                    shortCutWindowState.asrRecording = false
                } else if (!shortCutWindowState.isContentType()) {
                    shortCutWindowState.changeToContent()
                } else {
                    isDialogOpen.value = false
                    println("快捷窗口 hideAll 关闭")
                    // tryEmit does not suspend, so it can be called from this plain callback.
                    KimiDataCenter.mainWindowToBackground.tryEmit(false)
                }
            }
        }
    )

    val autoLaunch = remember {
        AutoLaunch("com.garnolio.kimichat")
    }

    // Keyed on the flag value, so syncing runs on first composition and again whenever the setting
    // changes.
    LaunchedEffect(KimiDataCenter.desktopAutoStartUp.value) {
        syncAutoStart(autoLaunch)
    }

}
