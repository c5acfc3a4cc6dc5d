/*
 * Renders a horizontally scrolling strip of the files queued in model.fileModel.uploadFiles,
 * showing image types as square thumbnails (ImageItem) and all other types as cards with name and
 * status (FileItem). Neither tile changes the list itself; every user action is sent as a
 * ChatEvents value through the send function from LocalOnChatEvent: delete, resend, open the image
 * editor or preview a file. One LazyListState is shared by the shadow box, the LazyRow and the
 * scrollbar, so all three follow the same scroll position. The first image can carry a one-time
 * edit hint, controlled by two boolean flags in KimiKV.user: showEditPreviewTips reads both flags,
 * and the tap handlers write one of them.
 */
package com.garnolio.kimichat.chat.ui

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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.rememberTooltipState
import androidx.compose.material3.TooltipState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.KimiHorizontalLazyScrollbar
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.FileUploadInfo.ParseFailure
import com.garnolio.kimichat.chat.model.FileUploadInfo.ParseSuccess
import com.garnolio.kimichat.chat.model.FileUploadInfo.Parsing
import com.garnolio.kimichat.chat.model.FileUploadInfo.UploadFailure
import com.garnolio.kimichat.chat.model.FileUploadInfo.Uploading
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.file.removeFileCopyPrefix
import com.garnolio.kimichat.common.file.trimFileExtension
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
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
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.closeiconin_f
import kimi.shared.generated.resources.description_close
import kimi.shared.generated.resources.exclamation
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

