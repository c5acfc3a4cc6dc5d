/*
 * Draws two horizontal strips for the chat input bar: the files attached for upload and a row of
 * recommended prompts. InputBarUploadFileList walks model.fileModel.uploadFiles and sends each
 * entry to ImageItem when its type is an image, or to FileItem otherwise. Both tiles draw
 * CloseIcon in their top-end corner, which sends a DeleteFile event. Most user actions leave as
 * ChatEvents through the LocalOnChatEvent callback instead of changing the model directly. A
 * one-time edit tooltip on the first upload, when it is an image, is gated by two KimiKV user
 * flags: one set when the tip is shown and one set when an image is opened for editing.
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
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.file.trimFileExtension
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.copyToDpSize
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.blur.KimiWithBlur
import com.garnolio.kimichat.ui.components.BoxWithScrollShadow
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingAsyncImage
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.safeClearFocus
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_close
import kimi.shared.generated.resources.edit_preview_image_tips
import kimi.shared.generated.resources.enhance_img
import kimi.shared.generated.resources.exclamation
import kimi.shared.generated.resources.oncircleclose_f
import kimi.shared.generated.resources.up_c
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun InputBarUploadFileList(
    model: ChatModel,
    fromPC: Boolean = false
) {
    // The image tap uses ?.invoke, so when no handler is provided, tapping an image does nothing
    // apart from hiding the keyboard.
    val onChatEvent = LocalOnChatEvent.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The same list state drives the LazyRow, the edge shadow and the scrollbar below, so all
    // three follow one scroll position.
    val listState = rememberLazyListState()
    BoxWithScrollShadow(
        Modifier, listState, shadowWidth = 16.dp, shadowedColor = KimiComposeTheme.colors.bgSecondary
    ) {
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Chooses the tile type from CommonFileUtils.isImageType(item.type): images get a 72dp
            // square with an optional tooltip, and every other type gets a FileItem card.
            val content = @Composable { item: FileUploadInfo, index: Int ->
                val key: String
                val desc: String
                if (CommonFileUtils.isImageType(item.type)) {
                    // key marks that the tip has been shown, and desc marks that an image was
                    // opened in the editor; the LaunchedEffect below reads both flags.
                    key = "kimi_shown_edit_preview_image_tips"
                    desc = "kimi_edited_preview_image"
                    // False in community chats and in PC mode. It both turns off the edit overlay
                    // in ImageItem and suppresses the tooltip.
                    val showTips = model.communityChat == null && !fromPC
                    // Index 0 counts all uploads, not only images. For uploads [pdf, imgA], index
                    // 0 is the pdf card, so no image gets the tooltip wrapper.
                    val sendTracker = index == 0
                    val imageItem = @Composable {
                        ImageItem(
                            item,
                            showTips,
                            onClickImageItem = {
                                if (model.communityChat == null && !fromPC) {
                                    keyboardController?.hide()
                                    // Builds the gallery from every image upload in list order and
                                    // skips other files. For uploads [imgA, pdf, imgB], the list
                                    // is [A, B]; tapping B selects B inside that list.
                                    val imageInfoList = model.fileModel.uploadFiles
                                        .filter { CommonFileUtils.isImageType(it.type) }
                                        .map { MediaResult.fromFileUploadInfo(it) }
                                    // it is the FileUploadInfo that ImageItem passes back from its
                                    // click handler, which is this same item.
                                    val clickImageInfo = MediaResult.fromFileUploadInfo(it)
                                    val bundle = ImageBundle(
                                        positionInList = imageInfoList,
                                        selectedImage = clickImageInfo,
                                        fromPage = "chat_detail",
                                        fromElement = "pic_tap_input_box",
                                    )
                                    onChatEvent?.invoke(
                                        ChatEvents.EditPreviewImage(bundle, trackPicCardView = false, fromPage = "chat_detail", fromElement = "pic_tap_input_box")
                                    )
                                    // Setting desc here means the LaunchedEffect below never shows
                                    // the tip again, even if key was never written.
                                    KimiKV.user.putBoolean(desc, true)
                                }
                            },
                            modifier = Modifier.size(72.dp)
                        ) {
                            // This lambda is ImageItem's onClickClose, which runs before the
                            // DeleteFile event, so in community chats the tracker fires and then
                            // the file is removed.
                            if (model.communityChat != null) {
                                CommunityTracker.chatDetailPicCloseClick()
                            }
                        }
                    }
                    if (sendTracker) {
                        // A persistent tooltip does not dismiss itself after a timeout. It starts
                        // hidden, and only the LaunchedEffect can reveal it.
                        val tooltipState =
                            rememberTooltipState(initialIsVisible = false, isPersistent = true)
                        // Keyed on Unit, so it runs once when this first slot enters composition,
                        // not again when a different upload moves into index 0.
                        LaunchedEffect(Unit) {
                            // Show the edit tip once, only while the image has never been edited
                            if (showTips && !fromPC
                                && !KimiKV.user.getBoolean(key, false)
                                && !KimiKV.user.getBoolean(desc, false)
                            ) {
                                tooltipState.show()
                                // The shown flag is written only after show() returns, so later
                                // compositions skip the tip.
                                KimiKV.user.putBoolean(key, true)
                            }
                        }
                        KimiSimpleTooltip(
                            Modifier,
                            tooltipState = tooltipState,
                            containerColor = KimiComposeTheme.colors.bgGpSecondary90,
                            tooltip = {
                                KimiText(
                                    text = stringResource(Res.string.edit_preview_image_tips),
                                    color = KimiComposeTheme.colors.alwaysWhite,
                                    style = KimiComposeTheme.typography.uiC1
                                )
                            }
                        ) {
                            imageItem()
                        }
                    } else {
                        imageItem()
                    }
                } else {
                    // File cards are wider than image tiles: 200x72 dp against 72x72 dp.
                    FileItem(
                        item, Modifier
                            .width(200.dp)
                            .height(72.dp), fromPC
                    )
                }
            }
            val uploadFiles = model.fileModel.uploadFiles
            // Items are identified only by position, and each item is re-read from the model by
            // that index.
            items(uploadFiles.size) {
                val item = model.fileModel.uploadFiles[it]
                // Mark the file as displayed in the input bar
                item.setShowed(true)
                // Passes the position so the content lambda can tell whether this is the first
                // entry.
                content(item, it)
            }
        }
        // A 4dp bar pinned to the bottom-start of the shadow box. It reads the same listState as
        // the row.
        KimiHorizontalLazyScrollbar(
            listState, Modifier.align(Alignment.BottomStart).padding(top = 4.dp).height(4.dp)
        )
    }
}

/**
 * Draws a rounded thumbnail with an overlay chosen by upload status: a blurred edit icon after a
 * successful parse (only when enableEdit is true), a red retry icon on upload or parse failure, a
 * progress ring while uploading with progress above zero, and a spinner in every other state. The
 * close button sits on top. Tapping the image reports the item through onClickImageItem. Tapping
 * close runs onClickClose and then sends DeleteFile.
 */
