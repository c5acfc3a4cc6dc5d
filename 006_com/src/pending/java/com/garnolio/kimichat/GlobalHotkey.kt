/*
 * Wraps the jnativehook global keyboard hook. init silences the library's logger, sends key events
 * to the Swing event thread, registers the native hook and then attaches the caller's listener.
 * unInit undoes the registration and removes the listener. Any exception during init tears the
 * hook down again and calls onFailure. The object also holds mutable key sets and fixed hotkey
 * lists for other code to share.
 */
package com.garnolio.kimichat

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.nativeKeyCode
import com.github.kwhat.jnativehook.GlobalScreen
import com.github.kwhat.jnativehook.dispatcher.SwingDispatchService
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener
import com.garnolio.kimichat.common.log.Log
import java.util.logging.Level
import java.util.logging.Logger

object GlobalHotkey {
    val pressedKeys = mutableSetOf<Int>()
    val pressedKeysText = mutableSetOf<String>()

    fun init(listener: NativeKeyListener, onFailure: () -> Unit) {
        try {
            //关闭jnativehook的控制台输出
            Logger.getLogger(GlobalScreen::class.simpleName).level = Level.OFF

            //使用 SwingDispatchService 在 Swing 事件线程上分发按键事件
            GlobalScreen.setEventDispatcher(SwingDispatchService())
            // The hook is registered before the listener is added, so the listener is attached
            // only once the hook is live.
            GlobalScreen.registerNativeHook()
            GlobalScreen.addNativeKeyListener(listener)
            println("GlobalHotkey init : ${GlobalScreen.isNativeHookRegistered()}")
        } catch (ex: Exception) {
            // Undoes whatever part of the setup succeeded before the exception, then lets the
            // caller react through onFailure.
            GlobalScreen.unregisterNativeHook()
            GlobalScreen.removeNativeKeyListener(listener)

            Log.error("There was a problem registering the native hook.")
            ex.printStackTrace()
            onFailure()
        }
    }

    fun unInit(listener: NativeKeyListener) {
        try {
            GlobalScreen.unregisterNativeHook()
            GlobalScreen.removeNativeKeyListener(listener)
        } catch (ex: Exception) {
            Log.error("There was a problem unregistering the native hook.")
            ex.printStackTrace()
        }
    }

    /**
     * Left Alt plus Space, stored as the text kimiGetKeyText returns for each key's native code.
     */
    val defaultHotKey = mutableSetOf(
        kimiGetKeyText(Key.AltLeft.nativeKeyCode),
        kimiGetKeyText(Key.Spacebar.nativeKeyCode)
    )

    // 已知2键系统快捷键，比如Ctrl+C 和 Ctrl+V 那些
    val knownSystemShortcuts = listOf(
        setOf(Key.CtrlLeft, Key.C),
        setOf(Key.CtrlLeft, Key.V),
        setOf(Key.AltLeft, Key.Tab),
        setOf(Key.AltLeft, Key.Enter),
        setOf(Key.MetaLeft, Key.Enter),
        setOf(Key.CtrlLeft, Key.Enter),
        setOf(Key.ShiftLeft, Key.Enter),
        setOf(Key.MetaLeft, Key.D),
        setOf(Key.MetaLeft, Key.M)
    )
}
