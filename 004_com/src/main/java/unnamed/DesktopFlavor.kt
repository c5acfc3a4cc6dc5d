/*
 * Listens to system-wide key events through GlobalHotkey while this composable is in composition,
 * and re-registers whenever key or isSystemSleeping changes. Presses add key text to
 * GlobalHotkey.pressedKeysText and update a rapid-tap counter for Alt and Meta. Releases compare
 * that set with KimiDataCenter.globalHotKeyList and call isDialogOpen for a double-tap or
 * combination hotkey. When the list holds one entry starting with "⌛" or "Long Press", a 500 ms
 * Timer on right Alt calls onAltLongPressStart, and releasing Alt calls onAltLongPressEnd. State
 * is shared through KimiDataCenter and GlobalHotkey, except the timer, which is local.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener
import com.garnolio.kimichat.GlobalHotkey
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.data.KimiDataCenter

import java.util.Timer
import java.util.TimerTask

const val PC_TAG = "pc_main"

/**
 * The second clause can only be true when keyCode is already VC_ALT, so this matches Alt on either
 * side.
 */
private fun NativeKeyEvent.isAltKey(): Boolean {
    return keyCode == NativeKeyEvent.VC_ALT || this.isRightAltKey()
}

// 键位 3 表示右侧按键
private fun NativeKeyEvent.isRightAltKey(): Boolean {
    // Left Alt fails this test but still passes isAltKey.
    return keyCode == NativeKeyEvent.VC_ALT && keyLocation == 3
}

