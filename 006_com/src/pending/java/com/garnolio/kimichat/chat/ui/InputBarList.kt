/*
 * Renders the horizontal strip of attachments waiting in the chat input bar. InputBarList reads
 * model.uploadFiles, marks each entry as shown, and draws image entries with ImageItem and all
 * others with FileItem, with a scrollbar laid over the bottom of the row. Each card has a close
 * button that passes data.toEvent() to onEvent. A failed image upload shows an icon that sends the
 * same event. Tapping an image thumbnail sends ChatEvents.EditPreviewImage with every image
 * attachment. The row scrolls to model.inputBarScrollOffset whenever that value is zero or more.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.KimiHorizontalLazyScrollbar
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingAsyncImage
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_close_gray
import kimi.composeapp.generated.resources.icon_image_upload_failed
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.launch

/**
 * Lays out the attachment row. With wrapContent the row takes its height from its content and has
 * no edge spacers. Without it the row is 80dp high and has 8dp of space at each end.
 */
@Composable
fun InputBarList(
    wrapContent: Boolean = false,
    model: ChatModel,
    onEvent: (Event) -> Unit = {},
) {
    // The scroll animation is launched in this remembered scope, not in the effect's own
    // coroutine. A restart of the effect therefore does not cancel a scroll that is already
    // running; only leaving the composition does.
    val scope = rememberCoroutineScope()
    // The controller can be null when no software keyboard is available, so it is hidden with a
    // safe call before the preview opens.
    val keyboard = LocalSoftwareKeyboardController.current
    val listState = rememberLazyListState()

    // A negative offset means no scroll is requested, and the effect is left out of the
    // composition. The effect is keyed on the value, so each new index restarts it. For example, a
    // change from 2 to 3 animates the row to item 3.
    if (model.inputBarScrollOffset.value >= 0) {
        LaunchedEffect(model.inputBarScrollOffset.value) {
            // The offset is read again when the coroutine starts. It is used as a lazy item index,
            // which matches an index in uploadFiles.
            scope.launch { listState.animateScrollToItem(model.inputBarScrollOffset.value) }
        }
    }

    // TopStart content alignment lets the scrollbar, aligned BottomStart, sit on top of the row
    // instead of below it.
    Box(contentAlignment = Alignment.TopStart) {
        LazyRow(
            modifier = if (wrapContent) Modifier.padding(bottom = 8.dp) else Modifier.height(80.dp),
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // There is one lazy item per upload. The end spacers live inside the first and last
            // items rather than being separate items, so lazy indices stay equal to uploadFiles
            // indices. With a single file, both spacers are in item 0.
            items(model.uploadFiles.size) { index ->
                if (index == 0) {
                    Spacer(modifier = Modifier.width(if (wrapContent) 0.dp else 8.dp))
                }
                // Sets showed on the model's own entry every time this item composes, so only
                // entries that have been composed in the row get marked.
                val data = model.uploadFiles[index].apply { showed = true }
                // Only the declared type chooses the image card. A file whose type is not an image
                // goes to FileItem, even if its name looks like one.
                if (CommonFileUtils.isImageType(data.type.value)) {
                    // The lambda's it is the tapped entry, which ImageItem passes in. The preview
                    // gets all image attachments in list order, with the tapped one as the
                    // selected item, and the keyboard is hidden first so it does not cover the
                    // preview.
                    ImageItem(
                        data,
                        onClick = {
                            keyboard?.hide()
                            // input box, switch to preview image page
                            val images = model.uploadFiles
                                .filter { CommonFileUtils.isImageType(it.type.value) }
                                .map { MediaResult.fromFileUploadInfo(it) }
                            val selectedItem = MediaResult.fromFileUploadInfo(it)
                            val imageBundle = ImageBundle(
                                images = images,
                                selectedItem = selectedItem,
                                chatType = "chat_detail",
                                source = "pic_tap_input_box"
                            )
                            onEvent(
                                ChatEvents.EditPreviewImage(
                                    imageBundle = imageBundle,
                                    vision = false,
                                    chatType = "chat_detail",
                                    source = "pic_tap_input_box"
                                )
                            )
                        },
                        onEvent = onEvent
                    )
                } else {
                    // Files that are not images get the wider card with an icon, a name and a
                    // description.
                    FileItem(data, onEvent)
                }

                // For a one-element list, this is true in the same item as the leading spacer.
                if (index == model.uploadFiles.lastIndex) {
                    Spacer(modifier = Modifier.width(if (wrapContent) 0.dp else 8.dp))
                }
            }
        }

        // Shares listState with the LazyRow, so the scrollbar tracks the same scroll position as
        // the row.
        KimiHorizontalLazyScrollbar(
            listState,
            Modifier
                .align(Alignment.BottomStart)
                .padding(top = 4.dp)
                .height(4.dp)
        )
    }
}

