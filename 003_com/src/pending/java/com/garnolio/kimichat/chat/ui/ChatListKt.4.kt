/*
 * Renders the chat bubble for a file the user sent: a 40dp thumbnail or type icon beside a
 * two-line name and a one-line description, inside a 240dp rounded card. Tapping the card sends a
 * preview request upward through the chat event callback instead of handling it here.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatUtils
import com.garnolio.kimichat.common.file.trimFileExtension
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingAsyncImage

// The user-sent file bubble: shows a file's image or icon, name and description,
// and opens a preview on tap.
@Composable
private fun UserSentFileItem(values: PaddingValues = PaddingValues(0.dp), attachment: Attachment = Attachment()) {
    // Taken from the composition local so the bubble needs no callback parameter; whoever provides
    // LocalOnChatEvent decides what a preview does.
    val onChatEvent = LocalOnChatEvent.current

    // Remembered so it survives recomposition; its value is read only when a tap happens, inside
    // the click lambda, not when the layout is built.
    var globalClickPosition = remember {
        KimiMutableState(Offset.Zero)
    }
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier.padding(values)
            .width(240.dp)
            .background(
                KimiComposeTheme.colors.fillsF1,
                shape = RoundedCornerShape(8.dp),
            )
            .padding(8.dp).onGloballyPositioned {
            }.kimiClick {
                // The event carries the attachment together with fixed fromPage and clickType
                // strings, so the receiver gets the file and where the tap came from in one
                // object.
                onChatEvent(
                    ChatEvents.PreviewAttachment(
                        attachment = attachment,
                        globalClickOffset = globalClickPosition.value,
                        fromPage = "chat_detail",
                        clickType = "pic_tap_chat",
                    )
                )
            },
    ) {
        // Image content types load the attachment URL directly, and every other type loads the
        // icon from ChatUtils.getIconResId. The same image component therefore serves both cases.
        LoadingAsyncImage(
            model = if (FileTypeUtils.isKimiSupportImageType(attachment.contentType)) attachment.url else ChatUtils.getIconResId(
                attachment
            ),
            modifier = Modifier.size(40.dp),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Web URLs are shown exactly as getDisplayName returns them. File names are passed
            // through trimFileExtension first, and the name wraps to at most two lines before
            // being ellipsized.
            KimiText(
                text = attachment.getDisplayName().run {
                    if (attachment.isWebUrl) this else this.trimFileExtension()
                },
                overflow = TextOverflow.Ellipsis, maxLines = 2,
                style = KimiComposeTheme.typography.uiB2Emphasized.copy(
                    color = KimiComposeTheme.colors.labelsPrimary
                )
            )
            // The description is capped at one line and drawn in the quaternary label color, so it
            // reads as secondary to the name.
            KimiText(
                text = attachment.displayDesc,
                overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = KimiComposeTheme.typography.uiC1.copy(
                    color = KimiComposeTheme.colors.labelsQuaternary
                )
            )
        }
    }
}
