/*
 * Detects the host system once through JNA's Platform and uses it to adapt file names, Compose key
 * handling and file opening. The copy and paste checks match a key-down of C or V with the
 * platform's modifier. Copy needs Ctrl on Windows or Cmd on macOS, so it never matches on other
 * systems. Opening a file goes through the system's default application and shows a toast when it
 * can't be opened.
 */
package com.garnolio.kimichat

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.garnolio.kimichat.common.DesktopFileManager
import com.garnolio.kimichat.common.isDesktop
import com.sun.jna.Platform
import java.awt.Desktop
import java.io.File
import java.io.FileNotFoundException
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.file_cannot_open
import kimi.shared.generated.resources.file_not_found
import kotlin.text.Regex

val isMac: Boolean by lazy {
    Platform.isMac()
}

val isWindows: Boolean by lazy {
    Platform.isWindows()
}

fun sanitizeFileName(name: String): String {
    // Example on Windows: "a:b/c?.txt" becomes "a_b_c_.txt"; on other systems the name is returned
    // unchanged.
    return if (Platform.isWindows()) name.replace(Regex("[\\\\/:*?\"<>|]"), "_") else name
}

fun KeyEvent.isDesktopCopy() =
    isDesktop() &&
            type == KeyEventType.KeyDown &&
            key == Key.C &&
            (isCtrlPressed && Platform.isWindows() || isMetaPressed && Platform.isMac())

/** Ctrl+V, or Cmd+V on macOS (other systems paste like Windows). */
fun KeyEvent.isDesktopPaste() =
    isDesktop() &&
            type == KeyEventType.KeyDown &&
            key == Key.V &&
            (isCtrlPressed && !Platform.isMac() || isMetaPressed && Platform.isMac())

fun KeyEvent.isKeyDirectionUp() =
    type == KeyEventType.KeyDown && key == Key.DirectionUp

fun KeyEvent.isKeyDirectionDown() =
    type == KeyEventType.KeyDown && key == Key.DirectionDown

/**
 * 打开文件
 */
fun openFileInDesktop(file: File) {
    // 检查硬件支持及文件存在性
    if (!Desktop.isDesktopSupported() || !file.exists() || DesktopFileManager.isFileLocked(file)) {
        showToast(Res.string.file_cannot_open)
        return
    }
    // Errors other than FileNotFoundException are only printed, with no toast.
    try {
        Desktop.getDesktop().open(file)
    } catch (e: Exception) {
        e.printStackTrace()
        if (e is FileNotFoundException) {
            showToast(Res.string.file_not_found)
        }
    }
}
