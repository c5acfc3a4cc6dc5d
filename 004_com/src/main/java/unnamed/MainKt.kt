/*
 * Starts the desktop app and provides the window-level helpers it uses. main takes a
 * single-instance lock, prepares the environment and key-value store, then hands control to a
 * Compose application whose content is unnamed(). initAppServices wires services and global
 * managers synchronously, while loadAsyncResources does the slower native and data setup on a
 * background dispatcher. The other functions are window behaviours: syncing OS auto-start with a
 * stored setting, polling a cache-directory marker file to restore the window, and Modifier
 * extensions that turn paste, file drops and pointer presses into uploads or focus state.
 */
package unnamed

import androidx.compose.foundation.draganddrop.dragAndDropTarget
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.draganddrop.DragAndDropTransferAction
import androidx.compose.ui.draganddrop.awtTransferable
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.application
import com.garnolio.kimichat.AppServiceImpl
import com.garnolio.kimichat.JavaAudioPlayer
import com.garnolio.kimichat.initKimiKV
import com.garnolio.kimichat.isDesktopPaste
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.UserChatStuffManager
import com.garnolio.kimichat.account.runOnLogin
import com.garnolio.kimichat.base.ConfigObserver
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.DesktopFileManager
import com.garnolio.kimichat.common.DesktopServiceImpl
import com.garnolio.kimichat.common.cacheDirectory
import com.garnolio.kimichat.common.db.KimiDatabase
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.common.i18n.PCI18NManager
import com.garnolio.kimichat.common.image.KimiCommonImage
import com.garnolio.kimichat.common.service.ServiceManager
import com.garnolio.kimichat.data.KimiClawManager
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.WindowType
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.data.config.isDeepResearch
import com.garnolio.kimichat.desktop.DesktopInitializer
import com.garnolio.kimichat.desktop.SingleInstanceManager
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import com.garnolio.kimichat.mcp.ToolFactory
import com.garnolio.kimichat.mcptool.AppleScriptExecutor
import com.garnolio.kimichat.mcptool.files.AllowedDirectoriesTool
import com.garnolio.kimichat.mcptool.files.WriteFileTool
import com.garnolio.kimichat.service.AppsFlyerService
import com.garnolio.kimichat.service.PCFlyerServiceImpl
import com.garnolio.kimichat.service.PCPayServiceImpl
import com.garnolio.kimichat.service.PayService
import com.garnolio.kimichat.service.ServiceFactory
import com.garnolio.kimichat.setting.UserSettingManager
import com.garnolio.kimichat.setting.font.FontScaleManager
import com.garnolio.kimichat.setting.snippet.SnippetManager
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.utils.NetworkType
import com.garnolio.kimichat.utils.setCurrentNetwork
import io.github.vinceglb.autolaunch.AutoLaunch
import java.awt.Image
import java.awt.Toolkit
import java.awt.datatransfer.Clipboard
import java.awt.datatransfer.DataFlavor
import java.io.File
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.not_supported
import kotlin.coroutines.coroutineContext
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun main() {

    // 检查单实例
    if (!SingleInstanceManager.lockInstanceAndInit()) {
        // When the lock call returns false, the process exits with status 0 before any environment
        // setup or window creation runs.
        exitProcess(0)
    }
    DesktopInitializer.initEnvironment()
    DesktopInitializer.initGraphicsProperties()
    initKimiKV()

    // application blocks the calling thread while the app runs and, with its default settings,
    // ends the process when the app exits, so nothing placed after it would run during normal use.
    application {
        unnamed()
    }
}


/**
 * Steps run synchronously in the listed order, but the login block and the two service factories
 * are only passed in as lambdas here and are not run by this function.
 */
