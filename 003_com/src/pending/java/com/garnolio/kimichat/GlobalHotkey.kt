/*
 * Sets up a system-wide keyboard hook through JNativeHook and keeps shared key-state lists and
 * reference shortcut sets next to it. init turns the logger off, sends native events to the Swing
 * dispatcher, registers the hook and then attaches the caller's listener. If any step throws, it
 * removes both the hook and the listener and then calls onFailure. unInit undoes both
 * registrations. The code in this object never modifies pressedKeys or pressedKeysText.
 */
package com.garnolio.kimichat

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.nativeKeyCode
import com.github.kwhat.jnativehook.GlobalScreen
import com.github.kwhat.jnativehook.dispatcher.SwingDispatchService
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener
import com.garnolio.kimichat.common.kimiGetKeyText
import com.garnolio.kimichat.common.log.Log
import java.util.logging.Level
import java.util.logging.Logger

object GlobalHotkey {

    // Current state of pressed keys
    val pressedKeys: MutableList<Int> = mutableListOf()

    // Current state of pressed keys's text
    val pressedKeysText: MutableList<String> = mutableListOf()

    // default hot key
    val defaultHotKey: List<String> = mutableListOf(
        kimiGetKeyText(Key.AltLeft.nativeKeyCode),
        kimiGetKeyText(Key.Spacebar.nativeKeyCode),
    )

    // Common system shortcuts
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

    /**
     * Call this once before any key events are expected. The listener is attached only after
     * registerNativeHook returns, so a failed registration skips that step.
     */
    fun init(
        nativeKeyListener: NativeKeyListener,
        onFailure: () -> Unit
    ) {

        try {
            // 禁用 JNativeHook 日志输出
            val logger = Logger.getLogger(GlobalScreen::class.simpleName)
            logger.level = Level.OFF

            // 使用 Swing 事件分发器
            GlobalScreen.setEventDispatcher(SwingDispatchService())

            // Register the hook and listener.
            GlobalScreen.registerNativeHook()
            // Events can reach the listener from this point on, and they arrive through the Swing
            // dispatcher set just above.
            GlobalScreen.addNativeKeyListener(nativeKeyListener)

            // Prints whether the hook is registered, which is true after a successful run of the
            // steps above.
            println("GlobalHotkey init : ${GlobalScreen.isNativeHookRegistered()}")

        } catch (ex: Exception) {
            // Both calls run even if setup stopped partway, so no hook or listener is left
            // attached after the failure.
            GlobalScreen.unregisterNativeHook()
            GlobalScreen.removeNativeKeyListener(nativeKeyListener)

            Log.e("KimiLog") { "There was a problem registering the native hook." }
            ex.printStackTrace()

            // onFailure runs last, after cleanup and logging, so the caller sees the hook already
            // torn down.
            onFailure.invoke()
        }
    }

    /**
     * Reverses init. Any exception is logged and swallowed, so the caller gets no failure signal.
     */
    fun unInit(nativeKeyListener: NativeKeyListener) {
        try {
            GlobalScreen.unregisterNativeHook()
            GlobalScreen.removeNativeKeyListener(nativeKeyListener)


        } catch (ex: Exception) {
            Log.e("KimiLog") { "There was a problem unregistering the native hook." }
            ex.printStackTrace()
        }
    }
}
