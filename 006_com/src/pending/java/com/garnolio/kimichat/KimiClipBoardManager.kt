/*
 * Adapts Skiko's clipboard to the Compose ClipboardManager for plain text only. Reads wrap the
 * text in an AnnotatedString, and writes pass only its text, so styles and spans are dropped.
 */
package com.garnolio.kimichat

import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

class KimiClipBoardManager : ClipboardManager {
    val skikoClipboardManager = org.jetbrains.skiko.ClipboardManager()

    override fun getText(): AnnotatedString? {
        // Any Throwable while reading is printed and returned as null, the same as an empty
        // clipboard.
        return try {
            skikoClipboardManager.getText()?.let { AnnotatedString(it) }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    override fun setText(annotatedString: AnnotatedString) {
        try {
            // Write failures are printed and then swallowed, so callers get no signal.
            skikoClipboardManager.setText(annotatedString.text)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun hasText(): Boolean {
        return skikoClipboardManager.hasText()
    }

    override fun setClip(clipEntry: ClipEntry?) {
    }

    override fun getClip(): ClipEntry? {
        return null
    }
}