internal fun initAppServices(debug: Boolean, originFontScale: Float) {
    //初始化通用的Service
    ServiceManager.init(AppServiceImpl())
    ServiceManager.desktopService = DesktopServiceImpl()

    //初始化APP相关的基础数据
    AppEnv.init(
        debug = debug,
        buildCode = 40,
        versionName = "2.1.8",
        channel = KimiAppThirdNativeLauncher.getChannel(),
    )

    //初始化图片缓存
    KimiCommonImage.init(cacheDirectory + "/image_cache/")

    //初始化全局配置
    ConfigManager.init()
    ConfigObserver.init()

    WelcomeServiceManager.init()

    UserChatStuffManager.init()

    // The Kimi Claw bots follow the signed-in user: read on each login, cleared on logout.
    KimiClawManager.init()

    PCI18NManager.init()

    //初始化字体
    FontScaleManager.updateOriginFontScale(originFontScale)

    // 初始化账号系统
    runOnLogin {
        // The current user's id is passed in, so the database that gets opened depends on which
        // account is signed in.
        KimiDatabase.init(AccountManager.currentUser.id)
        AccountManager.startAutoRefresh()

        UserSettingManager.initUserSetting()
    }

    // The three desktop tool instances are built here and handed to ToolFactory in a single call,
    // in this list order.
    ToolFactory.registerToolSets(
        listOf(
            AppleScriptExecutor(),
            WriteFileTool(),
            AllowedDirectoriesTool()
        )
    )
    
    
    // 注册Desktop平台的服务实现
    ServiceFactory.register(PayService::class) { PCPayServiceImpl() }
    // Each factory is a lambda, so an implementation is only built when the factory is invoked,
    // not during this registration.
    ServiceFactory.register(AppsFlyerService::class) { PCFlyerServiceImpl() }
}

internal suspend fun loadAsyncResources() {
    // The whole body runs on Dispatchers.Default, so the caller suspends without blocking its own
    // thread. Steps run one after another, so an exception from any step skips the later ones and
    // propagates to the caller.
    withContext(Dispatchers.Default) {
        //初始化异常日志库
        KimiAppThirdNativeLauncher.initSentry()

        KimiAppThirdNativeLauncher.initParfait()

        KimiAppThirdNativeLauncher.initAppLog()

        //准备音频播放器
        JavaAudioPlayer.init()

        //初始化Snippet数据
        SnippetManager.init()

        //初始化订阅数据
        SubscriptionManager.init()

        //初始化NetWork
        setCurrentNetwork(NetworkType.WIFI)
    }
}

/**
 * 开机自启动的处理
 */
@Composable
internal fun handleAutoStartUp() {
    // remember keeps one AutoLaunch instance across recompositions instead of building a new one
    // each time.
    val launch = remember { AutoLaunch("com.garnolio.kimichat") }
    // Reading the state here subscribes this composable to it, and using the value as the effect
    // key restarts the effect each time the setting flips.
    val desktopAutoStartUp = KimiDataCenter.desktopAutoStartUp.value
    LaunchedEffect(desktopAutoStartUp) {
        try {
            // The current value is read again instead of the captured key. Each branch checks the
            // OS state first, so when it already matches, for example enabled while the setting is
            // true, no call is made.
            if (KimiDataCenter.desktopAutoStartUp.value) {
                if (!launch.isEnabled()) {
                    launch.enable()
                }
            } else {
                if (launch.isEnabled()) {
                    launch.disable()
                }
            }
        } catch (e: Exception) {
            // Failures are only printed, so the stored setting can disagree with the OS state
            // until the next change retries.
            e.printStackTrace()
        }
    }
}

/**
 * Windows里重复点击应用了
 */
