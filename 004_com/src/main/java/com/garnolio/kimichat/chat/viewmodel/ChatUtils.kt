/*
 * Helpers for the chat UI that pick the icon drawable for an attached file and copy a message's
 * text to the clipboard. onCopy parses the message content into a markdown tree, reduces that tree
 * to plain text, copies the text and can show a toast, then reports the copy to ChatTracker.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Composable
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.chat.extensions.isSlides
import com.garnolio.kimichat.chat.extensions.isWebUrl
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.markdown.flavour
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.utils.CopyMarkdown
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.UIUtils2
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_failed
import kimi.shared.generated.resources.copy_success
import org.intellij.markdown.parser.MarkdownParser
import org.jetbrains.compose.resources.DrawableResource

object ChatUtils {

    @Composable
    fun getIconResId(file: File): DrawableResource {
        // The web URL check runs before the slides check, so a file matching both gets the URL
        // icon; only files matching neither fall back to the icon for the file's extension.
        return when {
            file.isWebUrl() -> KimiComposeTheme.icons.fileUrl
            file.isSlides() -> KimiComposeTheme.icons.filePpt
            else -> {
                UIUtils2.getFileIconByType(file.meta.ext)
            }
        }
    }

    suspend fun onCopy(
        source: String,
        item: MessageItem,
        toast: Boolean = true
    ) {
        val originContent = item.contentString()
        val root = with(MarkdownTreeNode) {
            MarkdownParser(flavour).buildMarkdownTreeNode(
                originContent,
                "chat_copy::${item.data.id}",
            )
        }
        val copyString = CopyMarkdown.getMarkdownPlainText(root, item)
        // Empty plain text leaves the clipboard untouched and shows the failure toast only when
        // toast is true.
        if (copyString.isEmpty()) {
            if (toast) {
                showToast(Res.string.copy_failed, duration = ToastDuration.Short)
            }
        } else {
            val copy = copyToClipboard(copyString)
            // When copyToClipboard returns false, neither the success toast nor the failure toast
            // is shown.
            if (copy) {
                if (toast) {
                    showToast(Res.string.copy_success, duration = ToastDuration.Short)
                }
            }
        }
        // Tracking runs on every call, whether the text was empty, the copy failed or it
        // succeeded.
        ChatTracker.copyContent(source, item)

    }
}