@Composable
private fun ImageItem(
    item: FileUploadInfo = FileUploadInfo(),
    enableEdit: Boolean = true,
    onClickImageItem: (FileUploadInfo) -> Unit = {},
    modifier: Modifier = Modifier,
    onClickClose: () -> Unit = {}
) {
    val onChatEvent = LocalOnChatEvent.current
    Box(
        modifier
            .clip(RoundedCornerShape(12.dp))
            .border(
                0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp)
            )
    ) {
        // Uses the local path when one is set and falls back to the uri when path is an empty
        // string.
        val uri = item.path.ifEmpty { item.uri }
        // The click sits on the image itself, so a tap reaches onClickImageItem in any upload
        // status unless an overlay consumes it first.
        LoadingAsyncImage(
            Modifier
                .fillMaxSize()
                .clickable {
                    onClickImageItem(item)
                },
            uri,
            false
        )
        val status = item.status
        when (status) {
            // ParseSuccess is matched by equality, while the failure and uploading cases below are
            // matched by type with is.
            FileUploadInfo.ParseSuccess -> {
                // With editing turned off, a successfully parsed image shows no overlay at all.
                if (enableEdit) {
                    KimiWithBlur(
                        Modifier.fillMaxSize(), radius = 5.dp
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.enhance_img),
                            modifier = Modifier.size(18.dp).align(Alignment.Center),
                            tint = Color.White,
                            contentDescription = "edit_img"
                        )
                    }
                }
            }

            else -> {
                // Every status other than ParseSuccess covers the thumbnail with a filled box, and
                // the status indicator is centred on it.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(KimiComposeTheme.colors.fillsF4),
                    contentAlignment = Alignment.Center
                ) {
                    when (status) {
                        is FileUploadInfo.UploadFailure, is FileUploadInfo.ParseFailure -> {
                            Icon(
                                painterResource(Res.drawable.exclamation),
                                "icon_image_upload_failed",
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(24.dp)
                                    .noRippleClickable {
                                        // Tapping the exclamation icon asks for the same item to
                                        // be retried through a RetryFile event, with no ripple.
                                        onChatEvent?.invoke(
                                            ChatEvents.SendFileOpt(
                                                ChatEvents.SendFileOpt.RetryFile(item)
                                            )
                                        )
                                    },
                                tint = KimiComposeTheme.colors.colorsRed
                            )
                        }

                        is FileUploadInfo.Uploading if status.progress > 0 -> {
                            CircularProgressIndicator(
                                progress = {
                                    status.progress / 100f
                                },
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(24.dp),
                                color = KimiComposeTheme.colors.colorsKMBlue,
                                strokeWidth = 2.dp,
                                trackColor = Color.White
                            )
                        }

                        else -> {
                            // Covers Parsing, Uploading at progress 0, and any other non-success,
                            // non-failure status.
                            LoadingContent(
                                Modifier
                                    .align(Alignment.Center)
                                    .size(24.dp),
                                LoadingType.Circle,
                                color = Color.White
                            )
                        }
                    }
                }
            }

        }
        // The enclosing Box scope is passed on so CloseIcon can align itself to this tile's
        // top-end corner.
        CloseIcon(
            this,
            KimiComposeTheme.colors.maskBgBase
        ) {
            onClickClose()
            // Sent after the caller's onClickClose, so any tracking in that callback runs before
            // deletion is requested.
            onChatEvent?.invoke(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.DeleteFile(item)))
        }

    }
}

