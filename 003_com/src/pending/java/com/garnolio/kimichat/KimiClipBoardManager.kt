/*
 * Bridges Compose's clipboard interface onto skiko's clipboard, carrying plain text only. Text
 * reads and writes print any thrown error and fall back to null or a no-op, so callers never see a
 * clipboard failure from them. Rich clip entries are not carried across.
 */
package com.garnolio.kimichat

import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import org.jetbrains.skiko.ClipboardManager as SkikoClipboardManager

class KimiClipBoardManager : ClipboardManager {

    val skikoClipboardManager = SkikoClipboardManager()

    override fun getText(): AnnotatedString? {
        return try {
            // Styling is dropped: the raw string is wrapped in a fresh AnnotatedString, and a null
            // from skiko stays null.
            skikoClipboardManager.getText()?.let { AnnotatedString(it) }
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    override fun setText(annotatedString: AnnotatedString) {
        try {
            // Only the plain text is written, so spans and paragraph styles are lost.
            skikoClipboardManager.setText(annotatedString.text)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun hasText(): Boolean {
        return skikoClipboardManager.hasText()
    }

    /**
     * Clip entries are unsupported; getClip always returns null and setClip ignores its argument.
     */
    override fun getClip(): ClipEntry? {
        return null
    }

    override fun setClip(clipEntry: ClipEntry?) {
    }
}
