/*
 * Renders the two horizontal strips above the chat input: pending attachments and recommended
 * prompts. InputBarUploadFileList walks model.fileModel.uploadFiles and draws each entry as an
 * image thumbnail (ImageItem) or a file card (FileItem). Both overlay the entry's
 * FileUploadInfo.status and share CloseIcon. None of these composables change the upload list
 * themselves; preview, resend and delete go out as ChatEvents through LocalOnChatEvent, and
 * whatever handles those events must update fileModel. InputBarRecommendPromptList derives its
 * visibility and enabled state from ChatModel and hands each row to InputPredictPromptListItem.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.KimiHorizontalLazyScrollbar
import com.garnolio.kimichat.previewFileWithSystem
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.common.file.trimFileExtension
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.copyToDpSize
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.blur.KimiWithBlur
import com.garnolio.kimichat.ui.components.BoxWithScrollShadow
import com.garnolio.kimichat.ui.components.LoadingAsyncImage
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_close
import kimi.shared.generated.resources.exclamation
import kimi.shared.generated.resources.oncircleclose_f
import kimi.shared.generated.resources.parsing_audio_toast

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun InputBarUploadFileList(model: ChatModel, fromPC: Boolean = false) {
    val onChatEvent = LocalOnChatEvent.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The same LazyListState drives the LazyRow, the edge shadow of BoxWithScrollShadow and the
    // scrollbar, so all three follow one scroll position.
    val listState = rememberLazyListState()
    BoxWithScrollShadow(
        modifier = Modifier,
        state = listState,
        rightCornerRadius = 16.dp,
        shadowColor = KimiComposeTheme.colors.bgSecondary
    ) {
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Items are addressed by index with no key, so LazyRow ties item state to position;
            // deleting an entry shifts every later entry into its neighbour's slot.
            items(model.fileModel.uploadFiles.size) { index ->
                val item = model.fileModel.uploadFiles[index]
                // Only the first item gets extra padding: 1dp top and 1dp end on Android, 1dp top
                // on PC, and none elsewhere; every other index uses a bare Modifier.
                val localModifier = if (index == 0) when {
                    DeviceUtils.isAndroid() -> Modifier.padding(
                        top = 1.dp,
                        end = 1.dp
                    )

                    DeviceUtils.isPC() -> Modifier.padding(top = 1.dp)
                    else -> Modifier
                } else Modifier
                Box(localModifier) {
                    // The checks run in order, so a dragged-chat entry is drawn as a 180x60 file
                    // card even when its content type is an image.
                    if (item.isDraggedChat) {
                        FileItem(
                            item, Modifier.size(
                                width = 180.dp,
                                height = 60.dp
                            )
                        )
                    } else if (item.contentTypeImage) {
                        // On PC an image becomes a file card unless the caller passes fromPC; e.g.
                        // isPC true and fromPC false gives the 180x60 card, while fromPC true
                        // gives the 60dp thumbnail.
                        if (DeviceUtils.isPC() && !fromPC) {
                            FileItem(
                                item, Modifier.size(
                                    width = 180.dp,
                                    height = 60.dp
                                )
                            )
                        } else {
                            // Hides the soft keyboard before asking for the image preview, and
                            // passes the whole fileModel so the previewer starts at this image
                            // within the full list.
                            ImageItem(
                                item = item,
                                showBlur = false,
                                onClick = {
                                    keyboardController?.hide()
                                    onChatEvent(
                                        ChatEvents.PreviewImage(
                                            fileModel = model.fileModel,
                                            initImage = item
                                        )
                                    )
                                },
                                modifier = Modifier.size(60.dp)
                            )
                        }

                    } else {
                        FileItem(
                            item, Modifier.size(
                                width = 180.dp,
                                height = 60.dp
                            )
                        )
                    }
                }
            }
        }

        // Sits on top of the row, aligned to the shadow box's bottom-start edge as a 4dp-high bar.
        KimiHorizontalLazyScrollbar(
            listState = listState,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(top = 4.dp)
                .height(4.dp)
        )

    }
}

/**
 * Draws an image attachment clipped and bordered to a 12dp rounded rectangle, loads it from
 * item.uri and passes the item to onClick when tapped. Until the status is ParseSuccess, a filled
 * overlay shows a red resend button for upload or parse failures, a progress ring while uploading,
 * or a spinner otherwise. After success it can add a 5dp blur layer. The close button calls the
 * caller's onRemove first and then emits a DeleteFile event.
 */
