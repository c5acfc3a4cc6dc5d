/*
 * Gates global hotkey setup behind a first-run guide and the accessibility permission. Once the
 * guide is done, hotkeys are registered through initGlobalHotKey when the permission is present.
 * Without it, a dialog asks for the permission, but only while the stored shown flag read at start
 * is false. The initShortKey counter triggers re-registration, and a macOS watcher bumps it when
 * the app returns to the foreground with the permission granted. On Windows, a separate watcher
 * re-registers the hook on each return to the foreground when the hook is missing.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.garnolio.kimichat.DesktopDataCenter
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
import kotlin.system.exitProcess
import unnamed.initGlobalHotKey

/**
 * Centered hint text in the secondary label color with 16 dp padding.
 */
private val shortCutKeyHint: @Composable () -> Unit = {
    KimiText(
        text = "辅助功能权限需要重启 Kimi",
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        color = KimiComposeTheme.colors.labelsSecondary,
        textAlign = TextAlign.Center,
        style = KimiComposeTheme.typography.uiB2Emphasized,
    )
}

/**
 * Persisted flag; once it is stored as true, the accessibility dialog is not offered again on
 * later launches.
 */
private const val SHOW_ACCESSIBILITY_DIALOG = "show_accessibility_dialog"// 是否已经弹过辅助功能权限对话框
private const val SHOW_ACCESSIBILITY_DIALOG_TIP = "show_accessibility_dialog_tip"

@Composable
fun ShortCutKey(
    shortCutWindowState: ShortCutWindowState,
    isDialogOpen: () -> Unit,
    showWindow: () -> Unit,
    onAltLongPressStart: (() -> Unit)? = {},
    onAltLongPressEnd: (() -> Unit)? = {}
) {
    // Both flags are read from storage once and remembered, so later writes to storage do not
    // update these states.
    val showGuideKey = remember { KimiMutableState(KimiKV.default.getBoolean("short_cut_guide_key", false)) }
    val hasShowAccessibilityDialog =
        remember { KimiMutableState(KimiKV.default.getBoolean(SHOW_ACCESSIBILITY_DIALOG, false)) }

    // Finishing the guide flips only the in-memory state, which lets the hotkey setup below
    // compose.
    val onDone = remember { { showGuideKey.value = true } }
    ShortCutGuide(showGuideKey.value, onDone)

    if (showGuideKey.value) {
        // 标记是否初始化过快捷键。重新注册快捷键时必须改变这个状态
        val initShortKey = remember { KimiMutableState(0) }
        // 全局快捷键注册出错时置为 true，触发权限恢复后的重新注册
        val showAccessKey = remember { KimiMutableState(false) }
        // mac 下如果没有辅助功能权限，需要弹框提示
        val showAccessibilityKey = remember { KimiMutableState(false) }
        // 没有权限，引导设置的主动触发块
        if (AccessibilityPermission.hasPermission()) {
            val isSleep = DesktopDataCenter.isSystemSleeping

            // A registration error raises both flags: one starts the macOS permission watcher and
            // the other asks for the dialog.
            val onShowAccessKey = remember { { showAccessKey.value = true; showAccessibilityKey.value = true } }
            // Reads the flag on each call, so the hotkey code sees the current file-dialog state.
            val onFileDialogState = remember(shortCutWindowState) { { shortCutWindowState.inSelectFileState } }

            // Passing the counter value means a new value re-runs registration.
            initGlobalHotKey(
                initShortKey.value,
                isSleep,
                isDialogOpen,
                {},
                onShowAccessKey,
                onFileDialogState,
                onAltLongPressStart ?: {},
                onAltLongPressEnd ?: {}
            )
        } else {
            // 如果没有权限， 弹框提示
            LaunchedEffect(Unit) {
                Log.d("hzd") { "辅助功能权限未开启，弹出引导对话框" }
                // Without permission the dialog flag is raised once. The system permission request
                // is made only if the dialog was never shown before.
                showAccessibilityKey.value = true
                if (!hasShowAccessibilityDialog.value) {
                    AccessibilityPermission.requestPermission()
                }
            }
        }

        val scope = rememberCoroutineScope()
        // 显示警告框提示开启权限
        if (showAccessibilityKey.value && !hasShowAccessibilityDialog.value) {
            // Used as onDismiss: it requests permission, records the dialog as shown and hides it.
            val onOpen = remember {
                {
                    AccessibilityPermission.requestPermission()
                    KimiKV.default.putBoolean(SHOW_ACCESSIBILITY_DIALOG, true)
                    showAccessibilityKey.value = false
                }
            }
            // Cancel only records the dialog as shown in storage.
            val onCancel = remember {
                {
                    KimiKV.default.putBoolean(SHOW_ACCESSIBILITY_DIALOG, true)
                    Unit
                }
            }

            // Confirm records the dialog, requests permission, hides the dialog, then ends the
            // process with exit code 0 after 50 ms.
            val onOk = remember(scope) {
                {
                    KimiKV.default.putBoolean(SHOW_ACCESSIBILITY_DIALOG, true)
                    AccessibilityPermission.requestPermission()
                    showAccessibilityKey.value = false
                    scope.launch {
                        delay(50)
                        exitProcess(0)
                    }
                    Unit
                }
            }

            KimiDialog(title = "启用辅助功能权限",
                rightButtonText = "去重启",
                onRightButtonClick = onOk,
                onLeftButtonClick = onCancel,
                onDismiss = onOpen) {
            }
        }

        // Restarts whenever the error flag changes. On macOS with the permission still missing, it
        // collects foreground changes until the permission appears, then cancels itself, which is
        // the only way the collect ends.
        LaunchedEffect(showAccessKey.value) {
            if (showAccessKey.value) {
                if (Platform.isMac()) {
                    if (MacApplicationServices.checkAccessibilityPermission()) {

                    } else {
                        KimiDataCenter.appForegroundFlow.collect {
                            Log.d("hzd") { "快捷键初始化-后台回来监听: $it" }
                            if (it) {
                                val hasPermission =
                                    MacApplicationServices.checkAccessibilityPermission()
                                if (hasPermission) {
                                    // Bumping the counter re-runs initGlobalHotKey now that the
                                    // permission is granted.
                                    initShortKey.value += 1
                                    Log.d("hzd") { "重新注册全局快捷键完成，手动取消" }

                                    // 重新注册全局快捷键完成，手动取消(在当前scope中取消)
                                    this.cancel("重新注册全局快捷键完成，手动取消")
                                }
                            }
                        }
                    }
                }
            }
        }

        // Keyed on Unit, so on Windows the watcher runs as long as this block stays composed. On
        // each return to the foreground it retries the hook if the hook is not registered.
        LaunchedEffect(Unit) {
            if (Platform.isWindows()) {
                KimiDataCenter.appForegroundFlow.collect { isForeground ->
                    if (isForeground) {
                        if (!GlobalHotkey.isHookRegistered()) {
                            Log.d("hzd") { "Windows 前台切换，检测到快捷键失效，尝试重新注册"}
                            if (GlobalHotkey.tryReRegister()) {
                                Log.d("hzd") { "Windows 前台切换重新注册成功"}
                            }
                        }
                    }
                }
            }
        }
    }
}
