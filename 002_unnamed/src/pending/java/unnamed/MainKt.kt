/*
 * Starts the desktop app only after a single-instance check, and supplies the composables and
 * platform hooks the main UI uses. On Windows, lockInstanceAndInit takes a named mutex and
 * releases it in a shutdown hook. If another process already holds the mutex, the existing window
 * is raised and this process exits before any UI is built. ShortCutKey stays inert until the
 * shortcut guide is accepted, then installs a native key listener through GlobalHotkey, and
 * rebuilds it when a counter changes. Toast shows a non-focusable popup, and
 * setupDockClickListener relays AWT Desktop app events to callbacks.
 */
package unnamed

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.window.application
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener
import com.garnolio.kimichat.GlobalHotkey
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.common.cacheDirectory
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.jna.MacApplicationServices
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiPopup
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.launcher.ShortCutGuide
import com.garnolio.kimichat.ui.launcher.ShortCutWindowState
import com.sun.jna.Platform
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.WinNT
import com.sun.jna.platform.win32.WinUser
import java.awt.Desktop
import java.awt.desktop.AppForegroundEvent
import java.awt.desktop.AppForegroundListener
import java.awt.desktop.AppHiddenEvent
import java.awt.desktop.AppHiddenListener
import java.awt.desktop.AppReopenedEvent
import java.awt.desktop.AppReopenedListener
import java.io.File
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_push_pin_24
import kotlinx.coroutines.cancel
import org.jetbrains.compose.resources.painterResource

const val PC_TAG = "pc_main"

/**
 * Holds the handle this process owns after acquireMutex succeeds; every failed acquire path resets
 * it to null, and releaseMutex clears it after closing.
 */
var mutex: WinNT.HANDLE? = null
/**
 * Serves both as the mutex name and as the exact window title bringExistingInstanceToFront
 * searches for, so the main window title must equal it for the running instance to be raised.
 */
private val MUTEX_NAME = "Kimi 智能助手"
fun main() {
    // Must run before application starts; false means another instance holds the lock, so the
    // process exits without building any window.
    val result = lockInstanceAndInit()
    if (!result) {
        System.exit(0)
        return
    }
    application {
        Index()
    }
}

/**
 * Forwards foreground, background and reopen events to the callbacks, while hidden and unhidden
 * events are only printed; when Desktop is unsupported nothing is registered and the callbacks
 * never fire.
 */
fun setupDockClickListener(
    appMovedToBackground: () -> Unit,
    appRaisedToForeground: () -> Unit,
    appReopened: () -> Unit
) {
    if (Desktop.isDesktopSupported()) {
        val desktop = Desktop.getDesktop()

        // 监听应用进入前台、移到后台事件
        desktop.addAppEventListener(object : AppForegroundListener {
            override fun appRaisedToForeground(e: AppForegroundEvent) {
                println("应用程序坞图标被点击，应用进入前台")
                appRaisedToForeground()
            }

            override fun appMovedToBackground(e: AppForegroundEvent) {
                println("应用主屏移到后台")
                appMovedToBackground()
            }
        })

        desktop.addAppEventListener(object : AppReopenedListener {
            override fun appReopened(e: AppReopenedEvent?) {
                println("应用 appReopened")
                appReopened()
            }
        })
        desktop.addAppEventListener(object : AppHiddenListener {
            override fun appHidden(e: AppHiddenEvent?) {
                println("应用 appHidden")
            }

            override fun appUnhidden(e: AppHiddenEvent?) {
                println("应用 appUnhidden")
            }
        })
    }
}

@Composable
private fun Pin(pinned: Boolean) {
    // Tilts the icon to 45 degrees when unpinned and back to 0 when pinned, animating the change
    // instead of snapping.
    val rotateAngle = animateFloatAsState(targetValue = if (pinned) 0f else 45f)
    Icon(
        modifier = Modifier
            .rotate(rotateAngle.value)
            .clip(CircleShape)
            .size(24.dp)
            .padding(2.dp),
        painter = painterResource(Res.drawable.ic_push_pin_24),
        contentDescription = "close",
        tint = KimiComposeTheme.colors.iconInvert,
    )
}

