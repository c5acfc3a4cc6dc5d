/*
 * Shows a full-screen preview where the user reviews, reorders or removes picked images before
 * adding them to the chat. ImageEditPreviewPage animates the page in and out from the show flag in
 * the chat file model's imageEditPreviewState. ImageEditPreview copies that state into its own
 * preview view model and lays out a pager, a thumbnail row and top and bottom bars that share one
 * PagerState. Every close path goes through imageEditPreviewOnClose, which asks for confirmation
 * only when edits would be lost, then sets show to false so the exit animation plays. Sending
 * first saves any images marked for the album, then hands off to the edit-and-send step.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.image.ImageState
import com.garnolio.kimichat.saveImageToAlbum
import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.MainSurface
import com.garnolio.kimichat.track.LocalTrackerInfo
import com.garnolio.kimichat.track.TrackerInfo
import com.garnolio.kimichat.ui.LocalNavAnimatedVisibilityScope
import com.garnolio.kimichat.ui.blur.KimiWithBlur
import com.garnolio.kimichat.ui.components.BlurIcon
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.safeClearFocus
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.add_image
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.close_will_be_invalid
import kimi.shared.generated.resources.confirm_close
import kimi.shared.generated.resources.description_close
import kimi.shared.generated.resources.oncircleclose_f
import kimi.shared.generated.resources.saveinblack_f
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Scales from 0.8 to full size over 200 ms while fading in over 250 ms, and reverses this on exit,
 * so the page's visibility is driven entirely by imageEditPreviewState.show.
 */
@Composable
fun ImageEditPreviewPage(viewModel: ChatFileViewModel) {
    val model = viewModel.fileModel
    AnimatedVisibility(
        visible = model.imageEditPreviewState.show,
        enter = scaleIn(
            animationSpec = tween(200),
            initialScale = 0.8f
        ) + fadeIn(
            animationSpec = tween(250),
            initialAlpha = 0f,
        ),
        exit = scaleOut(
            animationSpec = tween(200),
            targetScale = 0.8f
        ) + fadeOut(
            animationSpec = tween(250),
            targetAlpha = 0f
        ),
        label = "image_detail_page_anim",
    ) {
        // Keyed on the show flag, so the page effect runs again each time the page opens or
        // closes, using the current keyboard controller.
        val controller = LocalSoftwareKeyboardController.current
        LaunchedEffect(model.imageEditPreviewState.show) {
            imageEditPreviewPageEffect(model.imageEditPreviewState.show, model, controller)
        }
        //进入时清除输入框焦点，收起键盘
        val focusManager = LocalFocusManager.current
        // A Unit key makes the focus clear run once each time the content enters composition, not
        // on every recomposition; the empty onDispose is only there because DisposableEffect
        // requires one.
        DisposableEffect(key1 = Unit) {
            focusManager.safeClearFocus()
            onDispose {
            }
        }
        // Child clicks are tracked under the edit-image source name with a fixed event name, and
        // the AnimatedVisibility scope is exposed so nested content can join the enter and exit
        // transition.
        CompositionLocalProvider(
            LocalTrackerInfo provides TrackerInfo(
                viewModel.viewModelParams.editImageFromName,
                "msh_pic_edit_click"
            ),
            LocalNavAnimatedVisibilityScope provides this
        ) {
            ImageEditPreview(model = viewModel)
        }
    }
}

/**
 * indexChanged receives the pager page after each page change; it defaults to a no-op.
 */
