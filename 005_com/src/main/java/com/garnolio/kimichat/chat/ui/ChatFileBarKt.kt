/*
 * Draws one attached-file card for the chat bottom bar, with an image thumbnail or a file-type
 * icon beside the file's name and description. A small close icon sits over the card's top-right
 * corner. Tapping it passes a delete request for this same FileUploadInfo to onEvent, and handling
 * that request is left to whoever supplies the callback. The composable keeps no state of its own
 * apart from the interaction source remembered for the close icon.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.components.LoadingAsyncImage

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_close_gray

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The default arguments let the preview render with an empty FileUploadInfo and a handler that
 * ignores events.
 */
@Preview
@Composable
fun ChatBottomBarFileItem(info: FileUploadInfo = FileUploadInfo(), onEvent: (Event) -> Unit = {}) {
    Box {
        // The 7 dp top, end and bottom padding sits outside the border and is applied only to the
        // card, not the outer Box, so the close icon aligned to the outer Box's TopEnd overhangs
        // the card's corner. Because width and height come after that padding, they size the
        // bordered 158 by 56 dp card itself. The final 6 dp padding insets the row from the
        // border.
        Box(modifier = Modifier.padding(top = 7.dp, end = 7.dp, bottom = 7.dp)
            .border(
                1.dp,
                KimiComposeTheme.colors.borderNormal,
                RoundedCornerShape(12.dp)
            )
            .width(158.dp).height(56.dp)
            .background(KimiComposeTheme.colors.bubbleSurface, RoundedCornerShape(12.dp))
            .padding(6.dp)
        ) {
            Row {
                // Files whose type CommonFileUtils.isImageType accepts show their own uri as a
                // thumbnail. Any other type shows an icon that UIUtils2.getFileIcon picks from the
                // info.
                LoadingAsyncImage(modifier = Modifier
                    .padding(4.dp)
                    .size(30.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .clickable {

                    },
                    data = if (CommonFileUtils.isImageType(info.type)) info.uri else UIUtils2.getFileIcon(info),
                    )

                Column {
                    // The fixed 110 dp width with maxLines of 1 and an ellipsis keeps a long name
                    // on one line inside the card instead of wrapping or widening it.
                    Text(
                        text = info.name,
                        overflow = TextOverflow.Ellipsis,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight(600),
                            textAlign = TextAlign.Start,
                        ),
                        modifier = Modifier
                            .width(110.dp)
                            .height(20.dp),
                        maxLines = 1,
                    )

                    // The description follows the same one-line ellipsis rule, but uses the
                    // textInvert color, normal weight and a 24 dp height.
                    Text(
                        text = info.displayDescription,
                        overflow = TextOverflow.Ellipsis,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textInvert,
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Start,
                        ),
                        modifier = Modifier
                            .width(110.dp)
                            .height(24.dp),
                        maxLines = 1,
                    )
                }
            }
        }
        // This icon is declared after the card in the same Box, so it draws on top of the card.
        Image(
            painter = painterResource(resource = Res.drawable.icon_close_gray),
            contentDescription = "close",
            modifier = Modifier.size(18.dp).align(Alignment.TopEnd)
                .composed {
                    // Click without ripple indication
                    val interactionSource = remember { MutableInteractionSource() }
                    // Inside composed, remember keeps one MutableInteractionSource across
                    // recompositions rather than making a new one each time.
                    clickable(interactionSource = interactionSource, indication = null) {
                        // The whole info is wrapped in DeleteFile and then in SendFileOpt, so the
                        // handler receives the exact attachment to remove.
                        onEvent(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.DeleteFile(info)))
                    }
                }
        )
    }


}
