/*
 * Bridges Compose's ClipboardManager interface to the Skiko clipboard and exchanges plain text
 * only. getText and setText catch any Throwable and print its stack trace, then return null or
 * leave the clipboard unchanged, so their failures do not propagate.
 */
package com.garnolio.kimichat

import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.TODO

import org.jetbrains.skiko.ClipboardManager as SkikoClipboardManager

class KimiClipBoardManager : ClipboardManager {
    val skikoClipboardManager = SkikoClipboardManager()
    override fun getText(): AnnotatedString? {
        return try {
            // The Skiko text comes back as an unstyled AnnotatedString, and a null result from
            // Skiko stays null.
            skikoClipboardManager.getText()?.let { AnnotatedString(it) }
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    override fun setText(annotatedString: AnnotatedString) {
        try {
            // Only the raw text is written, so any styles or annotations on the AnnotatedString
            // are dropped.
            skikoClipboardManager.setText(annotatedString.text)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun hasText(): Boolean {
        return skikoClipboardManager.hasText()
    }

    @TODO(Coder.HOUZHENDONG, "https://youtrack.jetbrains.com/issue/COMPOSE-1260/ClipboardManager.-Implement-getClip-getClipMetadata-setClip")
    override fun getClip(): ClipEntry? {
        return null
    }

    override fun setClip(clipEntry: ClipEntry?) {

    }
}
