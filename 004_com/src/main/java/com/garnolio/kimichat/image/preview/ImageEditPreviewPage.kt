/*
 * Shows a full-screen preview of the images picked for a chat, with a swipeable pager, a thumbnail
 * strip and an add button that sends them. ImageEditPreviewPage animates in and out on the file
 * model's imageEditPreviewState.show flag. ImageEditPreview then builds an
 * ImageEditPreviewViewModel, copies the edit state into it, and derives the opening page and the
 * image list from that model's images. The strip and the pager stay in step: a page change scrolls
 * the strip, and tapping a thumbnail scrolls the pager. The back handler, the close icon, the
 * strip and the add button all end in onClose, which hides the page and first asks for
 * confirmation when its isEditing flag is true.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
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
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.image.ImageState
import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.mainSurface
import com.garnolio.kimichat.track.TrackerInfo
import com.garnolio.kimichat.track.LocalTrackerInfo
import com.garnolio.kimichat.ui.LocalNavAnimatedVisibilityScope
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.blur.KimiWithBlur
import com.garnolio.kimichat.ui.components.BlurIcon
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.saveImageToAlbum
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.add
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.close_will_be_invalid
import kimi.shared.generated.resources.confirm_close
import kimi.shared.generated.resources.description_close
import kimi.shared.generated.resources.oncircleclose_f
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import com.garnolio.kimichat.getImageBuilder
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

/**
 * Enters with a 200 ms scale from 0.8 plus a 250 ms fade, and leaves the same way in reverse. The
 * flag is compared with true, so any other value keeps the page hidden. The content gets tracker
 * info and the animated scope for the preview below.
 */
@Composable
fun ImageEditPreviewPage(model: ChatFileViewModel) {
    val viewModel = model.fileModel
    AnimatedVisibility(
        visible = viewModel.imageEditPreviewState.show == true,
        enter = scaleIn(
            tween(200),
            initialScale = 0.8f
        ) + fadeIn(tween(250), initialAlpha = 0f),
        exit = scaleOut(
            tween(200),
            targetScale = 0.8f
        ) + fadeOut(tween(250), targetAlpha = 0f),
        label ="image_detail_page_anim"
    ) {
        val keyboardController = LocalSoftwareKeyboardController.current
        // The effect is keyed on the flag, so the keyboard is hidden each time the page turns
        // visible while this content is in composition.
        LaunchedEffect(viewModel.imageEditPreviewState.show == true) {
            if (viewModel.imageEditPreviewState.show == true) {
                keyboardController?.hide()
            }
        }
        val focusManager = LocalFocusManager.current
        // Keyed on Unit, so focus is cleared once when the content enters composition, and nothing
        // is undone on dispose.
        DisposableEffect(Unit) {
            focusManager.safeClearFocus()
            onDispose { }
        }

        // LocalNavAnimatedVisibilityScope receives this AnimatedVisibility scope, so descendants
        // can tie their own animations to the page's enter and exit.
        CompositionLocalProvider(
            LocalTrackerInfo provides TrackerInfo(
                model.viewModelParams.editImageFromName,
                "msh_pic_edit_click"
            ),
            LocalNavAnimatedVisibilityScope provides this
        ) {
            ImageEditPreview(model)
        }
    }
}

/**
 * Links the chat file view model to a page-level ImageEditPreviewViewModel created with the chat's
 * image count limit. viewModel() returns an existing instance for the same owner, so the factory
 * runs only when none exists yet.
 */
