/*
 * Installs a Windows low-level keyboard hook on a dedicated thread and pumps that thread's message
 * queue so the hook keeps receiving events. The hook swallows Alt+Space while
 * KimiDataCenter.inLauncherShortSelectMode is set, or when the configured global hotkey list
 * equals GlobalHotkey.defaultHotKey element by element; all other key events go on through
 * CallNextHookEx. When the loop ends or throws, both the keyboard hook and mouseHook are unhooked.
 */
package unnamed

import com.garnolio.kimichat.GlobalHotkey
import com.garnolio.kimichat.data.KimiDataCenter
import com.sun.jna.Pointer
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.WinDef
import com.sun.jna.platform.win32.WinUser
import java.awt.event.KeyEvent

object WindowHooks {

    private var mouseHook: WinUser.HHOOK? = null

    /**
     * Returns as soon as the thread is started; it does not wait for the hook to be installed or
     * for the loop to finish.
     */
    suspend fun lowLevelKeyboardProc() {
        object : Thread() {
            override fun run() {
                val user32: User32 = User32.INSTANCE
                val hMod: WinDef.HMODULE = Kernel32.INSTANCE.GetModuleHandle(null)
                // Captured by the callback and assigned only after the callback object exists, so
                // the callback reads the installed handle when it forwards events.
                var hook: WinUser.HHOOK? = null
                val keyboardHook = WinUser.LowLevelKeyboardProc { nCode, wParam, info ->
                    // KeyEvent.VK_SPACE=32  alt 18
                    if (info.vkCode == KeyEvent.VK_SPACE && ((user32.GetAsyncKeyState(KeyEvent.VK_ALT).toInt() and 0x8000) != 0)) {
                        //快捷键输入模式下拦截 alt+space
                        if (KimiDataCenter.inLauncherShortSelectMode) {
                            println("快捷键输入模式下 Alt + Space 按下被拦截")
                            // The if/else value is the callback's result; a nonzero LRESULT keeps
                            // the key from later hooks and the target window.
                            WinDef.LRESULT(-1)
                        } else {
                            //判断快捷键是否与默认快捷键一致,是的话拦截
                            if (KimiDataCenter.globalHotKeyList.isNotEmpty() && (GlobalHotkey.defaultHotKey.size == KimiDataCenter.globalHotKeyList.size)) {
                                // Acts as a flag: it stays 1 only if every zipped pair is equal,
                                // e.g. default [A,B] against list [A,C] drops it to 0 and the key
                                // is passed on. The size check matters because zip stops at the
                                // shorter list.
                                var count = 1;
                                for ((s1, s2) in (GlobalHotkey.defaultHotKey.zip(KimiDataCenter.globalHotKeyList))) {
                                    if (s1 != s2) {
                                        count = 0
                                        break
                                    }
                                }
                                if (count == 1) {
                                    println("Alt + Space 按下被拦截")
                                    WinDef.LRESULT(-1)
                                } else {
                                    // The struct's native address is forwarded unchanged as
                                    // lParam.
                                    val ptr: Pointer = info.pointer
                                    val lparam = Pointer.nativeValue(ptr)
                                    user32.CallNextHookEx(hook, nCode, wParam, WinDef.LPARAM(lparam))
                                }
                            } else {
                                val ptr: Pointer = info.pointer
                                val lparam = Pointer.nativeValue(ptr)
                                user32.CallNextHookEx(hook, nCode, wParam, WinDef.LPARAM(lparam))
                            }
                        }
                    } else {
                        val ptr: Pointer = info.pointer
                        val lparam = Pointer.nativeValue(ptr)
                        user32.CallNextHookEx(hook, nCode, wParam, WinDef.LPARAM(lparam))
                    }
                }
                // Thread id 0 makes the hook global; Windows delivers its calls through this
                // thread, so the GetMessage loop must keep running.
                hook = user32.SetWindowsHookEx(User32.WH_KEYBOARD_LL, keyboardHook, hMod, 0)
                //消息处理
                val msg = WinUser.MSG()
                try {
                    loop@ while (true) {
                        // Blocks until a message arrives; 0 means WM_QUIT, -1 an error.
                        val result = user32.GetMessage(msg, null, 0, 0)
                        when (result) {
                            0 -> {
                                break@loop
                            }

                            -1 -> {
                                System.err.println("error in get message")
                                break@loop
                            }

                            else -> {
                                user32.TranslateMessage(msg)
                                user32.DispatchMessage(msg)
                            }
                        }
                    }
                    user32.UnhookWindowsHookEx(hook) // 在循环结束后卸载钩子

                    // 释放消息钩子资源
                    user32.UnhookWindowsHookEx(mouseHook)
                } catch (e: java.lang.Exception) {
                    System.err.println("error in getmessage loop")
                    user32.UnhookWindowsHookEx(hook) // 在异常情况下也卸载钩子
                    // 释放消息钩子资源
                    user32.UnhookWindowsHookEx(mouseHook)
                }
            }
        }.start()
    }
}