@Composable
private fun ShortCutKey(
    state: ShortCutWindowState,
    isDialogOpen: () -> Unit,
    onOpen: () -> Unit,
    hideAll: () -> Unit,
) {
    // Starts from the stored "short_cut_guide_key" flag, defaulting to false; the guide's callback
    // flips it to true, which is what enables hotkey registration below.
    var showShortCutWindow by remember {
        KimiMutableState(
            KimiKV.default.getBoolean(
                "short_cut_guide_key",
                false
            )
        )
    }
    ShortCutGuide(showShortCutWindow) {
        showShortCutWindow = true
    }

    if (showShortCutWindow) {
        // pressCount becomes the DisposableEffect key inside initGlobalHotKey, so incrementing it
        // disposes the current listener and registers a fresh one.
        var pressCount by remember { KimiMutableState(0) }
        var showError by remember { KimiMutableState(false) }
        initGlobalHotKey(state, pressCount, isDialogOpen, onOpen, hideAll) {
            showError = true
        }

        // Restarts whenever initGlobalHotKey reports an error. On macOS without accessibility
        // permission it waits for a foreground event with permission now granted, bumps pressCount
        // to force re-registration, then cancels its own coroutine to stop collecting.
        LaunchedEffect(showError) {
            if (showError && Platform.isMac() && !MacApplicationServices.checkAccessibilityPermission()) {
                KimiDataCenter.appForegroundFlow.collect {
                    if (it && MacApplicationServices.checkAccessibilityPermission()) {
                        pressCount++
                        println("重新注册全局快捷键完成，手动取消")
                        cancel("重新注册全局快捷键完成，手动取消")
                    }
                }
            }
        }
    }
}

/**
 * Rebuilds and registers the listener each time count changes and unregisters it in onDispose, so
 * only one listener from this call site is live at a time; onHotkey goes to GlobalHotkey.init, and
 * ShortCutKey uses it to set showError.
 */
@Composable
private fun initGlobalHotKey(
    state: ShortCutWindowState,
    count: Int = 0,
    isDialogOpen: () -> Unit,
    onOpen: () -> Unit,
    hideAll: () -> Unit,
    onHotkey: () -> Unit,
) {
    DisposableEffect(count) {
        println("注册全局快捷键")
        // 注册 NativeKeyListener
        val nativeKeyListener = object : NativeKeyListener {
            override fun nativeKeyPressed(e: NativeKeyEvent) {
                // Keys are ignored while the launcher is capturing a shortcut or a file is being
                // selected, so those modes don't leave entries in the pressed-key record.
                if (KimiDataCenter.inLauncherShortSelectMode || state.inSelectFileState) {
                    println("快捷键输入模式和文件选择模式下下不处理")
                    return
                }
                val keyText = NativeKeyEvent.getKeyText(e.keyCode)
                // Records each key text once, so repeated pressed events for a held key add
                // nothing.
                if (!GlobalHotkey.pressedKeysText.contains(keyText)) {
                    GlobalHotkey.pressedKeysText.add(keyText)
                    println("添加快捷键：$keyText")
                }

            }

            override fun nativeKeyReleased(e: NativeKeyEvent) {
                if (KimiDataCenter.inLauncherShortSelectMode || state.inSelectFileState) {
                    println("快捷键输入模式和文件选择模式下下不处理")
                    return
                }
                // Matches only when the configured set is non-empty and both collections have the
                // same size and agree pair by pair in iteration order. For example, pressed [Ctrl,
                // K] against configured [Ctrl, K] fires on the first release, but the same keys
                // iterated in a different order do not match.
                if (KimiDataCenter.globalHotKeySet.isNotEmpty() && GlobalHotkey.pressedKeysText.size == KimiDataCenter.globalHotKeySet.size &&
                    GlobalHotkey.pressedKeysText.zip(KimiDataCenter.globalHotKeySet)
                        .all { (current, target) -> current == target }
                ) {
                    isDialogOpen()
                    Log.d(PC_TAG) { "命中全局快捷键" }
                }
                // Escape calls hideAll on release whether or not the hotkey matched.
                if (e.keyCode == NativeKeyEvent.VC_ESCAPE) {
                    hideAll()
                    Log.d(PC_TAG) { "Key Pressed esc: ${e.keyCode}" }
                }
                // Removal comes after the match check, so the check still sees the full
                // combination when the first key of it is released.
                GlobalHotkey.pressedKeysText.remove(NativeKeyEvent.getKeyText(e.keyCode))
                Log.d(PC_TAG) { "Key Released: ${NativeKeyEvent.getKeyText(e.keyCode)}" }
            }

            override fun nativeKeyTyped(e: NativeKeyEvent) {
                Log.d(PC_TAG) { "Key Typed: ${NativeKeyEvent.getKeyText(e.keyCode)}" }
            }
        }
        GlobalHotkey.init(nativeKeyListener, onHotkey)
        onDispose {
            GlobalHotkey.unInit(nativeKeyListener)
        }
    }
}