@Composable
private fun ImageEditPreview(model: ChatFileViewModel) {
    model.collectAndroidModel()
    val fileModel = model.fileModel
    val imageEditState = fileModel.imageEditPreviewState
    // remember keyed on model keeps the same function reference across recompositions, so children
    // are not handed a new lambda each time.
    val onEvent = remember(model) { model::take }
    val previewModel = viewModel<ImageEditPreviewViewModel> {
        ImageEditPreviewViewModel(
            model.viewModelParams.imageCountLimit,
        )
    }
    val previewViewModel = previewModel.collectAndroidModel()
    val previewOnEvent = remember(previewModel) { previewModel::take }

    // Back passes the isEditing result, so a preview list that differs from the edit state asks
    // for confirmation before the page closes.
    BackHandler {
        onClose(
            model = model,
            fileModel = fileModel,
            imageModel = previewModel,
            isEditing(imageEditState, previewViewModel)
        )
    }

    // Runs again whenever imageEditState becomes a different value. Each run pushes that state
    // into the preview model, together with the limit and the count of images already uploaded.
    LaunchedEffect(imageEditState) {
        previewViewModel.updateImageState(
            imageEditState,
            model.viewModelParams.imageCountLimit(),
            fileModel.getUploadImageCount()
        )
    }

    // Opening page: the first preview image with a non-empty id whose id or uri matches the
    // selected item. When none matches, indexOfFirst gives -1 and page 0 is used. Example: ids [a,
    // b, c] with b selected gives page 1.
    val currentIndex = remember {
        derivedStateOf {
            previewViewModel.images.indexOfFirst {
                it.image.id.isNotEmpty() && (it.image.id == imageEditState.selectItem.id
                        || it.image.uri == imageEditState.selectItem.uri)
            }.let { if (it < 0) 0 else it }
        }
    }
    // Logs the chosen index after every composition that is applied.
    SideEffect {
        Log.e("ImageEditPreview") { "currentIndex = ${currentIndex.value}" }
    }

    // Plain MediaResult list for the pager, recomputed only when the preview model's images
    // change.
    val images = remember {
        derivedStateOf {
            previewViewModel.images.map { it.image }
        }
    }
    // Keeps the pager from being created with an initial page past the end. An empty list makes
    // index 0 equal to size 0, so nothing is drawn.
    if (currentIndex.value >= images.value.size) {
        // 既选中的index超出预览列表容量
        return
    }
    // initialPage is read only when the pager state is created, so later changes to currentIndex
    // do not move it. pageCount is read again as the list changes, so the pages follow the image
    // list.
    val state = rememberPagerState(
        initialPage = currentIndex.value,
        pageCount = { images.value.size }
    )

    // Example: current index 5 scrolls the strip so item 2 is first, which keeps the selected
    // thumbnail away from the left edge. Indexes 0 to 2 leave the strip where it is, because the
    // effect is only in composition while the index is at least 3.
    val squareListState = rememberLazyListState()
    if (currentIndex.value - 3 >= 0) {
        LaunchedEffect(currentIndex.value) {
            squareListState.scrollToItem(currentIndex.value - 3)
        }
    }

    // The empty click action takes taps on the whole page area.
    Box(
        Modifier
            .fillMaxSize()
            .noRippleClickable {}) {
        // Only the close icon calls back with true, so only that path can show the confirmation,
        // and only when isEditing agrees.
        TopBar(
            modifier = Modifier.zIndex(1F),
            model = previewModel,
            state = state
        ) { isCloseIconClick ->
            onClose(
                model = model,
                fileModel = fileModel,
                imageModel = previewModel,
                isCloseIconClick && isEditing(imageEditState, previewViewModel)
            )
        }
        Box(Modifier.fillMaxSize()) {
            // A page change scrolls the thumbnail strip on mainScope and records the new image's
            // id as the tracker's current picture. getOrNull skips indexes outside the list.
            ImagePager(
                viewModel = model,
                modifier = Modifier.fillMaxSize(),
                images = images.value,
                pagerState = state,
                surfaceColor = mainSurface,
                shareKey = "imageEdit",
                onPageSelect = { index ->
                    mainScope.launch {
                        scrollPreviewToIndex(squareListState, index)
                    }
                    images.value.getOrNull(index)?.let { image -> KimiVTracker.curPicId = image.id }
                }
            )
        }
        // Fixed 194 dp panel at the bottom that darkens from clear to half black behind the strip
        // and the button. zIndex draws it above the pager.
        Column(
            Modifier
                .zIndex(1F)
                .height(194.dp)
                .align(Alignment.BottomCenter)
                .background(
                    Brush.verticalGradient(
                        0f to Color.Black.copy(alpha = 0F),
                        0.4f to Color.Black.copy(alpha = 0.3F),
                        1f to Color.Black.copy(alpha = 0.5F),
                    ),
                )
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // isEditing is false here, so closing from the strip after its last image is removed
            // never asks for confirmation. The default isCloseIconClick is true, so the preview
            // model is cleared.
            SquarePreviewRow(
                model = previewModel,
                state = state,
                listState = squareListState,
                onEvent = onEvent
            ) {
                onClose(
                    model = model,
                    fileModel = fileModel,
                    imageModel = previewModel,
                    false
                )
            }
            // Both flags are false, so after sending the page hides without the dialog and without
            // clearing the preview model.
            PreviewBottomBar(
                viewModel = previewModel,
                chatModel = fileModel,
                state = state,
                onEvent = previewOnEvent
            ) {
                onClose(
                    model = model,
                    fileModel = fileModel,
                    imageModel = previewModel,
                    false,
                    false
                )
            }
        }
    }
}

