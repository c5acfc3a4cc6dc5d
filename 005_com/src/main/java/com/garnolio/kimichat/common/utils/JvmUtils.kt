/*
 * Opens a file with the desktop's default application. It returns silently when desktop actions
 * are unsupported, the file is missing or DesktopFileManager reports it locked, and it only prints
 * any failure from opening.
 */
package com.garnolio.kimichat.common.utils

import com.garnolio.kimichat.common.DesktopFileManager
import java.awt.Desktop
import java.io.File

fun openFileInDesktopSilence(file: File) {
    if (!Desktop.isDesktopSupported()) {
        return
    }
    if (!file.exists()) {
        return
    }
    if (DesktopFileManager.isFileLocked(file)) {
        return
    }
    try {
        val desktop = Desktop.getDesktop()
        desktop.open(file)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
