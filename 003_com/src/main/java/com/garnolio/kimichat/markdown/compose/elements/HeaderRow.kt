/*
 * Draws a one-line header bar for a markdown table or code block, with a bold title on the left
 * and up to three optional buttons on the right: fullscreen, copy, and download or export. Sizes,
 * colors and text styles come from the markdown composition locals, and the current message comes
 * from LocalMessageUIData. Each button wraps its callback from the caller in
 * clickFilterMessageState, so a tap while the message is still streaming shows a toast instead of
 * running the callback. The caller decides what copy, fullscreen and download do; this code only
 * decides whether they run.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.markdown.MarkdownProviderData
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownDimens
import com.garnolio.kimichat.markdown.compose.LocalMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.download
import kimi.shared.generated.resources.expand
import kimi.shared.generated.resources.export
import kimi.shared.generated.resources.fullscreen
import kimi.shared.generated.resources.message_generating
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Each show flag adds one button on its own; with all three false only the title is drawn.
 * downloadText defaults to the localized export string, so a caller passes its own label only when
 * that button needs a different word.
 */
@Composable
fun HeaderRow(
    title: String,
    backgroundColor: Color,
    showFullscreen: Boolean = true,
    color: Color,
    showCopy: Boolean,
    showDownload: Boolean,
    downloadText: String = stringResource(Res.string.export),
    onCopy: () -> Unit,
    onFullscreen: () -> Unit,
    onDownload: () -> Unit,
) {
    // Read once here so every click lambda below checks the ready state of the same message this
    // header belongs to.
    // The message this header belongs to now comes from LocalMessageUIData (today's provider data
    // carries no message).
    val data = LocalMessageUIData.current
    // Height and horizontal padding reuse the table cell dimensions, so the header lines up with
    // the table rows drawn beneath it.
    Row(
        modifier = Modifier.fillMaxWidth().background(backgroundColor)
            .height(LocalMarkdownDimens.current.tableCellHeight)
            .padding(horizontal = LocalMarkdownDimens.current.tableAndCodeHeaderHorizontalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // maxLines = 1 keeps a long title on one line inside the fixed-height bar instead of
        // wrapping and overflowing it.
        KimiText(
            title,
            modifier = Modifier,
            style = LocalMarkdownTypography.current.tableText.copy(fontWeight = FontWeight.W600),
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
        // The weighted spacer takes all leftover width, which pushes the buttons to the right edge
        // however long the title is.
        Spacer(Modifier.weight(1f))
        // spacedBy(8.dp) adds gaps only between buttons that are shown, so a hidden button leaves
        // no empty slot; with only copy shown there is no gap at all.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (showFullscreen) {
                Row(
                    modifier = Modifier.kimiClick {
                        // The streaming check runs at tap time against the message value read in
                        // the latest composition, not the value from when the button first
                        // appeared.
                        clickFilterMessageState(data) { onFullscreen() }
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The description is null because the text label beside the icon already names
                    // the action.
                    Icon(
                        painter = painterResource(Res.drawable.expand),
                        contentDescription = null,
                        modifier = Modifier.size(LocalMarkdownDimens.current.tableCopyIconSize),
                        tint = LocalMarkdownColors.current.codeText,
                    )
                    Spacer(Modifier.width(2.dp))
                    KimiText(
                        stringResource(Res.string.fullscreen),
                        modifier = Modifier,
                        style = LocalMarkdownTypography.current.tableText,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                }
            }
            // Copy uses the same icon size, tint and label style as the other two buttons, so the
            // three read as one group.
            if (showCopy) {
                Row(
                    modifier = Modifier.kimiClick {
                        clickFilterMessageState(data) { onCopy() }
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.copy),
                        contentDescription = null,
                        modifier = Modifier.size(LocalMarkdownDimens.current.tableCopyIconSize),
                        tint = LocalMarkdownColors.current.codeText,
                    )
                    Spacer(Modifier.width(2.dp))
                    KimiText(
                        stringResource(Res.string.copy),
                        modifier = Modifier,
                        style = LocalMarkdownTypography.current.tableText,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                }
            }
            // Same icon-plus-label layout as the other buttons, but the label is the downloadText
            // chosen by the caller rather than a fixed resource string.
            if (showDownload) {
                Row(
                    modifier = Modifier.kimiClick {
                        clickFilterMessageState(data) { onDownload() }
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.download),
                        contentDescription = null,
                        modifier = Modifier.size(LocalMarkdownDimens.current.tableCopyIconSize),
                        tint = LocalMarkdownColors.current.codeText,
                    )
                    Spacer(Modifier.width(2.dp))
                    KimiText(
                        downloadText,
                        modifier = Modifier,
                        style = LocalMarkdownTypography.current.tableText,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

// Runs the action only once the message has finished generating; otherwise shows a toast.
private fun clickFilterMessageState(data: MessageUIData, onClick: () -> Unit) {
    // While the message streams, the tap is dropped, not queued, so the user has to tap again
    // after generation ends.
    if (data.isStreaming) {
        showToast(Res.string.message_generating)
    } else {
        // The callback runs directly inside the click handler, so nothing is deferred or retried
        // here.
        onClick()
    }
}