@Composable
fun initGlobalHotKey(
    key: Int = 0,
    isSystemSleeping: Boolean = false,
    isDialogOpen: () -> Unit,
    onLauncherClose: () -> Unit = {},
    onError: () -> Unit,
    inSelectFileState: () -> Boolean = { false },
    onAltLongPressStart: () -> Unit = {},
    onAltLongPressEnd: () -> Unit = {},
) {
    // The listener captures isSystemSleeping and the callbacks as they are when the effect starts,
    // so any change to key or isSystemSleeping disposes this listener and builds a new one.
    DisposableEffect(key, isSystemSleeping) {
        // 注册全局快捷键
        println("注册全局快捷键")
        // This one timer is shared by the press handler, the release handler and onDispose.
        var altLongPressTimer: Timer? = null
        val globalListener = object : NativeKeyListener {
            override fun nativeKeyPressed(keyEvent: NativeKeyEvent) {
                // On this early return the key is not added to the set and the tap counter is left
                // unchanged.
                if (isSystemSleeping || KimiDataCenter.inLauncherShortSelectMode || inSelectFileState()) {
                    Log.d("hotkey") {
                        "系统睡眠、快捷键输入模式或文件选择模式下不处理"
                    }
                    return
                }
                val keyText = NativeKeyEvent.getKeyText(keyEvent.keyCode)
                // Duplicates are kept out so that holding a key does not grow the set, because
                // later checks compare its size.
                if (keyText !in GlobalHotkey.pressedKeysText) {
                    GlobalHotkey.pressedKeysText.add(keyText)
                }

                // 只在只使用右 Alt 长按的情况下才检测右 Alt 长按
                val isRightAltOnlyMode = KimiDataCenter.globalHotKeyList.size == 1 &&
                        KimiDataCenter.globalHotKeyList.firstOrNull()?.let { it.startsWith("⌛") || it.startsWith("Long Press") } == true
                
                // The isAltKeyHeld guard lets only the first press of a hold schedule the timer.
                if (isRightAltOnlyMode && keyEvent.isRightAltKey() && !KimiDataCenter.isAltKeyHeld) {
                    KimiDataCenter.isAltKeyHeld = true
                    KimiDataCenter.altKeyPressTime = System.currentTimeMillis()
                    println("检测到右 Alt 键按下，启动长按定时器")
                    
                    // 取消之前的定时器
                    altLongPressTimer?.cancel()
                    
                    // 启动新的定时器
                    altLongPressTimer = Timer()
                    // The task runs on the timer's own thread after 500 ms. It fires only if Alt
                    // is still held, launcher mode is not yet on, and the Alt text is the only
                    // entry in the set.
                    altLongPressTimer?.schedule(object : TimerTask() {
                        override fun run() {
                            if (KimiDataCenter.isAltKeyHeld && !KimiDataCenter.isLauncherAltMode) {
                                // 长按 500ms 后触发
                                val rightAltKeyText = NativeKeyEvent.getKeyText(NativeKeyEvent.VC_ALT)
                                if (GlobalHotkey.pressedKeysText.size == 1 && GlobalHotkey.pressedKeysText.contains(rightAltKeyText)) {
                                    println("右 Alt 键长按触发，启动 Launcher 并开启语音识别")
                                    KimiDataCenter.isLauncherAltMode = true
                                    // 通知 Launcher 开启语音识别
                                    onAltLongPressStart()
                                }
                            }
                        }
                    }, 500L)
                }
                
                // 如果按下的不是 Alt 键，但已经按下了 Alt 键，则取消长按检测（非 Launcher 模式）
                if (KimiDataCenter.isAltKeyHeld && !keyEvent.isAltKey() && !KimiDataCenter.isLauncherAltMode) {
                    // This cancels only before the long press has fired. Once launcher mode is on,
                    // other keys leave the session running.
                    println("Alt + 其他键组合，取消 Alt 长按检测")
                    altLongPressTimer?.cancel()
                    altLongPressTimer = null
                    KimiDataCenter.isAltKeyHeld = false
                }
                
                // Alt 或 Meta 键：统计 300ms 内的连续点击次数
                if (keyEvent.keyCode == NativeKeyEvent.VC_ALT || keyEvent.keyCode == NativeKeyEvent.VC_META) {
                    val currentTime = System.currentTimeMillis()
                    // For example, presses at 0 and 250 ms give a count of 2, and a press at 600
                    // ms resets it to 1.
                    if (currentTime - GlobalHotkey.lastAltPressedTime > 300) {
                        GlobalHotkey.altClickCount = 1
                    } else {
                        GlobalHotkey.altClickCount++
                    }
                    GlobalHotkey.lastAltPressedTime = currentTime
                } else {
                    // 如果不是 Alt 或 Meta 键，则重置计数
                    GlobalHotkey.altClickCount = 0
                }
            }

            override fun nativeKeyReleased(keyEvent: NativeKeyEvent) {
                // This is the same test as on press, done again for the release path.
                val isRightAltOnlyMode = KimiDataCenter.globalHotKeyList.size == 1 &&
                        KimiDataCenter.globalHotKeyList.firstOrNull()?.let { it.startsWith("⌛") || it.startsWith("Long Press") } == true

                // A release of either Alt cancels the timer, even though only right Alt schedules
                // it.
                if (keyEvent.isAltKey()) {
                    println("检测到右 Alt 键释放，isAltKeyHeld=${KimiDataCenter.isAltKeyHeld}, isLauncherAltMode=${KimiDataCenter.isLauncherAltMode}")
                    
                    // 取消长按定时器
                    altLongPressTimer?.cancel()
                    altLongPressTimer = null

                    // This branch returns before the sleep and select-mode check, so a started
                    // voice session is always ended.
                    if (KimiDataCenter.isLauncherAltMode) {
                        // Launcher 已打开，结束识别并触发自动发送
                        println("Alt 键释放，结束语音识别并触发自动发送")
                        onAltLongPressEnd()
                        KimiDataCenter.isAltKeyHeld = false
                        KimiDataCenter.isLauncherAltMode = false
                        // The removal is done here because the return skips the removal at the
                        // end.
                        GlobalHotkey.pressedKeysText.remove(NativeKeyEvent.getKeyText(keyEvent.keyCode))
                        return
                    }
                    // 无论是否在长按模式，释放时都重置状态
                    KimiDataCenter.isAltKeyHeld = false
                }
                
                if (isSystemSleeping || KimiDataCenter.inLauncherShortSelectMode || inSelectFileState()) {
                    println("系统睡眠、快捷键输入模式或文件选择模式下不处理")
                    return
                }
                
                // 纯右 Alt 长按模式下，只处理长按逻辑，不触发其他快捷键
                if (isRightAltOnlyMode) {
                    // In long-press mode a release only clears its key from the set.
                    GlobalHotkey.pressedKeysText.remove(NativeKeyEvent.getKeyText(keyEvent.keyCode))
                    return
                }
                // 检查是否为单双击类型快捷键
                val isClickSingleClick = KimiDataCenter.globalHotKeyList.size == 2 &&
                        KimiDataCenter.globalHotKeyList.all { it == NativeKeyEvent.getKeyText(NativeKeyEvent.VC_ALT) }

                val isDoubleAltKey = KimiDataCenter.globalHotKeyList.size == 2 &&
                        KimiDataCenter.globalHotKeyList.all { it == NativeKeyEvent.getKeyText(NativeKeyEvent.VC_META) }

                // The double-tap mode needs a two-entry list whose entries are both the Alt text
                // or both the Meta text. For example, ["Alt","Alt"] selects VC_ALT.
                if (isClickSingleClick || isDoubleAltKey) {
                    // 处理双击
                    val targetKeyCode = if (isClickSingleClick) {
                        NativeKeyEvent.VC_ALT  // Alt
                    } else {
                        NativeKeyEvent.VC_META  // Meta
                    }
                    
                    val targetKeyText = NativeKeyEvent.getKeyText(targetKeyCode)
                    
                    // This fires on release of the second tap, which is counted on press.
                    // Resetting to 0 means a quick third tap only reaches 1.
                    if (keyEvent.keyCode == targetKeyCode
                        && GlobalHotkey.altClickCount >= 2 && GlobalHotkey.pressedKeysText.size == 1
                        && GlobalHotkey.pressedKeysText.contains(targetKeyText)) {
                        isDialogOpen()
                        println("命中双击全局快捷键 ($targetKeyText)")
                        GlobalHotkey.altClickCount = 0
                    }
                } else if (KimiDataCenter.globalHotKeyList.isNotEmpty() && GlobalHotkey.pressedKeysText.size == KimiDataCenter.globalHotKeyList.size) {
                    // 处理组合键
                    val isMatch = GlobalHotkey.pressedKeysText.zip(KimiDataCenter.globalHotKeyList).all { (pressedKey, globalKey) -> pressedKey == globalKey }
                    // zip pairs entries in the iteration order of pressedKeysText, so the order of
                    // presses must match the list.
                    if (isMatch) {
                        isDialogOpen()
                        println("命中组合全局快捷键")
                    }
                }
                // The key is removed after matching, so the size check above still counts the key
                // being released.
                GlobalHotkey.pressedKeysText.remove(NativeKeyEvent.getKeyText(keyEvent.keyCode))
            }

            override fun nativeKeyTyped(keyEvent: NativeKeyEvent) {
            }
        }
        // onError is handed to GlobalHotkey.init, and onDispose undoes the registration.
        GlobalHotkey.init(globalListener, onError)
        onDispose {
            // Cancelling the timer keeps a pending task from calling onAltLongPressStart after the
            // listener is gone.
            altLongPressTimer?.cancel()
            GlobalHotkey.unInit(globalListener)
            println("--取消注册全局快捷键")
        }
    }
}
