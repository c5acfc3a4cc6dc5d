/*
 * Helpers for chat messages: choosing a file's icon and copying a message as plain text. The icon
 * check tests for a web URL before slides and falls back to an icon chosen by file extension.
 * Copying turns the message content into a markdown tree, reduces it to plain text, writes that to
 * the clipboard and records the copy.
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
import com.garnolio.kimichat.markdown.MarkdownKt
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
        // The order matters: a file that matches both checks gets the URL icon.
        return when {
            file.isWebUrl() -> KimiComposeTheme.icons.fileUrl
            file.isSlides() -> KimiComposeTheme.icons.filePpt
            else -> UIUtils2.getFileIconByType(file.meta.ext)
        }
    }

    suspend fun onCopy(chatId: String, item: MessageItem, showToast: Boolean = true) {
        val str = item.contentString()
        val node = MarkdownTreeNode.buildMarkdownTreeNode(
            MarkdownParser(MarkdownKt.flavour),
            str,
            "chat_copy::${item.data.id}"
        )
        val plainTxt = CopyMarkdown.getMarkdownPlainText(node, item)
        // Empty plain text counts as a failure and shows copy_failed, but a clipboard write that
        // returns false shows no toast at all.
        if (plainTxt.isNotEmpty()) {
            if (copyToClipboard(plainTxt) && showToast) {
                showToast(Res.string.copy_success, duration = ToastDuration.Short)
            }
        } else {
            if (showToast) showToast(Res.string.copy_failed, duration = ToastDuration.Short)
        }
        // Tracking runs whether or not the copy succeeded and whether or not a toast was shown.
        ChatTracker.copyContent(chatId, item)
    }
}