/**
 * Returns true when the preview list differs from the edit state in length, or in any uri at the
 * same position. Order therefore counts, and reordering alone counts as an edit. Example: items
 * [u1, u2] against images [u1] returns true at the size check.
 */
private fun isEditing(
    imageEditState: ImageEditState,
    model: ImageEditPreviewViewModel.ImageEditPreviewModel
): Boolean {
    if (imageEditState.items.size != model.images.size) {
        return true
    }
    for (i in imageEditState.items.indices) {
        if (imageEditState.items[i].uri != model.images[i].image.uri) {
            return true
        }
    }
    return false
}

/**
 * A 132 dp bar that fades from half black to clear and is padded below the display cutout and
 * status bar. It holds only the close icon, which reports true to onCloseClick.
 */
@Composable
private fun TopBar(
    modifier: Modifier,
    model: ImageEditPreviewViewModel,
    state: PagerState,
    onCloseClick:(isCloseIconClick: Boolean) -> Unit
) {
    Row(
        modifier.height(132.dp)
            .background(
                brush = Brush.verticalGradient(
                    0f to Color.Black.copy(alpha = 0.5F),
                    1f to Color.Black.copy(alpha = 0F),
                )
            )
            .displayCutoutPadding()
            .statusBarsPadding()
            .padding(horizontal = 16.dp, vertical = 10.dp)
            .padding(bottom = 38.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        BlurIcon(
            painter = painterResource(Res.drawable.close),
            contentDescription = "back",
            modifier = Modifier.size(24.dp)
                .kimiClick {
                    onCloseClick(true)
                },
            tint = KdcColors.alwaysWhite.dark,
            blurRadius = 3.dp
        )
    }
}

/**
 * The thumbnail strip reads its images and editState from the preview model's inner model.
 * listState is the same state that ImageEditPreview scrolls on page changes.
 */
@Composable
private fun SquarePreviewRow(
    model: ImageEditPreviewViewModel,
    state: PagerState,
    listState: LazyListState,
    onEvent: (Event) -> Unit,
    onCloseClick: () -> Unit
) {
    val viewModel = model.model
    val from = viewModel.editState.from
    val scope = rememberCoroutineScope()
    val shape = RoundedCornerShape(12.dp)
    LazyRow(
        Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val images = viewModel.images
        itemsIndexed(images) { index, imageState ->
            PreviewItem(
                isSelected = imageState.selected,
                onClick = {
                    scope.launch {
                        // Jumps to the tapped image's page without animation.
                        state.scrollToPage(index)
                    }
                },
                onRemoveClick = {
                    if (viewModel.images.size <= 1) {
                        // onRemoveClick runs before PreviewItem deletes the image, so a size of 1
                        // here means the last image is being removed and the page closes.
                        onCloseClick()
                    }
                },
                onFileModel = viewModel,
                image = imageState.image
            )
        }

        // The add tile shows only while fewer images are selected than the limit. Example: with a
        // limit of 9, 9 selected images hide it and 8 show it.
        if (viewModel.images.filter { it.selected }.size < viewModel.imageCountLimit()) {
            item {
                // A tap asks for more local images through previewItemClick, with from as the
                // entrance.
                Box(
                    modifier = Modifier
                        .noRippleClickable { previewItemClick(from, model, viewModel, onEvent) }
                        .padding(1.dp).size(72.dp)
                        .background(KdcColors.alwaysWhiteQuaternary.dark, shape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.add),
                        contentDescription = "add image",
                        modifier = Modifier.size(18.dp),
                        tint = KdcColors.alwaysWhite.dark
                    )
                }
            }
        }
    }
}

/**
 * A 20 dp round badge pinned to the top-end corner of the enclosing Box, with a 7 dp glyph in its
 * centre. The glyph is labelled with the localized close description.
 */
@Composable
internal fun BoxScope.CloseIcon(onClick:() ->Unit = {}) {
    val label = stringResource(Res.string.description_close)
    Box(
        modifier = Modifier
            .align(Alignment.TopEnd)
            .kimiClick(onClick = onClick)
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
            contentDescription = label,
            modifier = Modifier
                .size(7.dp)
                .align(Alignment.Center),
            tint = KdcColors.alwaysWhite.dark
        )
    }
}

