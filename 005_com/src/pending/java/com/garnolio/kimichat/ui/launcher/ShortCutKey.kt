/*
 * Registers the global hotkey once the shortcut guide has been completed, gated on accessibility
 * permission. With permission, initGlobalHotKey runs on each composition. Without it, a dialog is
 * shown and permission is requested. A persisted flag stops the dialog from coming back once the
 * user has acted on it. On macOS, a hotkey error starts a foreground watcher that bumps key to
 * register again after permission is granted. On Windows, each return to the foreground checks the
 * hook and registers it again if it is gone.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.garnolio.kimichat.GlobalHotkey
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.jna.MacApplicationServices
import com.garnolio.kimichat.permission.AccessibilityPermission
import com.garnolio.kimichat.ui.components.KimiDialog
import com.sun.jna.Platform
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.initGlobalHotKey
import kotlin.system.exitProcess

/**
 * Persisted flag for the accessibility dialog. Once it is true, the dialog is hidden and
 * permission is no longer requested automatically.
 */
private const val SHOW_ACCESSIBILITY_DIALOG = "show_accessibility_dialog"
private const val SHOW_ACCESSIBILITY_DIALOG_TIP = "show_accessibility_dialog_tip"

/**
 * 全局快捷键
 */
@Composable
fun ShortCutKey(shortCutWindowState: ShortCutWindowState, isDialogOpen: () -> Unit, showWindow: () -> Unit) {
    // remember means the KV value is read only on the first composition.
    val shortCutGuideState = remember {
        KimiMutableState(KimiKV.default.getBoolean("short_cut_guide_key", false))
    }
    val hasShowAccessibilityDialog = remember {
        KimiMutableState(KimiKV.default.getBoolean(SHOW_ACCESSIBILITY_DIALOG, false))
    }

    // 快捷键引导
    ShortCutGuide(shortCutGuideState.value) {
        shortCutGuideState.value = true
    }

    // Until the guide is done, nothing below runs, so no hotkey is registered and no permission
    // dialog is shown.
    if (!shortCutGuideState.value) {
        return
    }

    // Counter passed to initGlobalHotKey. It starts at 0, and the macOS watcher increments it so a
    // new value reaches the registration call.
    val key = remember {
        KimiMutableState(0)
    }

    val dialogState = remember {
        KimiMutableState(false)
    }

    val onErrorState: KimiMutableState<Boolean> = remember {
        KimiMutableState(false)
    }

    // 已有辅助功能权限时初始化全局快捷键
    if (AccessibilityPermission.hasPermission()) {
        // The error callback sets both onErrorState, which starts the macOS watcher, and
        // dialogState, which shows the dialog if the flag is still unset.
        initGlobalHotKey(key.value, isDialogOpen, { 
            onErrorState.value = true
            dialogState.value = true
        }) {
            // 如果弹出了选择文件的窗口，则不允许重复调用
            shortCutWindowState.inSelectFileState
        }
    } else {
        // Keyed on Unit, so this runs once when it enters composition. It requests permission only
        // if the dialog has never been handled.
        LaunchedEffect(Unit) {
            Log.d("hzd") { "辅助功能权限未开启，弹出引导对话框" }
            dialogState.value = true
            if (!hasShowAccessibilityDialog.value) {
                AccessibilityPermission.requestPermission()
            }
        }
    }

    val scope = rememberCoroutineScope()

    // Every button path writes the persisted flag, so after any interaction the dialog does not
    // appear on later launches.
    if (dialogState.value && !hasShowAccessibilityDialog.value) {
        KimiDialog(
            title = "启用辅助功能权限",
            confirmText = "去重启",
            onCancel = {
                AccessibilityPermission.requestPermission()
                KimiKV.default.putBoolean(SHOW_ACCESSIBILITY_DIALOG, true)
                dialogState.value = false
            },
            onDismissRequest = {
                // 点击了弹框外
                KimiKV.default.putBoolean(SHOW_ACCESSIBILITY_DIALOG, true)
            },
            onConfirm = {
                KimiKV.default.putBoolean(SHOW_ACCESSIBILITY_DIALOG, true)
                // 确认权限弹框后 退出应用以便重启
                AccessibilityPermission.requestPermission()
                dialogState.value = false
                scope.launch {
                    // The 50 ms pause comes after the dialog is closed and permission is
                    // requested, before exitProcess(0) ends the process.
                    delay(50)
                    // 去重启
                    exitProcess(0)
                }
            }
        ) {
            Text("授权辅助功能权限后，需要重启应用才能使用全局快捷键")
        }
    }

    // Restarts whenever onErrorState.value changes, but it acts only on macOS when the value is
    // true and permission is still missing.
    LaunchedEffect(onErrorState.value) {
        if (Platform.isMac() && onErrorState.value) {
            if (!MacApplicationServices.checkAccessibilityPermission()) {
                // flow监测是否授权成功了
                KimiDataCenter.appForegroundFlow.collect {
                    Log.d("hzd") { "快捷键初始化-后台回来监听: $it"}
                    if (it && MacApplicationServices.checkAccessibilityPermission()) {
                        //重新触发状态注册快捷键
                        key.value += 1
                        Log.d("hzd") {
                            "重新注册全局快捷键完成，手动取消"
                        }
                        // collect on the flow does not end by itself, so cancelling this effect's
                        // coroutine is what stops it after one re-registration.
                        cancel("重新注册全局快捷键完成，手动取消")
                    }
                }
            }
        }
    }

    // Windows 平台：监听应用前后台切换，在应用回到前台时检测快捷键是否还有效
    // 当应用重新获得焦点时，检测键盘钩子是否还活跃，若已失效则重新注册
    LaunchedEffect(Unit) {
        // On Windows this collection runs for as long as the composable stays composed. A failed
        // tryReRegister is not logged or retried until the next foreground event.
        if (Platform.isWindows()) {
            KimiDataCenter.appForegroundFlow.collect { isForeground ->
                if (isForeground) {
                    // 应用回到前台，检测快捷键是否还有效
                    if (!GlobalHotkey.isHookRegistered()) {
                        Log.d("hzd") { "Windows 前台切换，检测到快捷键失效，尝试重新注册" }
                        val success = GlobalHotkey.tryReRegister()
                        if (success) {
                            Log.d("hzd") { "Windows 前台切换重新注册成功" }
                        }
                    }
                }
            }
        }
    }
}