// 上传文件列表
@Composable
fun InputBarUploadFileList(
    model: ChatModel,
    fromPC: Boolean = false,
) {
    // Event sink taken from the composition; both tile types below read the same local, so all
    // their actions go through one handler.
    val send = LocalOnChatEvent.current
    // May be null when no keyboard controller is available, hence the safe calls before the editor
    // opens.
    val keyboardController = LocalSoftwareKeyboardController.current
    // A single list state is passed to BoxWithScrollShadow, LazyRow and
    // KimiHorizontalLazyScrollbar, so the edge shadows and the scrollbar follow the row's scroll
    // offset.
    val listState = rememberLazyListState()
    BoxWithScrollShadow(
        modifier = Modifier,
        state = listState,
        shadowColor = KimiComposeTheme.colors.bgSecondary,
        shadowWidth = 16.dp
    ) {
        // The row has 12dp padding at both ends and 8dp gaps between tiles; tiles are centred
        // vertically because image tiles and file cards can differ in width.
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Items are addressed by index with no key, so each slot is tied to its position. If
            // an entry is removed, the entries after it move into earlier slots, along with any
            // state remembered there, such as the tooltip state at index 0.
            items(model.fileModel.uploadFiles.size) {
                val item = model.fileModel.uploadFiles[it]
                // Marks the entry as displayed each time this item slot composes; it writes to the
                // model during composition.
                item.showed = true
                // The file type decides the tile: image types get a 72dp thumbnail, and everything
                // else gets a 200x72dp card.
                if (CommonFileUtils.isImageType(item.type)) {
                    // Flag set once the hint has been shown.
                    val shownEditPreviewKey = "kimi_shown_edit_preview_image_tips"
                    // Flag set once the user has opened the image editor from this strip. Either
                    // flag suppresses the hint.
                    val editPreviewImageKey = "kimi_edited_preview_image"
                    // Editing is off in a community chat or when fromPC is set. This same value
                    // gates the blur layer in ImageItem and the hint, so a community chat shows
                    // neither.
                    val enableEdit = !(model.communityChat != null || fromPC)
                    // Only the first tile is wrapped in a tooltip, so the strip can show at most
                    // one hint.
                    if (it == 0){
                        // A persistent tooltip stays visible until it is dismissed instead of
                        // timing out.
                        val tooltipState =
                            rememberTooltipState(isPersistent = true)
                        // Keyed on Unit, so the check runs once when the first slot enters
                        // composition, not on every recomposition.
                        LaunchedEffect(Unit) {
                            showEditPreviewTips(
                                shownEditPreviewKey,
                                editPreviewImageKey,
                                enableEdit,
                                fromPC,
                                tooltipState
                            )
                        }
                        // Anchors the hint bubble to the first image tile. The bubble is 40dp
                        // high, at most 218dp wide and has 20dp rounded corners.
                        KimiSimpleTooltip(
                            modifier = Modifier,
                            contentColor = KimiComposeTheme.colors.bgGpSecondary90,
                            tipContent = {
                                Box(
                                    Modifier
                                        .height(40.dp)
                                        .widthIn(max = 218.dp)
                                        .wrapContentSize()
                                        .background(
                                            KimiComposeTheme.colors.bgGpSecondary90,
                                            shape = RoundedCornerShape(20.0.dp)
                                        )
                                        .padding(12.dp)
                                ) {
                                }
                            },
                            state = tooltipState
                        ) {
                            // Uses the same callbacks as the non-first branch below; any change to
                            // the tap or close handling must be made in both places.
                            ImageItem(
                                item = item,
                                enableEdit = enableEdit,
                                onClickImageItem = { item:FileUploadInfo ->
                                    if (model.communityChat == null && !fromPC) {
                                        // Hides the soft keyboard before the editor event is sent.
                                        keyboardController?.hide()
                                        // Collects every image entry in list order so the editor
                                        // can page through all attached images; other files are
                                        // left out. For example, [image A, pdf, image B] gives [A,
                                        // B].
                                        val mediaList =
                                            model.fileModel.uploadFiles.filter { CommonFileUtils.isImageType(it.type) }
                                                .map { MediaResult.fromFileUploadInfo(it) }
                                        // The tapped entry is converted on its own to become the
                                        // bundle's selected item; in the example above, tapping B
                                        // selects B within [A, B].
                                        val clickMedia = MediaResult.fromFileUploadInfo(item)
                                        // Passes the same source and method labels twice, once
                                        // inside ImageBundle and once as positional arguments,
                                        // with false between them.
                                        send(
                                            ChatEvents.EditPreviewImage(
                                                ImageBundle(
                                                    items = mediaList,
                                                    selectItem = clickMedia,
                                                    enterFrom = "chat_detail",
                                                    enterMethod = "pic_tap_input_box"
                                                ),
                                                false,
                                                "chat_detail",
                                                "pic_tap_input_box"
                                            )
                                        )
                                        // Recording this flag stops showEditPreviewTips from
                                        // showing the hint again after the user has opened the
                                        // editor once.
                                        KimiKV.user.putBoolean(editPreviewImageKey, true)
                                    }
                                },
                                modifier = Modifier.size(72.dp),
                                onClickClose = {
                                    if (model.communityChat != null){
                                        // Only community chats report the close tap. The file is
                                        // deleted for every chat by the DeleteFile event that
                                        // ImageItem sends after this callback.
                                        CommunityTracker.chatDetailPicCloseClick()
                                    }
                                }
                            )
                        }
                    } else {
                        // Images after the first use the same handlers without a tooltip wrapper.
                        ImageItem(
                            item = item,
                            enableEdit = enableEdit,
                            onClickImageItem = { item:FileUploadInfo ->
                                if (model.communityChat == null && !fromPC) {
                                    keyboardController?.hide()
                                    val mediaList =
                                        model.fileModel.uploadFiles.filter { CommonFileUtils.isImageType(it.type) }
                                            .map { MediaResult.fromFileUploadInfo(it) }
                                    val clickMedia = MediaResult.fromFileUploadInfo(item)
                                    send(
                                        ChatEvents.EditPreviewImage(
                                            ImageBundle(
                                                items = mediaList,
                                                selectItem = clickMedia,
                                                enterFrom = "chat_detail",
                                                enterMethod = "pic_tap_input_box"
                                            ),
                                            false,
                                            "chat_detail",
                                            "pic_tap_input_box"
                                        )
                                    )
                                    KimiKV.user.putBoolean(editPreviewImageKey, true)
                                }
                            },
                            modifier = Modifier.size(72.dp),
                            onClickClose = {
                                if (model.communityChat != null) {
                                    CommunityTracker.chatDetailPicCloseClick()
                                }
                            }
                        )
                    }
                } else {
                    // Non-image entries get a fixed-size card; fromPC is passed along to turn off
                    // tap-to-preview.
                    FileItem(
                        info = item,
                        modifier = Modifier
                            .width(200.dp)
                            .height(72.dp),
                        fromPC = fromPC
                    )
                }
            }
        }
        // Drawn 4dp high at the bottom-left of the shadow box and driven by the shared list state,
        // so it reflects the row's scroll.
        KimiHorizontalLazyScrollbar(
            modifier = Modifier.align(Alignment.BottomStart).padding(top = 4.dp).height(4.dp),
            state = listState,
            reverseLayout = false,
            interactionSource = remember { MutableInteractionSource() },
        )
    }
}
/**
 * Shows the image-edit hint once: only where editing is allowed, and only while the hint has never
 * been shown and no image has been edited yet. Showing it records [shownKey].
 */