@Composable
fun ImageEditPreview(
    model: ChatFileViewModel,
    indexChanged: (Int) -> Unit = {},
) {
    val fileModel = model.fileModel
    model.collectAndroidModel()
    val imageEditState = fileModel.imageEditPreviewState
    // Remembered per model so the event callback passed to the thumbnail row keeps the same
    // identity across recompositions.
    val onChatEvent = remember(model) { model::take }
    // The factory runs only when no view model is stored yet, so imageCountLimit is read when the
    // view model is first created.
    val editViewModel = viewModel {
        ImageEditPreviewViewModel(model.viewModelParams.imageCountLimit)
    }
    val previewModel = editViewModel.collectAndroidModel()
    val onEvent = editViewModel::take

    //处理通用返回按钮
    BackHandler {
        // Back shows the confirm dialog only when the preview no longer matches the images it was
        // opened with; otherwise it closes at once.
        imageEditPreviewOnClose(model, fileModel, editViewModel, isEditing(imageEditState, previewModel))
    }

    // Runs again whenever a new imageEditState arrives and copies it, with the count limit and the
    // number of images already uploaded, into the preview model.
    LaunchedEffect(imageEditState) {
        previewModel.updateImageState(
            imageEditState,
            model.viewModelParams.imageCountLimit(),
            fileModel.uploadImageCount
        )
    }
    val currentIndex = remember {
        // Finds the first preview image with a non-empty id whose id or uri matches the selected
        // item. For example, with ids a, b and c and selected id b, this gives 1; with no match it
        // falls back to 0.
        derivedStateOf {
            val index =
                previewModel.images.indexOfFirst {
                    it.image.id.isNotEmpty() && (it.image.id == imageEditState.selectItem.id || it.image.uri == imageEditState.selectItem.uri)
                }.takeIf { it >= 0 } ?: 0
            index
        }
    }
    SideEffect {
        Log.e("ImageEditPreview") { "currentIndex = ${currentIndex.value}" }

    }
    // Rebuilt only when the images list instance changes; the pager needs the plain image values,
    // without the per-item preview state.
    val images by remember(previewModel.images) {
        derivedStateOf {
            previewModel.images.map { item -> item.image }
        }
    }
    // Renders nothing while the selected index is out of range. With no images, index 0 is not
    // below size 0, so the page stays empty until images arrive.
    if (currentIndex.value >= images.size) return
    // The page count lambda reads the list size live, so removing or adding images changes the
    // pager without recreating its state.
    val state = rememberPagerState(initialPage = currentIndex.value) {
        previewModel.images.size
    }
    val listState = rememberLazyListState()
    val page = state.currentPage
    // Scrolls the thumbnail row so the selected thumbnail sits fourth from the start. For example,
    // index 5 scrolls to item 2. Indexes 0 to 2 are already in view and are left alone.
    if (currentIndex.value - 3 >= 0) {
        LaunchedEffect(key1 = currentIndex.value) {
            listState.scrollToItem(currentIndex.value - 3)
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .noRippleClickable {
                // 拦截点击，避免穿透到下层页面
            }
    ) {
        // The top bar passes fromBack as true, so the close icon behaves like Back: it confirms
        // only when there are edits.
        TopBar(Modifier.zIndex(1f), editViewModel, state) { fromBack ->
            imageEditPreviewOnClose(
                model,
                fileModel,
                editViewModel,
                fromBack && isEditing(imageEditState, previewModel)
            )
        }

        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            ImagePager(
                model,
                modifier = Modifier.fillMaxSize(),
                images = images,
                pagerState = state,
                backgroundColor = MainSurface,
                eventFrom = "imageEdit",
                onPageChanged = { page ->
                    if (page != state.currentPage) {
                        // Only scrolls the thumbnail row when the new page differs from the
                        // pager's current page, then records the page's image id for tracking.
                        mainScope.launch {
                            scrollPreviewListTo(listState, page)
                        }
                    }
                    KimiVTracker.curPicId = images[page].id
                    indexChanged(page)
                }
            )
        }
        // A 194 dp scrim goes from clear through 30% black at 40% of its height to 50% black at
        // the bottom, above the pager, and keeps the thumbnails and send bar legible.
        Column(
            modifier = Modifier
                .zIndex(1f)
                .height(194.dp)
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(
                        0f to Color.Black.copy(alpha = 0f),
                        0.4f to Color.Black.copy(alpha = 0.3f),
                        1f to Color.Black.copy(alpha = 0.5f)
                    )
                )
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            //正方形组
            SquarePreviewRow(editViewModel, state, listState, onChatEvent) {
                // Closes from the thumbnail row without a dialog and clears the preview view
                // model.
                imageEditPreviewOnClose(
                    model,
                    fileModel,
                    editViewModel,
                    false
                )
            }
            //底部发送栏
            PreviewBottomBar(
                editViewModel,
                fileModel,
                state,
                onEvent,
            ) {
                // Closes after sending without a dialog, and without clearing the preview view
                // model.
                imageEditPreviewOnClose(
                    model,
                    fileModel,
                    editViewModel,
                    false,
                    false
                )
            }
        }
    }
}

/**
 * 预览图片是否处于编辑状态，（ui状态会改变)）
 */
private fun isEditing(
    imageEditState: ImageEditState,
    model: ImageEditPreviewViewModel.ImageEditPreviewModel
) =
    if (imageEditState.items.size != model.images.size) true
    else {
        // Returns true when the counts differ or any uri differs at the same position. For
        // example, items [u1, u2] against images [u1, u3] gives true, while reordered images with
        // the same count also count as edited.
        var isEditing = false
        imageEditState.items.forEachIndexed { index, mediaResult ->
            if (mediaResult.uri != model.images[index].image.uri) {
                isEditing = true
                return@forEachIndexed
            }
        }
        isEditing
    }