internal suspend fun handleWindowsReClick(scope: CoroutineScope, focusFlow: MutableSharedFlow<Boolean>, windowState: WindowState, onVisible: () -> Unit) {
    // Loops until the calling coroutine is cancelled, with delay as the cancellation point.
    // Deleting the marker before restoring means each created file triggers exactly one restore.
    while (true) {
        delay(1000)
        val reClick = File(cacheDirectory, "freefile.txt")
        if (reClick.exists()) {
            reClick.delete()
            // Restoring runs in the given scope, so the polling loop is not held up by onVisible
            // or by an emit that has to wait.
            scope.launch {
                onVisible()
                // Order is onVisible, then un-minimize, then emit true, so focus is requested only
                // after the window is visible and restored.
                windowState.isMinimized = false
                focusFlow.emit(true)
            }
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
internal fun Modifier.handlePasteEvents(viewModel: MainViewModel): Modifier {
    // Returning true consumes the key event before the focused field sees it. Returning false lets
    // the normal text paste go ahead.
    return this.onPreviewKeyEvent {
        if (it.isDesktopPaste()) {
            // 在事件回调中执行剪贴板操作
            try {
                val toolkit = Toolkit.getDefaultToolkit()
                val clipboard: Clipboard = toolkit.systemClipboard
                // A null result here, or any transfer failure, throws inside the try and ends as
                // false, i.e. not handled.
                val contents = clipboard.getContents(null)

                // 直接处理图片
                if (!contents.isDataFlavorSupported(DataFlavor.stringFlavor) && contents.isDataFlavorSupported(DataFlavor.imageFlavor)) {
                    val image = contents.getTransferData(DataFlavor.imageFlavor)
                    // If deep research is the selected task, nothing is uploaded and false is
                    // returned, leaving the event to the default handlers.
                    if (image is Image && !viewModel.chatViewModel.model.chatTasksState.selectedTask.isDeepResearch()) {
                        DesktopFileManager.uploadImgWithFile(image, viewModel.chatViewModel.chatFile.chatFileManagerCallback)
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            } catch (e: Exception) {
                // 忽略剪贴板操作异常
                false
            }
        } else {
            false
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
internal fun Modifier.handleDragAndDrop(viewModel: MainViewModel): Modifier {
    val dragAndDrop = object : DragAndDropTarget {

        // True means the drop was handled. If the filter leaves no files, or deep research is
        // selected, a toast is shown and true is still returned. False comes only when the payload
        // is not a list or when reading it throws.
        override fun onDrop(event: DragAndDropEvent): Boolean {
            return try {
                // 处理文件拖放
                val files = event.awtTransferable.getTransferData(DataFlavor.javaFileListFlavor)
                if (files is List<*>) {
                    // An element that is not a File throws a ClassCastException, which the catch
                    // below turns into false.
                    var uploadFiles = files.map { it as File }
                    uploadFiles = uploadFiles.filter {
                        // The model's video support decides which type check is used, and it is
                        // queried once for each file.
                        if (viewModel.chatViewModel.model.supportVideo()) { // 模型是否支持视频
                            FileTypeUtils.isKimiSupportType(it.name)
                        } else {
                            FileTypeUtils.isKimiSupportTypeWithoutVideo(it.name)
                        }
                    }
                    if (uploadFiles.isNotEmpty()) {
                        if (!viewModel.chatViewModel.model.chatTasksState.selectedTask.isDeepResearch()) {
                            DesktopFileManager.uploadFileWithFile(
                                UploadContext(),
                                uploadFiles,
                                viewModel.chatViewModel.chatFile.chatFileManagerCallback
                            )
                            return true
                        }
                    }
                    // 文件类型或文件参数不匹配，提示不支持
                    showToast(Res.string.not_supported)
                    return true

                }
                false
            } catch (e: Exception) {
                // 忽略拖拽操作异常
                false
            }
        }

        // This callback and the ones after it only call the interface defaults and add no
        // behaviour.
        override fun onStarted(event: DragAndDropEvent) {
            super.onStarted(event)
        }

        override fun onEntered(event: DragAndDropEvent) {
            super.onEntered(event)
        }

        override fun onMoved(event: DragAndDropEvent) {
            super.onMoved(event)
        }

        override fun onExited(event: DragAndDropEvent) {
            super.onExited(event)
        }

        override fun onChanged(event: DragAndDropEvent) {
            super.onChanged(event)
        }

        override fun onEnded(event: DragAndDropEvent) {
            super.onEnded(event)
        }
    }

    // 使用DragAndDrop处理文件拖放
    return this.dragAndDropTarget(
        shouldStartDragAndDrop = { event ->
            event.action == DragAndDropTransferAction.Copy || event.action == DragAndDropTransferAction.Move
        },
        target = dragAndDrop
    )
}

internal fun Modifier.handleFocusEvents(): Modifier {
    // Keying on Unit starts the input block once and keeps it running across recompositions.
    return this.pointerInput(Unit) {
        // 跟踪主窗口点击，更新焦点状态
        val coroutine = coroutineContext
        awaitPointerEventScope {
            while (coroutine.isActive) {
                val event = awaitPointerEvent()
                // Only presses and releases mark the main window active. Events are observed but
                // not consumed, so child handlers still receive them.
                if (event.type == PointerEventType.Press || event.type == PointerEventType.Release) {
                    KimiDataCenter.activeWindowType = WindowType.Main
                }
            }
        }
    }
}