private suspend fun showEditPreviewTips(
    shownKey: String,
    editedKey: String,
    enableEdit: Boolean,
    fromPC: Boolean,
    tooltipState: TooltipState,
) {
    // All four conditions must hold. Missing keys read as false, so on first use, with editing
    // enabled and not on PC, the hint shows. The fromPC check repeats a case that already makes
    // enableEdit false.
    if (enableEdit && !fromPC
        && !KimiKV.user.getBoolean(shownKey, false)
        && !KimiKV.user.getBoolean(editedKey, false)
    ) {
        // show() is a suspend call, and the shown flag is written only after it returns.
        tooltipState.show()
        KimiKV.user.putBoolean(shownKey, true)
    }
}

// 图片项
@Composable
private fun ImageItem(
    item: FileUploadInfo = FileUploadInfo(),
    enableEdit: Boolean = true,
    onClickImageItem: (item: FileUploadInfo) -> Unit = {},
    modifier: Modifier = Modifier,
    onClickClose: () -> Unit = {}
) {
    // Used by the resend icons and the close button.
    val send = LocalOnChatEvent.current
    // Clips the tile and its overlays to 12dp corners and draws a 0.5dp separator border over the
    // same shape.
    Box(
        modifier =
            modifier
                .clip(RoundedCornerShape(12.dp))
                .border(
                    0.5.dp,
                    KimiComposeTheme.colors.separatorsS1,
                    RoundedCornerShape(12.dp)
                )
    ) {
        // Loads the local path when it is non-empty and otherwise falls back to the uri. The click
        // covers the whole thumbnail, while the status icons and close button drawn later sit on
        // top of it.
        LoadingAsyncImage(
            Modifier.fillMaxSize().clickable {
                onClickImageItem(item)
            },
            item.path.ifEmpty { item.uri },
            false,
        )
        // Any status other than ParseSuccess covers the thumbnail with an opaque fill: failure
        // states show a tappable red exclamation, and all other states show a spinner.
        if (item.status != ParseSuccess) {
            Box(
                Modifier.fillMaxSize().background(KimiComposeTheme.colors.fillsF4),
                contentAlignment = Alignment.Center
            ) {
                // UploadFailure and ParseFailure are handled the same way: tapping the icon sends
                // ResendFile for this entry, so a parse failure is also retried by resending.
                when(item.status) {
                    is UploadFailure -> {
                        Icon(
                            painter = painterResource(Res.drawable.exclamation),
                            contentDescription = "icon_image_upload_failed",
                            modifier = Modifier.align(Alignment.Center)
                                .size(24.dp)
                                .noRippleClickable(
                                    onClick = { send(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.ResendFile(item))) }
                                ),
                            tint = KimiComposeTheme.colors.colorsRed
                        )
                    }
                    is ParseFailure -> {
                        Icon(
                            painter = painterResource(Res.drawable.exclamation),
                            contentDescription = "icon_image_upload_failed",
                            modifier = Modifier.align(Alignment.Center)
                                .size(24.dp)
                                .noRippleClickable(
                                    onClick = { send(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.ResendFile(item))) }
                                ),
                            tint = KimiComposeTheme.colors.colorsRed
                        )
                    }
                    else -> {
                        // Covers states that are still in progress, such as Uploading or Parsing,
                        // with a white circular loader.
                        LoadingContent(
                            modifier = Modifier.align(Alignment.Center).size(24.dp),
                            type = LoadingType.Circle,
                            color = Color.White,
                        )
                    }
                }
            }
        } else {
            // After a successful parse, a KimiWithBlur layer with a 5dp radius and empty content
            // is laid over the tile, but only where editing is enabled.
            if (enableEdit) {
                KimiWithBlur(
                    modifier = Modifier.fillMaxSize(),
                    blurRadius = 5.dp
                ) { _, _ ->
                }
            }
        }

        // The close button's circle colour depends on the theme: a transparency tag fill in dark
        // theme and fillsF4 otherwise.
        val bgColor = if (KimiThemeManager.isDarkTheme()) {
            KimiComposeTheme.colors.alwaysTransparencyTagFill
        } else {
            KimiComposeTheme.colors.fillsF4
        }
        // Declared last so it draws above the image and overlays. The caller's onClickClose runs
        // first, and then DeleteFile is sent.
        CloseIcon(bgColor) {
            onClickClose()
            send(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.DeleteFile(item)))
        }
    }
}
/**
 * As the preview entry point, every parameter has a default, so the card renders from an empty
 * FileUploadInfo().
 */
