package com.garnolio.kimichat.setting.debug

import com.garnolio.kimichat.showToast
import java.awt.SystemTray
import java.awt.TrayIcon
import java.awt.image.BufferedImage

/**
 * Posts the chat notifications the debug page tries out. On the desktop they go to the system
 * tray as a balloon message; where the system has no tray, the text is shown as a toast.
 * The ids say which chat the notification is about and are carried in the message tooltip.
 */
internal object KimiChatNotification {
    /**
     * Used both as the balloon title and as the tray icon's own tooltip when the icon is created.
     */
    private const val TITLE = "Kimi"

    /**
     * Created on the first post and reused, so the app adds at most one icon to the tray. It stays
     * null until a creation succeeds, so a failed attempt is tried again on the next post.
     */
    private var trayIcon: TrayIcon? = null

    // A reply to a chat: title plus the reply text.
    suspend fun notifyChatReplyContent(kssId: String, sessionId: String, chatId: String, content: String) {
        post(TITLE, content, "$kssId/$sessionId/$chatId")
    }

    // Progress of a file being generated in a chat: title only.
    suspend fun notifyGenFileProgress(kssId: String, sessionId: String, chatId: String) {
        post(TITLE, "", "$kssId/$sessionId/$chatId")
    }

    private fun post(title: String, text: String, tag: String) {
        val icon = trayIcon()
        if (icon == null) {
            // File progress posts empty text, so the toast shows just the title instead of "Kimi:
            // ".
            showToast(if (text.isEmpty()) title else "$title: $text")
            return
        }
        // Each post overwrites the tooltip, e.g. "k1/s2/c3" for kssId k1, session s2, chat c3.
        icon.toolTip = tag
        icon.displayMessage(title, text, TrayIcon.MessageType.NONE)
    }

    /**
     * Synchronized so two posts at once cannot both see null and add two icons.
     */
    @Synchronized
    private fun trayIcon(): TrayIcon? {
        trayIcon?.let { return it }
        if (!SystemTray.isSupported()) return null
        // SystemTray.add throws AWTException when the tray is unavailable; that ends up as null,
        // and the post falls back to a toast.
        return runCatching {
            // A blank, fully transparent 16x16 image, auto-sized to the tray's icon size.
            val icon = TrayIcon(BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), TITLE).apply { isImageAutoSize = true }
            SystemTray.getSystemTray().add(icon)
            icon
        }.getOrNull()?.also { trayIcon = it }
    }
}
