/*
 * Builds the main desktop window's content: inside the decorated window scope it sets up
 * PreCompose and the theme, then draws the chat app with a shortcut window, followed by a toast.
 * On first composition it logs the startup time and listens for file-selection events. Callers own
 * all the state holders passed in, and this content only ever sets the window-on-top flag to
 * false.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.WindowState
import com.garnolio.kimichat.DesktopFileManager
import com.garnolio.kimichat.KimiApp
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.theme.KimiTheme
import com.garnolio.kimichat.ui.launcher.ShortCutWindowState
import moe.tlaster.precompose.PreComposeApp
import org.jetbrains.jewel.window.DecoratedWindowScope

/**
 * 主窗口
 */
class MainWindowContent(
  val decoratedWindowScope: DecoratedWindowScope,
  val darkMode: Boolean,
  val startTime: Long,
  val viewModel: MainViewModel,
  val application: ApplicationScope,
  val toastString: MutableState<ToastState>,
  val shortCutWindowState: ShortCutWindowState,
  val isDialogOpen: MutableState<Boolean>,
  val mainWindowState: WindowState,
  val windowIsTop: MutableState<Boolean>,
) {

  @Composable
  operator fun invoke() {
    decoratedWindowScope.PreComposeApp {
      KimiTheme(
        darkTheme = darkMode
      ) {
        //创建聊天展示界面
        val onCloseRequest = remember(application) {
          { application.exitApplication() }
        }
        // Remembered so the same lambda survives recomposition; it always reports false.
        val doToOpenID = remember {
          { -> false }
        }
        // Remembered as one stable lambda that does nothing, so KimiApp sees an unchanged callback
        // on each recomposition.
        val noOpCallback = remember {
          {}
        }
        //ui主窗口
        KimiApp(
          viewModel,
          onCloseRequest,
          false,
          doToOpenID,
          noOpCallback,
          shortcutContent = {
            ShortCutWindow(shortCutWindowState, isDialogOpen, mainWindowState)
          },
        )

        Toast(toastString)

      }
      // Keyed on Unit, so it starts once when this content enters composition, and the collector
      // stays active until the content leaves. For example, a startTime of 1000 with a current
      // time of 1350 prints 350.
      LaunchedEffect(key1 = Unit) {
        // 统计初始化耗时
        println("初始化时间:" + (currentTimeMillis() - startTime))
        // 选择文件时取消窗口置顶
        KimiEventBusCore.collect<Boolean>(eventKey = DesktopFileManager.selectFileEvent) {
          // Only a true event clears the on-top flag; a false event leaves it as it is.
          if(it == true){
            windowIsTop.value = false
          }
        }
      }
    }
  }

}