@Composable
internal fun ImageItem(
    item: FileUploadInfo = FileUploadInfo(),
    showBlur: Boolean = true,
    onClick: ((FileUploadInfo) -> Unit) = {},
    modifier: Modifier = Modifier,
    onRemove: () -> Unit = {},
) {
    Box(modifier = modifier
        .clip(RoundedCornerShape(12.dp))
        .border(
            0.5.dp,
            KimiComposeTheme.colors.separatorsS1,
            RoundedCornerShape(12.dp)
        )
    ) {
        LoadingAsyncImage(
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    onClick(item)
                },
            model = item.uri,
            false,
        )

        // Overlay with the upload/parse state until the image has been parsed
        if (item.status != FileUploadInfo.ParseSuccess) {
            // Any status other than ParseSuccess covers the whole image with this fillsF4 layer,
            // which holds the status indicator.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(KimiComposeTheme.colors.fillsF4),
                contentAlignment = Alignment.Center
            ) {
                val onChatEvent = LocalOnChatEvent.current
                when (item.status) {
                    is FileUploadInfo.UploadFailure-> {
                        // UploadFailure and ParseFailure draw the same red exclamation, and
                        // tapping either emits ResendFile for this item; singleClick = false is
                        // passed to noRippleClickable.
                        Icon(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(24.dp).noRippleClickable(
                                    singleClick = false,
                                ) { onChatEvent(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.ResendFile(item))) },
                            painter = painterResource(Res.drawable.exclamation),
                            contentDescription = "icon_image_upload_failed",
                            tint = KimiComposeTheme.colors.colorsRed,
                        )
                    }
                    is FileUploadInfo.ParseFailure -> {
                        Icon(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(24.dp).noRippleClickable(
                                    singleClick = false,
                                ) { onChatEvent(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.ResendFile(item))) },
                            painter = painterResource(Res.drawable.exclamation),
                            contentDescription = "icon_image_upload_failed",
                            tint = KimiComposeTheme.colors.colorsRed,
                        )
                    }
                    is FileUploadInfo.Uploading -> {
                        // progress is read as a percentage: 45 draws a 0.45 ring. A value of 0 or
                        // less falls through to the indeterminate spinner.
                        val progress = item.status.progress
                        if (progress > 0) {
                            androidx.compose.material3.CircularProgressIndicator(
                                progress = { progress / 100f },
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(24.dp),
                                color = KimiComposeTheme.colors.colorsKMBlue,
                                strokeWidth = 2.dp,
                                trackColor = Color.White
                            )
                        } else {
                            LoadingContent(
                                Modifier
                                    .align(Alignment.Center)
                                    .size(24.dp), LoadingType.Circle, Color.White
                            )
                        }
                    }
                    else -> {
                        // Every status not matched above, including the case where the status is
                        // not one of these failure or uploading types, shows the same
                        // indeterminate white spinner.
                        LoadingContent(
                            Modifier
                                .align(Alignment.Center)
                                .size(24.dp), LoadingType.Circle, Color.White
                        )
                    }
                }
            }
        } else {
            // The blur layer has no content of its own. The upload list passes showBlur = false,
            // so only callers using the default true get it.
            if (showBlur) {
                KimiWithBlur(
                    modifier = Modifier.fillMaxSize(),
                    radius = 5.dp
                ) {

                }
            }
        }

        val onChatEvent = LocalOnChatEvent.current
        // Drawn last inside the Box, so the close button stacks above the image and any overlay.
        CloseIcon(this, KimiComposeTheme.colors.alwaysTransparencyDarkFill) {
            onRemove()
            onChatEvent(
                ChatEvents.SendFileOpt(
                    ChatEvents.SendFileOpt.DeleteFile(
                        item
                    )
                )
            )
        }
    }
}


/**
 * Draws a non-image attachment as a card: file-type icon, name without extension, and a status
 * line. The card's click does different things by state. A successfully handled file with an
 * attachment opens in the system viewer and is tracked. A failed file emits ResendFile. A file
 * still Parsing shows a toast. The close button only emits DeleteFile; unlike ImageItem, it has no
 * onRemove callback.
 */
