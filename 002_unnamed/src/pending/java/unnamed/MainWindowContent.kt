/*
 * Builds the main window's composable content by rendering KimiApp with shortcut-key handling and
 * an auto-launch effect, then a Toast driven by toastString. The shortcut callbacks share
 * isDialogOpen and shortCutWindowState, and they publish the dialog's visibility through
 * KimiDataCenter.mainWindowToBackground. Emits either run on mainScope or use tryEmit, so no
 * callback has to suspend.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.WindowState
import androidx.navigation.NavHostController
import com.garnolio.kimichat.KimiApp
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.launcher.ShortCutWindowState
import io.github.vinceglb.autolaunch.AutoLaunch
import kotlinx.coroutines.launch

class MainWindowContent(
    private val navController: NavHostController,
    private val viewModel: MainViewModel,
    private val applicationScope: ApplicationScope,
    private val toastString: KimiMutableState<ToastState>,
    private val shortCutWindowState: ShortCutWindowState,
    private val isDialogOpen: KimiMutableState<Boolean>,
    private val mainWindowState: WindowState,
) {
    /**
     * Because invoke is an operator, an instance is called like a composable function, for example
     * content().
     */
    @Composable
    operator fun invoke() {
        KimiApp(
            navController = navController,
            viewModel = viewModel,
            exitApp = { applicationScope.exitApplication() },
            false,
            keyEvents = {
                ShortCutKey(
                    shortCutWindowState = shortCutWindowState,
                    onToggleDialog = {
                        isDialogOpen.value = !isDialogOpen.value
                        shortCutWindowState.changeToContent()
                        mainScope.launch {
                            // Emits the toggled value; when the dialog closes, false is then
                            // emitted a second time, so collectors receive false twice for one
                            // close.
                            KimiDataCenter.mainWindowToBackground.emit(isDialogOpen.value)
                            if (!isDialogOpen.value) {
                                println("快捷窗口关闭")
                                KimiDataCenter.mainWindowToBackground.emit(false)
                            }
                        }
                    },
                    onRestoreMainWindow = {
                        mainWindowState.isMinimized = false
                    },
                    onHideAll = {
                        // Stop recording first, then return to content; only after that close the window.
                        if (shortCutWindowState.asrRecording) {
                            shortCutWindowState.asrRecording = false
                            return@ShortCutKey
                        }
                        if (!shortCutWindowState.isContentType()) {
                            // Reached only when not recording; a non-content view switches back
                            // and returns, so closing the window from recording takes three
                            // hideAll calls.
                            shortCutWindowState.changeToContent()
                            return@ShortCutKey
                        }
                        isDialogOpen.value = false
                        println("快捷窗口 hideAll 关闭")
                        KimiDataCenter.mainWindowToBackground.tryEmit(false)
                    })
                val autoLauncher = remember {
                    // remember keeps a single AutoLaunch instance across recompositions of
                    // keyEvents.
                    AutoLaunch(
                        "com.garnolio.kimichat"
                    )
                }
                LaunchedEffect(KimiDataCenter.desktopAutoStartUp.value) {
                    // The effect is keyed on desktopAutoStartUp's value, so desktopAutoStart runs
                    // again with the same launcher each time that setting changes.
                    desktopAutoStart(autoLauncher)
                }
            })
        // Toast is composed after KimiApp and reads its state from toastString.
        Toast(toastString)
    }
}