/**
 * Renders only while duration is positive; focusable = false keeps keyboard focus on the
 * underlying window.
 */
@Composable
fun Toast(state: MutableState<ToastState>) {
    val toastState = state.value
    if (toastState.duration > 0) {
        KimiPopup(
            alignment = Alignment.Center,
            properties = PopupProperties(
                focusable = false
            )
        ) {
            Box(
                modifier = Modifier
                    .background(Color(0xFF5D5E67), RoundedCornerShape(12.dp))
                    .padding(12.dp)
                    .focusable(false),
                contentAlignment = Alignment.Center
            ) {
                KimiText(
                    text = toastState.message,
                    modifier = Modifier.focusable(false),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp
                    )
                )
            }
            // Keyed on the message, so a new message restarts the delay while an unchanged one
            // keeps the running effect.
            LaunchedEffect(toastState.message) {
                dismissAfterDelay(toastState, state)
            }
        }
    }
}

/**
 * On macOS it returns true without locking. Elsewhere, failing to take the mutex raises the
 * existing window, creates freefile.txt in the cache directory if absent, and returns false.
 * Success registers a shutdown hook that releases the mutex and returns true.
 */
fun lockInstanceAndInit(): Boolean {
    if (Platform.isMac()) {
        return true
    }
    if (!acquireMutex()) {
        bringExistingInstanceToFront()
        val file = File(cacheDirectory, "freefile.txt")
        if (!file.exists()) {
            file.createNewFile()
        }
        return false
    } else {
        // The hook releases and closes the mutex when the JVM shuts down normally.
        Runtime.getRuntime().addShutdownHook(Thread { releaseMutex() })
        return true
    }
}

/**
 * Creates the mutex without initial ownership. Any nonzero GetLastError, such as the mutex already
 * existing, closes the handle and fails. Otherwise a zero-timeout WaitForSingleObject must return
 * 0, meaning the mutex is now owned, for success; any other result closes the handle, so every
 * failure leaves mutex null.
 */
private fun acquireMutex(): Boolean {
    return try {
        // 尝试创建互斥锁
        mutex = Kernel32.INSTANCE.CreateMutex(null, false, MUTEX_NAME)
        if (mutex == null) {
            false // 互斥锁创建失败
        } else {
            val errorCode = Kernel32.INSTANCE.GetLastError()
            if (errorCode != 0) {
                // 互斥锁已存在（或创建出错）时放弃
                Kernel32.INSTANCE.CloseHandle(mutex)
                mutex = null
                return false
            }
            // 尝试立即获取互斥锁
            if (Kernel32.INSTANCE.WaitForSingleObject(mutex, 0) == 0) {
                return true
            }
            Kernel32.INSTANCE.CloseHandle(mutex)
            mutex = null
            false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * Releases ownership before closing the handle, and does nothing when mutex is null.
 */
private fun releaseMutex() {
    if (mutex != null) {
        try {
            Kernel32.INSTANCE.ReleaseMutex(mutex)
            Kernel32.INSTANCE.CloseHandle(mutex)
            mutex = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Finds a top-level window by exact title; SW_RESTORE un-minimises it before it is brought to the
 * foreground, and nothing happens if no window has that title.
 */
private fun bringExistingInstanceToFront() {
    val hwnd = User32.INSTANCE.FindWindow(null, MUTEX_NAME)
    if (hwnd != null) {
        User32.INSTANCE.ShowWindow(hwnd, WinUser.SW_RESTORE)
        // 将已存在的窗口置顶
        User32.INSTANCE.SetForegroundWindow(hwnd)
        User32.INSTANCE.BringWindowToTop(hwnd)
    }
}
