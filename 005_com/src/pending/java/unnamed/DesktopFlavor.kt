/*
 * Installs a system-wide keyboard listener while this composable is in composition and removes it
 * on dispose. Presses record each held key's text in GlobalHotkey.pressedKeysText and count quick
 * Alt repeats. Releases compare that state with KimiDataCenter.globalHotKeyList and call
 * isDialogOpen on a match. Both handlers ignore keys while launcher shortcut selection or file
 * selection is active.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener
import com.garnolio.kimichat.GlobalHotkey
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.data.KimiDataCenter

const val PC_TAG = "pc_main"

@Composable
fun initGlobalHotKey(key: Int = 0, isDialogOpen: () -> Unit, onError: () -> Unit, inSelectFileState: () -> Boolean = { false }) {
    // A new key value disposes the current listener and registers a fresh one.
    DisposableEffect(key) {
        println("注册全局快捷键")
        val globalListener = object : NativeKeyListener {

            override fun nativeKeyPressed(event: NativeKeyEvent) {
                if(KimiDataCenter.inLauncherShortSelectMode|| inSelectFileState()){
                    Log.d("hzd"){"快捷键输入模式和文件选择模式下下不处理"}
                    return
                }
                val keyText = NativeKeyEvent.getKeyText(event.keyCode)
                // The check records a held, auto-repeating key only once.
                if (!GlobalHotkey.pressedKeysText.contains(keyText)) {
                    GlobalHotkey.pressedKeysText.add(keyText)
                }
                if (event.keyCode == NativeKeyEvent.VC_ALT) {
                    // Alt presses less than 400 ms apart count towards a multi-click
                    val currentTime = System.currentTimeMillis()
                    // Example: presses at 1000 and 1300 ms give a count of 2, and a third press at
                    // 1800 ms resets it to 1.
                    if (currentTime - GlobalHotkey.lastAltPressedTime > 400) {
                        GlobalHotkey.altClickCount = 1
                    } else {
                        GlobalHotkey.altClickCount++
                    }
                    GlobalHotkey.lastAltPressedTime = currentTime
                } else {
                    // Any other key breaks the sequence, so Alt, X, Alt is not a double click.
                    GlobalHotkey.altClickCount = 0
                }

            }

            override fun nativeKeyReleased(event: NativeKeyEvent) {
                if(KimiDataCenter.inLauncherShortSelectMode|| inSelectFileState()){
                    Log.d(PC_TAG){"快捷键输入模式和文件选择模式下下不处理"}
                    return
                }

                // Double-Alt mode applies only when the configured hotkey is exactly two Alt
                // entries.
                val isOnlyDoubleAlt = KimiDataCenter.globalHotKeyList.size == 2 && KimiDataCenter.globalHotKeyList.all { it == NativeKeyEvent.getKeyText(NativeKeyEvent.VC_ALT) }
                if (isOnlyDoubleAlt) {
                    if (
                        event.keyCode == NativeKeyEvent.VC_ALT &&
                        GlobalHotkey.altClickCount >= 2 &&
                        GlobalHotkey.pressedKeysText.size == 1 &&
                        GlobalHotkey.pressedKeysText.contains(NativeKeyEvent.getKeyText(NativeKeyEvent.VC_ALT))
                    ) {
                        isDialogOpen()
                        Log.d(PC_TAG) { "命中双击全局快捷键 (ALT)" }
                        // After the reset, a third quick tap only reaches 1, so two more taps are
                        // needed to fire again.
                        GlobalHotkey.altClickCount = 0
                    }
                } else {
                    if (
                        KimiDataCenter.globalHotKeyList.isNotEmpty() &&
                        GlobalHotkey.pressedKeysText.size == KimiDataCenter.globalHotKeyList.size &&
                        GlobalHotkey.pressedKeysText.zip(KimiDataCenter.globalHotKeyList)
                            .all { it.first == it.second }
                    ) {
                        isDialogOpen()
                        Log.d(PC_TAG) { "命中组合全局快捷键" }
                    }
                }
                // The key is removed only after matching, so it still counts in the comparison
                // above.
                GlobalHotkey.pressedKeysText.remove(NativeKeyEvent.getKeyText(event.keyCode))
            }

            override fun nativeKeyTyped(event: NativeKeyEvent) {

            }
        }
        GlobalHotkey.init(globalListener, onError)
        onDispose {
            GlobalHotkey.unInit(globalListener)
        }
    }
}