@Composable
private fun TopBar(
    modifier: Modifier,
    model: ImageEditPreviewViewModel,
    state: PagerState,
    onClose: (fromBack: Boolean) -> Unit
) {
    // A 132 dp bar fading from 50% black to clear; the 38 dp bottom padding keeps the icon near
    // the top while the gradient reaches further down over the image.
    Row(
        modifier = modifier
            .height(132.dp)
            .background(
                brush = Brush.verticalGradient(
                    0f to Color.Black.copy(alpha = 0.5f),
                    1f to Color.Black.copy(alpha = 0f)
                )
            )
            .displayCutoutPadding()
            .statusBarsPadding()
            .padding(
                horizontal = 16.dp,
                vertical = 10.dp
            ).padding(bottom = 38.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        BlurIcon(
            painter = painterResource(Res.drawable.close),
            contentDescription = "back",
            modifier = Modifier
                .size(24.dp)
                .kimiClick {
                    onClose(true)
                },
            tint = KdcColors.alwaysWhite.dark,
            blurRadius = 3.dp
        )
    }
}

@Composable
private fun SquarePreviewRow(
    model: ImageEditPreviewViewModel,
    state: PagerState,
    listState: LazyListState,
    onEvent: (Event) -> Unit,
    onClose: () -> Unit
) {
    // from is read from the edit state and passed to the add tile.
    val previewModel = model.model
    val from = previewModel.editState.from
    val scope = rememberCoroutineScope()
    val shape = RoundedCornerShape(12.dp)
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One square per preview image; each square gets the whole list and its index, so it can
        // move the pager and close the page.
        itemsIndexed(previewModel.images) { index, _ ->
            SquarePreviewItem(previewModel.images, index, scope, state, shape, previewModel, onClose)
        }
        // The add tile appears only while the number of selected images is below the limit. For
        // example, with a limit of 9 and 9 selected, it is hidden.
        if (previewModel.images.count { image -> image.selected } < previewModel.imageCountLimit()) {
            item {
                AddImageItem(shape, from, previewModel, model, onEvent)
            }
        }
    }
}