/**
 * Holds the add button, which shows the selected count and sends the images through the preview
 * model's events.
 */
@Composable
private fun PreviewBottomBar(
    viewModel: ImageEditPreviewViewModel,
    chatModel: ChatFileModel,
    state: PagerState,
    onEvent: (Event) -> Unit,
    onClose: () -> Unit
) {
    val model = viewModel.model
    // The image on the current page, clamped to the last index when the pager is ahead of a list
    // that has shrunk. An empty list gives a new ImageState. Example: 3 images with current page 4
    // uses index 2.
    val image = remember {
        derivedStateOf {
            if (model.images.isEmpty()) {
                ImageState()
            } else {
                val index =
                    if (state.currentPage >= model.images.size) {
                        model.images.size.minus(1)
                    } else {
                        state.currentPage
                    }
                model.images[index]
            }
        }
    }
    // Uris to save to the album before sending. checkSendImage sends at once while this list is
    // empty.
    val insertAlbumList = remember {
        mutableListOf<String>()
    }
    // Saving to the album may ask for a permission; the chat's permission popup shows meanwhile.
    val permissionCallback = remember(chatModel) {
        object : PermissionCallback {
            /**
             * The popup flag is cleared on any result, whether granted or not.
             */
            override fun onPermissionsResult(granted: Boolean) {
                chatModel.permissionPopup.showPopup = false
            }

            override fun onPermissionStart(permission: String) {
                chatModel.permissionPopup.showPopup = true
            }
        }
    }
    // This scope is tied to the bar's composition, so a launched send is cancelled if the bar
    // leaves composition first.
    val scope = rememberCoroutineScope()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (!isDesktop) {
            KimiWithBlur(
                Modifier.noRippleClickable { },
                3.dp
            ) { _, _ ->
            }
        }

        // The weighted spacer takes all the free width and pushes the add button to the end of the
        // row.
        Spacer(Modifier.weight(1f))

        val shape = RoundedCornerShape(10.dp)
        Box(
            modifier = Modifier
                .background(KdcColors.colorsKMBlue.dark, shape)
                .padding(horizontal = 8.dp, vertical = 6.dp)
                .noRippleClickable {
                    checkSendImage(
                        insertAlbumList,
                        permissionCallback,
                        onSend = {
                            scope.launch {
                                // The page on screen goes along as the current image: the selected
                                // images are sent, or this one alone when none is selected.
                                onEvent(ImageEditPreviewViewModel.SendImage(image.value))
                                // Runs after onEvent returns in the same coroutine, so the event
                                // is handed over before the page hides.
                                onClose()
                            }
                        }
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            // Example: 2 of 5 images selected gives the label followed by " (2)". With none
            // selected, the label stands alone.
            val count = model.images.filter { it.selected }.size
            val countText = if (count > 0) " ($count)" else ""
            KimiText(
                text = stringResource(Res.string.add) + countText,
                color = KdcColors.alwaysWhite.dark,
                style = KimiComposeTheme.typography.uiB2Emphasized,
            )
        }
    }
}

/**
 * Sends at once when there is nothing to save. Otherwise it saves each uri and counts completions
 * in a shared counter. onSend runs when that count reaches the list size, so it runs once after
 * the last save reports, whatever order the saves finish in.
 */
private fun checkSendImage(
    insertAlbumList: List<String>,
    permissionCallback: PermissionCallback,
    onSend: () -> Unit
) {
    if (insertAlbumList.isEmpty()) {
        onSend()
        return
    }
    var savedCount = 0
    insertAlbumList.forEach { uri ->
        val saveBitmapInfo = saveImageToAlbum(uri, meta = null, permissionCallback = permissionCallback) { _ ->
            savedCount++
            if (savedCount == insertAlbumList.size) {
                onSend()
            }
        }
        Log.e("ImageEditor") { "onComplete, saveBitmapInfo=$saveBitmapInfo" }
    }
}

/**
 * isEditing chooses between asking first and closing at once. Both paths log the exit with the
 * state's entry source and method, set show to false through a copy, and set
 * hideImagePreviewBottomBar to false. Only when isCloseIconClick is true is the preview model
 * cleared.
 */
private fun onClose(
    model: ChatFileViewModel,
    fileModel: ChatFileModel,
    imageModel: ImageEditPreviewViewModel,
    isEditing: Boolean = true,
    isCloseIconClick: Boolean = true
) {
    if(isEditing) {
        KimiVTracker.dialogShow("msh_pic_pre_page_upload", "confirm_close_pic_pre_page", "close_pic_pre_page")
        // onDismiss only logs a "no" click and leaves the page open. The close itself happens in
        // onRightButtonClick.
        model.showDialog {
            title(getStringResource(Res.string.close_will_be_invalid))
            leftButtonText(getStringResource(Res.string.cancel))
            rightButtonText(getStringResource(Res.string.confirm_close))
            leftButtonColor(DialogColor.TextInvert)
            rightButtonColor(DialogColor.TextBrand)
            onDismiss {
                KimiVTracker.dialogClick(
                    "msh_pic_pre_page_upload",
                    "confirm_close_pic_pre_page",
                    "no",
                    "close_pic_pre_page"
                )
            }
            onRightButtonClick {
                KimiVTracker.dialogClick(
                    "msh_pic_pre_page_upload",
                    "confirm_close_pic_pre_page",
                    "yes",
                    "close_pic_pre_page"
                )
                KimiVTracker.existEditPreview(
                    fileModel.imageEditPreviewState.enterFrom,
                    fileModel.imageEditPreviewState.enterMethod,
                )
                // A new copy replaces the state object, and ImageEditPreviewPage reads show from
                // it to run the exit animation.
                fileModel.imageEditPreviewState = fileModel.imageEditPreviewState.copy(show = false)
                fileModel.hideImagePreviewBottomBar = false
                if(isCloseIconClick) {
                    imageModel.clear()
                }
            }
        }
    } else {
        KimiVTracker.existEditPreview(
            fileModel.imageEditPreviewState.enterFrom,
            fileModel.imageEditPreviewState.enterMethod,
        )
        fileModel.imageEditPreviewState = fileModel.imageEditPreviewState.copy(show = false)
        fileModel.hideImagePreviewBottomBar = false
        if(isCloseIconClick) {
            imageModel.clear()
        }
    }
}

// One thumbnail of the strip: tapping it shows that image in the pager, the close icon takes it
// out of the preview. Images that are not selected for sending are shown dimmed.
@Composable
private fun PreviewItem(
    isSelected: Boolean,
    onClick: () -> Unit,
    onRemoveClick: () -> Unit,
    onFileModel: ImageEditPreviewViewModel.ImageEditPreviewModel,
    image: MediaResult,
) {
    val shape = RoundedCornerShape(12.dp)
    // Remote images show their smaller preview when one exists.
    val url = if (image.uri.isHttpUrl() && image.miniUri.isNotEmpty()) image.miniUri else image.localPath
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // Keyed on url, so the cache key is recomputed only when the shown source changes. The
        // disk and memory caches both use the key from getMiniUriKey rather than the raw url.
        val cacheKey = remember(url) { MediaResult.getMiniUriKey(url) }
        // The image is cropped to fill the 72 dp tile, clipped to 12 dp corners, and drawn at 40%
        // opacity when not selected.
        AsyncImage(
            model = getImageBuilder()
                .data(url)
                .diskCacheKey(cacheKey)
                .memoryCacheKey(cacheKey)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .noRippleClickable { onClick() }
                .padding(1.dp)
                .size(72.dp)
                .clip(shape)
                .alpha(if (isSelected) 1f else 0.4f),
            contentScale = ContentScale.Crop,
        )
        CloseIcon {
            // The caller closes the page when this is the last image; then the image is removed.
            onRemoveClick()
            // Removes the first entry whose image equals this one.
            onFileModel.deleteImage(onFileModel.images.indexOfFirst { it.image == image })
        }
    }
}

// The "+" tile: picks more local images, as many as the limit still allows.
private fun previewItemClick(
    from: String,
    model: ImageEditPreviewViewModel,
    viewModel: ImageEditPreviewViewModel.ImageEditPreviewModel,
    onEvent: (Event) -> Unit,
) {
    // Example: a limit of 9 with 6 selected leaves 3, so the picker is asked for at most 3 images.
    // coerceAtLeast turns a selected count above the limit into 0, which returns without an event.
    val left = (viewModel.imageCountLimit() - viewModel.images.count { it.selected }).coerceAtLeast(0)
    if (left == 0) return
    onEvent(
        ChatEvents.SendFileOpt(
            opt = ChatEvents.SendFileOpt.SendLocalImage(countLimit = left),
            entrance = from,
        )
    )
}