@Preview
@Composable
private fun FileItem(
    info: FileUploadInfo = FileUploadInfo(),
    modifier: Modifier = Modifier,
    fromPC: Boolean = false
) {

    val send = LocalOnChatEvent.current
    // Tapping opens a preview only when fileHandleEnd() is true or the status is Parsing, and
    // never when fromPC is set; otherwise the card ignores taps.
    Box(
        modifier =
            modifier
                .clip(RoundedCornerShape(12.dp))
                .background(KimiComposeTheme.colors.bgTertiary)
                .clickable(
                    enabled = (info.fileHandleEnd() || info.status is Parsing) && !fromPC,
                ) {
                    send(ChatEvents.previewFileUploadInfo(info))
                }
    ) {
        Row(
            modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon and name are dimmed to half opacity until isHandlerSuccessful() is true.
            val alpha = if (info.isHandlerSuccessful()) 1f else 0.5f
            // The icon model comes from UIUtils2.getFileIcon and is loaded like an image.
            val iconModel = UIUtils2.getFileIcon(info)
            LoadingAsyncImage(
                modifier = Modifier.size(40.dp).alpha(alpha),
                data = iconModel,
            )
            Spacer(modifier = Modifier.width(8.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The displayed name is the file name after trimFileExtension and then
                // removeFileCopyPrefix.
                val fileName = info.name.trimFileExtension().removeFileCopyPrefix()

                val nameColor = KimiComposeTheme.colors.labelsPrimary

                // The 16dp end padding keeps the two-line name away from the close button in the
                // card's top-right corner.
                KimiText(
                    modifier = Modifier.alpha(alpha).padding(end = 16.dp),
                    text = fileName,
                    color = nameColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = KimiComposeTheme.typography.uiB2Emphasized.copyToDpSize(),
                )
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.Start), verticalAlignment = Alignment.CenterVertically) {
                    // The status indicator sits before the description. Uploading shows a
                    // determinate ring whose progress is the percentage divided by 100, so 45
                    // gives 0.45; Parsing shows an indeterminate loader; other statuses show
                    // nothing.
                    when (val status = info.status) {
                        is Uploading -> {
                            CircularProgressIndicator(
                                progress = {
                                    status.progress / 100f
                                },
                                modifier = Modifier.size(14.dp),
                                color = KimiComposeTheme.colors.colorsKMBlue,
                                strokeWidth = 1.8.dp,
                                trackColor = KimiComposeTheme.colors.fillsF3,
                                gapSize = 0.dp
                            )
                        }
                        // Parsing is matched by value, while Uploading is matched by type because
                        // its progress value is read.
                        Parsing -> {
                            LoadingContent(
                                modifier = Modifier.size(14.dp),
                                type = LoadingType.Circle,
                                color = KimiComposeTheme.colors.labelsSecondary
                            )
                        }
                        else -> {}
                    }
                    // Description colour: quaternary label when handling succeeded, red when it
                    // failed, and primary label while it is still in progress.
                    val extraColor: Color = if (info.isHandlerSuccessful()) {
                        KimiComposeTheme.colors.labelsQuaternary
                    } else if (info.isHandlerFailed()) {
                        KimiComposeTheme.colors.colorsRed
                    } else {
                        KimiComposeTheme.colors.labelsPrimary
                    }
                    // A weight of 1 gives the description the width left after the status
                    // indicator, and it is cut to one ellipsized line.
                    KimiText(
                        modifier = Modifier.weight(1f),
                        text = info.displayDescription,
                        color = extraColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = KimiComposeTheme.typography.uiC1.copyToDpSize(),
                    )
                }
            }
        }
        val bgColor = if (KimiThemeManager.isDarkTheme()) {
            KimiComposeTheme.colors.alwaysTransparencyTagFill
        } else {
            KimiComposeTheme.colors.fillsF4
        }
        // Unlike images, deleting a file card reports nothing to the tracker and sends only
        // DeleteFile.
        CloseIcon(bgColor) {
            send(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.DeleteFile(info)))
        }

    }
}

/**
 * Declared on BoxScope so it can align itself to the top-right of the tile it sits in. kimiClick
 * comes before the 3dp padding, so it covers the padded bounds and not just the 18dp circle.
 */
@Composable
fun BoxScope.CloseIcon(bgColor:Color,onClick: () -> Unit = {}) {
    // Localized label used as the icon's content description.
    val closeIconText = stringResource(Res.string.description_close)
    Box(
        modifier =
            Modifier
                .align(Alignment.TopEnd)
                .kimiClick(onClick = onClick)
                .padding(top = 3.dp, end = 3.dp)
                .size(18.dp)
                .background(bgColor, CircleShape)
    ) {
        Icon(
            painter = painterResource(Res.drawable.closeiconin_f),
            contentDescription = closeIconText,
            modifier = Modifier.size(18.dp).align(Alignment.Center),
            tint = KimiComposeTheme.colors.alwaysWhite
        )
    }
}