@Composable
fun BoxScope.CloseIcon(onClick: () -> Unit = {}) {
    val alignmentModifier = Modifier.align(Alignment.TopEnd)
    // The click is attached before the padding, so the 2 dp margin around the 20 dp circle also
    // responds to taps. The 0.6 dp inset makes the dark circle slightly smaller than the 20 dp
    // box.
    Box(
        modifier = alignmentModifier
            .kimiClick { onClick() }
            .padding(2.dp)
            .size(20.dp)
            .padding(0.6.dp)
            .background(
                color = KdcColors.alwaysTransparencyDarkFill.dark,
                shape = CircleShape
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Icon(
            painter = painterResource(Res.drawable.oncircleclose_f),
            contentDescription = stringResource(Res.string.description_close),
            modifier = Modifier
                .size(7.dp)
                .align(Alignment.Center),
            tint = KdcColors.alwaysWhite.dark
        )
    }
}

@Composable
private fun PreviewBottomBar(
    viewModel: ImageEditPreviewViewModel,
    chatModel: ChatFileModel,
    state: PagerState,
    onEvent: (Event) -> Unit,
    onClose: () -> Unit
) {
    val model = viewModel.model
    // Follows the pager page and clamps it to the last image. For example, with 3 images and page
    // 4, it uses index 2. With no images it yields a default ImageState.
    val imageState = remember {
        derivedStateOf {
            if (model.images.isEmpty()) ImageState()
            else {
                val index =
                    if (state.currentPage >= model.images.size) model.images.size - 1
                    else state.currentPage
                model.images[index]
            }
        }
    }
    // A plain remembered list, not state: tapping save only marks a uri, nothing is written to the
    // album until send, and marking does not trigger recomposition.
    val insertAlbumList = remember {
        arrayListOf<String>()
    }
    val scope = rememberCoroutineScope()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The save-to-album action is only offered off desktop.
        if (!isDesktop()) {
            val trackerInfo = LocalTrackerInfo.current
            KimiWithBlur(
                blurRadius = 3.dp,
                modifier = Modifier.noRippleClickable {
                    // 记录当前图片，发送前保存到相册
                    val uri = imageState.value.image.uri
                    // Each uri is added at most once, so repeated taps do not save the same image
                    // twice.
                    if (!insertAlbumList.contains(uri)) {
                        insertAlbumList.add(uri)
                    }
                },
            ) {
                Icon(
                    painter = painterResource(Res.drawable.saveinblack_f),
                    contentDescription = "savepic",
                    modifier = Modifier.size(18.dp),
                    tint = KdcColors.alwaysWhite.dark
                )
            }
        }
        Spacer(Modifier.weight(1f))
        //添加图片
        val shape = RoundedCornerShape(10.dp)
        Box(
            modifier = Modifier
                .background(
                    color = KdcColors.colorsKMBlue.dark,
                    shape = shape
                )
                .padding(horizontal = 8.dp, vertical = 6.dp)
                .noRippleClickable {
                    // Album saves, if any, complete before the image state for the current page is
                    // passed on to the edit-and-send step.
                    checkSendImage(
                        insertAlbumList,
                        viewModel.permissionCallback,
                    ) {
                        imageEditPreviewEditAndSend(viewModel, scope, model, onEvent, chatModel, onClose, imageState.value)
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            val selectCount = model.images.count { it.selected }
            // With 2 selected images the label reads as the add-image text followed by " (2)";
            // with none there is no suffix.
            val countSuffix = if (selectCount > 0) " ($selectCount)" else ""
            KimiText(
                text = stringResource(Res.string.add_image) + countSuffix,
                color = KdcColors.alwaysWhite.dark,
                style = KimiComposeTheme.typography.uiB2Emphasized,
            )
        }
    }
}

/**
 * Calls onSend directly when nothing is marked; otherwise it starts one save per uri and calls
 * onSend only from the completion callback that brings the count up to the list size.
 */
fun checkSendImage(
    insertAlbumList: List<String>,
    permissionCallback: PermissionCallback,
    onSend: () -> Unit
) {
    if (insertAlbumList.isEmpty()) {
        onSend()
        return
    }
    var count = 0
    insertAlbumList.forEach { result ->
        val saveResult = saveImageToAlbum(result, permissionCallback) {
            // The count is shared by all callbacks, so onSend fires once, after the last
            // completion; a save whose callback never runs holds the send back.
            count++
            if (count == insertAlbumList.size) {
                onSend()
            }
        }
        Log.e("ImageEditor") { "onComplete, saveBitmapInfo=$saveResult" }
    }
}

/**
 * show chooses whether to ask for confirmation first; changePageScroll chooses whether the preview
 * view model is cleared after closing.
 */
private fun imageEditPreviewOnClose(
    chatViewModel: ChatFileViewModel,
    fileModel: ChatFileModel,
    editViewModel: ImageEditPreviewViewModel,
    show: Boolean = true,
    changePageScroll: Boolean = true,
) {
    if (show) {
        // Reports the dialog impression before it is shown.
        KimiVTracker.dialogShow(
            "msh_pic_pre_page_upload",
            "confirm_close_pic_pre_page",
            "close_pic_pre_page"
        )
        chatViewModel.showDialog {
            title(getStringResource(Res.string.close_will_be_invalid))
            leftButtonText(getStringResource(Res.string.cancel))
            rightButtonText(getStringResource(Res.string.confirm_close))
            leftButtonColor(DialogColor.TextInvert)
            rightButtonColor(DialogColor.TextBrand)
            // Dismissing only records a "no" click; the page stays open.
            onDismiss {
                KimiVTracker.dialogClick(
                    "msh_pic_pre_page_upload",
                    "confirm_close_pic_pre_page",
                    "no",
                    "close_pic_pre_page"
                )
            }
            // Confirming records "yes", then closes exactly as the no-dialog branch does.
            onRightButtonClick {
                KimiVTracker.dialogClick(
                    "msh_pic_pre_page_upload",
                    "confirm_close_pic_pre_page",
                    "yes",
                    "close_pic_pre_page"
                )
                KimiVTracker.existEditPreview(
                    fileModel.imageEditPreviewState.enterFrom,
                    fileModel.imageEditPreviewState.enterMethod
                )
                // A copy with show set to false makes ImageEditPreviewPage run its exit animation;
                // the chat preview's bottom bar is shown again.
                fileModel.imageEditPreviewState = fileModel.imageEditPreviewState.copy(show = false)
                fileModel.hideImagePreviewBottomBar = false
                if (changePageScroll) {
                    editViewModel.clear()
                }
            }
        }
    } else {
        // Closes at once, without asking, with the same tracking and state changes as a confirmed
        // close.
        KimiVTracker.existEditPreview(
            fileModel.imageEditPreviewState.enterFrom,
            fileModel.imageEditPreviewState.enterMethod
        )
        fileModel.imageEditPreviewState = fileModel.imageEditPreviewState.copy(show = false)
        fileModel.hideImagePreviewBottomBar = false
        if (changePageScroll) {
            editViewModel.clear()
        }
    }
}