@Composable
@Preview
internal fun FileItem(
    info: FileUploadInfo = FileUploadInfo(),
    modifier: Modifier = Modifier,
) {
    val onChatEvent = LocalOnChatEvent.current
    Box(
        modifier
            .clip(RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.bgTertiary)
            .clickable((info.fileHandleEnd() || info.status is FileUploadInfo.Parsing)) {
                if (info.isHandlerSuccessful()) {
                    // A successful entry with a null attachment does nothing on tap.
                    info.attachment?.let { attachment ->
                        previewFileWithSystem(attachment.localUrl, FileTypeUtils.getFileMine(attachment.contentType))
                        ChatTracker.previewFileClick(attachment.localUrl)
                    }
                } else if (info.isHandlerFailed()) {
                    onChatEvent(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.ResendFile(info)))
                } else if (info.status is FileUploadInfo.Parsing) {
                    showToast(getStringResource(Res.string.parsing_audio_toast))
                }
            }
    ) {
        Row(
            Modifier.fillMaxSize().padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,

            ) {
            // The icon and name are drawn at half opacity until isHandlerSuccessful() is true.
            val alpha = if (info.isHandlerSuccessful()) 1f else 0.5f
            val icon = UIUtils2.getFileIcon(info)
            LoadingAsyncImage(
                modifier = Modifier.size(40.dp).alpha(alpha),
                model = icon,
            )

            Spacer(
                Modifier.width(8.dp)
            )

            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // The name can take two lines, ellipsized, with 16dp of end padding.
                KimiText(
                    text = info.name.trimFileExtension(),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = KimiComposeTheme.typography.uiB2Emphasized.copyToDpSize(),
                    modifier = Modifier.alpha(alpha).padding(end = 16.dp)
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.Start),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    when {
                        // Uploading shows a 14dp determinate ring at progress/100. Parsing shows a
                        // 14dp spinner. Any other status shows no indicator, and the description
                        // starts at the row's left edge.
                        info.status is FileUploadInfo.Uploading -> {
                            CircularProgressIndicator(
                                progress = { info.status.progress / 100f },
                                modifier = Modifier.size(14.dp),
                                color = KimiComposeTheme.colors.colorsKMBlue,
                                strokeWidth = 1.8.dp,
                                trackColor = KimiComposeTheme.colors.fillsF3,
                                gapSize = 0.dp
                            )
                        }

                        info.status == FileUploadInfo.Parsing -> {
                            LoadingContent(
                                Modifier.size(14.dp),
                                LoadingType.Circle,
                                KimiComposeTheme.colors.labelsSecondary
                            )
                        }
                    }

                    // The description colour follows the handler state: quaternary label on
                    // success, red on failure, primary label otherwise, which includes uploading
                    // and parsing.
                    KimiText(
                        text = info.displayDescription,
                        color =
                        if (info.isHandlerSuccessful())
                            KimiComposeTheme.colors.labelsQuaternary
                        else if (info.isHandlerFailed())
                            KimiComposeTheme.colors.colorsRed
                        else KimiComposeTheme.colors.labelsPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = KimiComposeTheme.typography.uiC1.copyToDpSize(),
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
        CloseIcon(this, KimiComposeTheme.colors.fillsF4) {
            onChatEvent(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.DeleteFile(info)))
        }
    }
}


// Round close button pinned to the top-end corner of the given box
@Composable
private fun CloseIcon(boxScope: BoxScope, bgColor: Color, onClose: () -> Unit = {}) {
    // align is only available inside BoxScope, so the caller's scope is passed in and entered with
    // with(). kimiClick comes before the padding and size modifiers, so the tappable area is 2 +
    // 20 + 2 = 24dp. The filled circle is 20 - 2 x 0.6 = 18.8dp, with a 7dp white glyph centred in
    // it.
    Box(modifier = with(boxScope) {
            Modifier.align(Alignment.TopEnd)
        }
        .kimiClick {
            onClose()
        }
        .padding(2.dp)
        .size(20.dp)
        .padding(0.6.dp)
        .background(bgColor, CircleShape)
    ) {
        Icon(
            modifier = Modifier
                .size(7.dp)
                .align(Alignment.Center),
            painter = painterResource(Res.drawable.oncircleclose_f),
            contentDescription = stringResource(Res.string.description_close),
            tint = KimiComposeTheme.colors.alwaysWhite
        )
    }
}


/**
 * Shows the recommended-prompt row when the model state allows it. The derived alpha and enabled
 * flag are passed to each InputPredictPromptListItem, together with the model, the focus manager
 * and the event callback.
 */
@Composable
fun InputBarRecommendPromptList(model: ChatModel) {
    val onChatEvent = LocalOnChatEvent.current
    // Prompts are enabled only when the list is switched on, no chat loading is in progress and
    // the model is ready to send. derivedStateOf recomputes this from the snapshot state it reads,
    // without triggering recomposition when the result does not change.
    val enable by remember { derivedStateOf { model.fileModel.enabledRecommendPromptList && !model.showChatLoading() && model.readyToSend() } }
    // snap() makes the change between full and half opacity immediate rather than animated.
    val alpha by animateFloatAsState(if (enable) 1f else 0.5f, snap())
    // The row is hidden in full-screen input, in a Kimi Plus chat, when atKimiPlusInfo is valid,
    // or when the prompt list is empty; any one of these conditions hides it.
    val showPromptList by remember {
        derivedStateOf {
            !model.fullScreenInput && !model.isKimiPlusChat() && !model.atKimiPlusInfo.isValid() && model.fileModel.recommendPromptList.isNotEmpty()
        }
    }
    if (showPromptList) {
        val localFocusManager = LocalFocusManager.current
        val lazyListState = rememberLazyListState()
        val entities = model.fileModel.recommendPromptList
        BoxWithScrollShadow(
            modifier = Modifier.fillMaxWidth(),
            state = lazyListState,
            rightCornerRadius = 16.dp,
            shadowColor = KimiComposeTheme.colors.bgSecondary
        ) {
            LazyRow(
                state = lazyListState,
                contentPadding = PaddingValues(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The key is the index as a string, so keys stay positional; replacing the list
                // with a new one of the same length reuses the same item slots.
                items(entities.size, key = {
                    it.toString()
                }) { index ->
                    InputPredictPromptListItem(
                        entities,
                        index,
                        alpha,
                        enable,
                        model,
                        localFocusManager,
                        onChatEvent
                    )
                }
            }
        }
    }
}