/**
 * Draws a 56dp rounded thumbnail inside a bordered box. It dims the thumbnail with a progress or
 * failure overlay while the upload is running or has failed, and puts a close button in the
 * top-right corner.
 */
@Composable
private fun ImageItem(data: FileUploadInfo = FileUploadInfo(),
                      onClick: (FileUploadInfo) -> Unit = {},
                      onEvent: (Event) -> Unit = {},
)
{
    // The outer box holds the bordered card and the close icon. The icon is composed last, so it
    // is drawn over the card's corner.
    Box(contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier.border(
                width = 1.dp,
                color = KimiComposeTheme.colors.borderNormal,
                shape = RoundedCornerShape(8.dp)
            )
            ,
            contentAlignment = Alignment.TopStart
        ) {
            Row(verticalAlignment = Alignment.Top) {
                // Tapping the thumbnail hands this entry to onClick. Taps on the failure icon and
                // the close icon go to their own handlers instead.
                LoadingAsyncImage(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .clickable { onClick.invoke(data) },
                    model = data.uri.value,
                    isFillImageScale = false
                )
            }
            // Copying the status into a local val lets the is checks below smart-cast it, so
            // status.progress can be read.
            val status = data.status.value
            // The 20% black overlay appears only for these two states. Any other status shows the
            // plain thumbnail.
            if (status is FileUploadInfo.Uploading || status is FileUploadInfo.UploadFailure) {
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(color = Color.Black.copy(alpha = 0.2f)),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (status is FileUploadInfo.Uploading) {
                        // Progress is treated as a percentage, for example 45 becomes 0.45 of the
                        // ring. At zero or below, an indeterminate spinner is shown instead of an
                        // empty ring.
                        if (status.progress > 0) {
                            CircularProgressIndicator(
                                progress = { status.progress / 100f },
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(20.dp),
                                color = KimiComposeTheme.colors.iconBrand,
                                strokeWidth = 2.dp,
                                trackColor = Color.White,
                            )
                        } else {
                            LoadingContent(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(20.dp),
                                loadingType = LoadingType.Circle,
                                tintColor = Color.White
                            )
                        }
                    } else {
                        // Tapping the failure icon sends data.toEvent(), the same call the close
                        // button makes. It has no ripple, unlike the close button.
                        Image(
                            painter = painterResource(Res.drawable.icon_image_upload_failed),
                            contentDescription = "icon_image_upload_failed",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(24.dp)
                                .noRippleClickable { onEvent(data.toEvent()) }
                        )
                    }
                }
            }
        }
        // The close icon is inset 2dp from the top-right corner and sends this entry's event. Its
        // circular ripple keeps the touch feedback round.
        Image(
            painter = painterResource(Res.drawable.icon_close_gray),
            contentDescription = "close",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 2.dp, end = 2.dp)
                .size(18.dp)
                .roundRippleClickable(isCircle = true) { onEvent(data.toEvent()) }
        )
    }
}

/**
 * Draws a fixed 160 by 56dp card with a thumbnail or file icon, the file name and a description,
 * plus the same close button as ImageItem. The default parameters let the preview render with an
 * empty FileUploadInfo.
 */
@Composable
@Preview
private fun FileItem(data: FileUploadInfo = FileUploadInfo(),
                     onEvent: (Event) -> Unit = {},)
{
    Box(contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = KimiComposeTheme.colors.borderNormal,
                    shape = RoundedCornerShape(8.dp)
                )
                .width(160.dp)
                .height(56.dp)
                .background(
                    color = KimiComposeTheme.colors.bubbleSurface,
                    shape = RoundedCornerShape(8.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The 22dp end padding keeps content clear of the close icon, which covers from 2dp to
            // 20dp in from the right edge.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 8.dp, top = 8.dp, end = 22.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Shows the file's own uri when either its type or its file name counts as an
                // image. Otherwise it shows data.fileIcon.
                LoadingAsyncImage(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(40.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .clickable {},
                    model = if (CommonFileUtils.isImageType(data.type.value) || CommonFileUtils.isImageFileName(data.name.value)) data.uri.value else data.fileIcon
                )

                // The name and the description are each held to one line and cut off with an
                // ellipsis.
                Column {
                    KimiText(
                        modifier = Modifier.width(110.dp).height(20.dp),
                        text = data.name.value,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Start,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // Shows displayDescription in the textInvert color at regular weight, set
                    // apart from the semibold name above it.
                    KimiText(
                        modifier = Modifier.width(110.dp).height(24.dp),
                        text = data.displayDescription.value,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textInvert,
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Start,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
        // The close icon sits above the card at the top-right corner and sends data.toEvent()
        // through onEvent, as in ImageItem.
        Image(
            painter = painterResource(Res.drawable.icon_close_gray),
            contentDescription = "close",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 2.dp, end = 2.dp)
                .size(18.dp)
                .roundRippleClickable(isCircle = true) { onEvent(data.toEvent()) }
        )
    }
}