/**
 * Draws a non-image attachment as a card: a file-type icon, the name without its extension, and a
 * status line with an optional progress indicator. The card opens a preview only once handling has
 * ended or while parsing, and never in PC mode. Its close button sends DeleteFile directly.
 */
@Preview
@Composable
private fun FileItem(
    item: FileUploadInfo = FileUploadInfo(),
    modifier: Modifier = Modifier,
    fromPC: Boolean = false
) {
    val onChatEvent = LocalOnChatEvent.current
    // Controls whether the card is clickable: true when handling has finished or the file is still
    // parsing, and always false when fromPC is set.
    val showTips =  (item.fileHandleEnd() ||  item.status is FileUploadInfo.Parsing) && !fromPC
    Box(
        modifier
            .clip(RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.bgTertiary)
            .clickable(showTips) {
                onChatEvent(ChatEvents.previewFileUploadInfo(item))
            }
    ) {
        Row(
            Modifier
                .fillMaxSize()
                .padding(start = 8.dp, end = 8.dp, top = 6.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and name are dimmed to half opacity until handling succeeds. This covers
            // uploading, parsing and failed files.
            val alpha = if (item.isHandlerSuccessful()) 1.0f else 0.5f
            LoadingAsyncImage(
                Modifier.size(40.dp).alpha(alpha),
                UIUtils2.getFileIcon(item)
            )
            Spacer(Modifier.width(8.dp))
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                KimiText(
                    text = item.name.trimFileExtension(),
                    modifier = Modifier.alpha(alpha).padding(end = 16.dp),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = KimiComposeTheme.typography.uiB2Emphasized.copyToDpSize()
                )
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.Start),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An indicator appears only while uploading or parsing. Other states show the
                    // description text alone.
                    when (val status = item.status) {
                        is FileUploadInfo.Uploading -> {
                            // Uses the same 0–100 progress scale as the image tile. A 0 value
                            // draws an empty ring rather than falling back to a spinner.
                            CircularProgressIndicator(
                                progress = { status.progress / 100F },
                                modifier = Modifier.size(14.dp),
                                color = KimiComposeTheme.colors.colorsKMBlue,
                                trackColor = KimiComposeTheme.colors.fillsF3,
                                strokeWidth = 1.8.dp,
                                gapSize = 0.dp
                            )
                        }

                        FileUploadInfo.Parsing -> {
                            LoadingContent(
                                Modifier.size(14.dp),
                                LoadingType.Circle,
                                color = KimiComposeTheme.colors.labelsSecondary
                            )
                        }

                        else -> {}
                    }

                    // Success shows the description in a quaternary label color, failure in red,
                    // and anything still in progress in the primary label color.
                    val color = if (item.isHandlerSuccessful()) {
                        KimiComposeTheme.colors.labelsQuaternary
                    } else if (item.isHandlerFailed()) {
                        KimiComposeTheme.colors.colorsRed
                    } else {
                        KimiComposeTheme.colors.labelsPrimary
                    }
                    // The weight lets the description fill whatever width is left beside the
                    // indicator and ellipsize on one line.
                    KimiText(
                        text = item.displayDescription,
                        modifier = Modifier.weight(1f),
                        color = color,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = KimiComposeTheme.typography.uiC1.copyToDpSize()
                    )
                }
            }
        }
        // Unlike ImageItem, this card has no extra close callback; it only requests deletion.
        CloseIcon(
            this,
            KimiComposeTheme.colors.maskBgBase
        ) {
            onChatEvent(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.DeleteFile(item)))
        }
    }
}


