/*
 * Holds the single registration of a system-wide keyboard hook and the listener attached to it,
 * which receives events through a Swing-safe dispatcher. init stores the listener and error
 * callback, then registers the hook; unInit clears both and unregisters. tryReRegister reuses the
 * stored pair, so it only works after init and before unInit. Each failure path logs the error and
 * calls the stored or given onError.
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
import javax.swing.SwingUtilities

object GlobalHotkey {

    val pressedKeysText : MutableList<String> = mutableListOf()
    /**
     * Holds the key text for left Alt twice.
     */
    val defaultHotKey : MutableList<String> = mutableListOf(
        kimiGetKeyText(Key.AltLeft.nativeKeyCode),
        kimiGetKeyText(Key.AltLeft.nativeKeyCode)
    )
    var lastAltPressedTime = 0L
    var altClickCount : Int = 0
    const val DOUBLE_CLICK_INTERVAL : Long = 400L

    private var currentListener: NativeKeyListener? = null
    private var currentOnError: (() -> Unit)? = null
    private var isInitialized = false

    fun init(listener: NativeKeyListener, onError: () -> Unit) {
        currentListener = listener
        currentOnError = onError
        try {
            // Turns off the library's java.util.logging output through the logger named after
            // GlobalScreen's simple name.
            Logger.getLogger(GlobalScreen::class.simpleName).level = Level.OFF
            // Set the event dispatcher to a swing safe executor service.
            GlobalScreen.setEventDispatcher(SwingDispatchService())
            // A repeated init unregisters any existing hook first, so it starts from a fresh
            // registration.
            if (GlobalScreen.isNativeHookRegistered()) {
                GlobalScreen.unregisterNativeHook()
            }
            GlobalScreen.registerNativeHook()
            // Removing before adding keeps one listener from being attached twice when init runs
            // again.
            GlobalScreen.removeNativeKeyListener(listener)
            GlobalScreen.addNativeKeyListener(listener)
            isInitialized = true
            println("GlobalHotkey init : ${GlobalScreen.isNativeHookRegistered()}")
        } catch (ex: Exception) {
            isInitialized = false
            // 如果注册失败，尝试清理
            try {
                GlobalScreen.unregisterNativeHook()
                GlobalScreen.removeNativeKeyListener(listener)
            } catch (cleanupEx: Exception) {
                // 忽略清理异常
            }
            Log.e("KimiLog") { "There was a problem registering the native hook: ${ex.message}" }
            ex.printStackTrace()
            onError()
        }
    }

    fun unInit(listener: NativeKeyListener) {
        // The stored listener and callback are cleared before unregistering, so tryReRegister
        // returns false afterwards even if unregistering fails.
        isInitialized = false
        currentListener = null
        currentOnError = null
        try {
            GlobalScreen.unregisterNativeHook()
            GlobalScreen.removeNativeKeyListener(listener)
        } catch (exception: Exception) {
            Log.e("KimiLog") { "There was a problem unregistering the native hook." }
            exception.printStackTrace()
        }
    }

    /**
     * 检查热键是否在系统中注册
     */
    fun isHookRegistered(): Boolean {
        // Any exception from the query is reported as not registered.
        return try {
            GlobalScreen.isNativeHookRegistered()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 尝试重新注册全局快捷键
     */
    fun tryReRegister(): Boolean {
        val listener = currentListener
        val onError = currentOnError
        
        if (listener == null || onError == null) {
            Log.d("GlobalHotkey") { "无法重新注册：监听器为空" }
            return false
        }

        return try {
            // invokeAndWait runs the block on the Swing event thread and blocks until it ends. A
            // rethrown exception reaches the outer catch, which calls onError and returns false.
            // The caller must not already be on that thread.
            SwingUtilities.invokeAndWait {
                try {
                    if (GlobalScreen.isNativeHookRegistered()) {
                        GlobalScreen.unregisterNativeHook()
                    }
                    // Unlike init, the listener is removed before registering. This keeps a single
                    // attached copy across repeated calls.
                    GlobalScreen.removeNativeKeyListener(listener)
                    GlobalScreen.registerNativeHook()
                    GlobalScreen.addNativeKeyListener(listener)
                    Log.d("GlobalHotkey") { "全局快捷键重新注册成功: ${GlobalScreen.isNativeHookRegistered()}" }
                } catch (e: Exception) {
                    Log.e("GlobalHotkey") { "重新注册失败: ${e.message}" }
                    throw e
                }
            }
            true
        } catch (e: Exception) {
            Log.e("GlobalHotkey") { "重新注册异常: ${e.message}" }
            onError()
            false
        }
    }
}