/**
 * Takes the BoxScope explicitly so it can call align(TopEnd) from outside a Box lambda. Because
 * the click modifier comes before the padding and size, the touch target is 24dp (2 + 20 + 2),
 * while the drawn circle is 20 minus 2 × 0.6 = 18.8dp across, with a 7dp icon centred in it.
 */
@Composable
fun CloseIcon(
    scope: BoxScope, bgColor: Color, onClick: () -> Unit = {}
) {
    with(scope) {
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .kimiClick(onClick = onClick)
                .padding(2.dp)// 点击区域
                .size(20.dp)
                .padding(0.6.dp)
                .background(bgColor, CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                painter = painterResource(Res.drawable.oncircleclose_f),
                contentDescription = stringResource(Res.string.description_close),
                modifier = Modifier
                    .size(7.dp)
                    .align(Alignment.Center),
                tint = KimiComposeTheme.colors.alwaysWhite
            )
        }
    }
}

/**
 * Shows the model's recommended prompts as tappable chips. A tap sends the prompt text as a
 * message and clears the input box if the send succeeds. The row is hidden in full-screen input,
 * in Kimi+ chats and when the list is empty. It is dimmed and inert while sending is not possible.
 */
@Composable
fun InputBarRecommendPromptList(model: ChatModel) {
    val onChatEvent = LocalOnChatEvent.current
    // derivedStateOf recomputes only when the model states it reads change. Prompts can be sent
    // only when the list is enabled, no chat is loading and the model reports it is ready to send.
    val enableInputAction by remember {
        derivedStateOf {
            model.fileModel.enabledRecommendPromptList
                    && !model.showChatLoading()
                    && model.readyToSend()
        }
    }
    // snap() makes the opacity jump straight between 1.0 and 0.5 with no animation in between.
    val alpha by animateFloatAsState(
        targetValue = if (enableInputAction) 1.0f else 0.5f,
        animationSpec = snap()
    )
    // Requires all three conditions: not full-screen input, not a Kimi+ chat, and a non-empty
    // prompt list.
    val show by remember {
        derivedStateOf {
            !model.fullScreenInput
                    && !model.isKimiPlusChat() &&
                    model.fileModel.recommendPromptList.isNotEmpty()
        }
    }
    if (show) {
        val focusManager = LocalFocusManager.current
        val list = model.fileModel.recommendPromptList
        val listState = rememberLazyListState()
        BoxWithScrollShadow(
            Modifier.fillMaxWidth(), listState, shadowWidth = 16.dp, shadowedColor = KimiComposeTheme.colors.bgSecondary
        ) {
            LazyRow(
                Modifier,
                state = listState,
                contentPadding = PaddingValues(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Keys are the index as a string, so chips are identified by position rather than
                // by prompt.
                items(list.size, key = { it.toString() }) {
                    // run exposes the prompt's userPrompt and id fields directly inside the chip's
                    // click handler and content.
                    list[it].run {
                        Row(
                            Modifier
                                .alpha(alpha)
                                .background(
                                    KimiComposeTheme.colors.bgTertiary,
                                    RoundedCornerShape(8.dp)
                                )
                                .padding(start = 8.dp, end = 8.dp, top = 6.dp, bottom = 6.dp)
                                .kimiClick(enabled = enableInputAction) {
                                    // Input focus is cleared before the send event is dispatched.
                                    focusManager.safeClearFocus()
                                    onChatEvent?.invoke(
                                        ChatEvents.Send(
                                            text = userPrompt,
                                            recommendPromptId = id,
                                            sendBy = ChatEvents.SendBy.EnhancedRecommendPrompt
                                        ) { success ->
                                            if (success) {
                                                // The input box is cleared only when the send
                                                // callback reports success, so text the user typed
                                                // survives a failed send.
                                                model.inputText = ""
                                            }
                                        }
                                    )
                                    // The tracker fires right after the event is dispatched,
                                    // whether or not the send later succeeds.
                                    ChatTracker.clickEnhancedRecommendPrompt(
                                        model.getCurrentSession().id,
                                        userPrompt
                                    )
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Spacer(Modifier.width(4.dp))
                            KimiText(
                                text = userPrompt,
                                color = KimiComposeTheme.colors.labelsPrimary,
                                style = KimiComposeTheme.typography.uiB2
                            )
                            Spacer(Modifier.width(4.dp))
                            // The icon has a null contentDescription, so accessibility services
                            // skip it and the chip is read by its prompt text alone.
                            Icon(
                                painter = painterResource(Res.drawable.up_c),
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = KimiComposeTheme.colors.labelsTertiary
                            )
                        }
                    }
                }
            }
        }
    }
}
