/*
 * Shows chat media full screen in a horizontal pager, with bars, action menus and edit, save,
 * share and ask actions drawn over it. ImagePreviewPage reads ChatFileModel.imagePreviewState and
 * copies its items into a local list. It then wires the pager's callbacks to private handlers that
 * track the current page, load failures and decor visibility. ChatFileModel is the shared state:
 * hideImagePreviewBottomBar decides whether the bottom bar or the long-press menu applies,
 * imagePreviewState.imageEditPreloading drives the loading overlay, and editingImageState hands
 * the selected image to the editor. An edit result comes back through editImageUrl into a vertical
 * menu and, once that menu closes, into the list.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastFilter
import androidx.compose.ui.zIndex
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.osVersionTool
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.image.ImageState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.media.MediaType
import com.garnolio.kimichat.saveImageToAlbum
import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.copyToDpSize
import com.garnolio.kimichat.theme.mainSurface
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.blur.KimiWithBlur
import com.garnolio.kimichat.ui.components.BlurIcon
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.addconversation
import kimi.shared.generated.resources.ask
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.download
import kimi.shared.generated.resources.edit
import kimi.shared.generated.resources.icon_close_v
import kimi.shared.generated.resources.kimi_to
import kimi.shared.generated.resources.left_c_1
import kimi.shared.generated.resources.link
import kimi.shared.generated.resources.menu_detail
import kimi.shared.generated.resources.right_b
import kimi.shared.generated.resources.save
import kimi.shared.generated.resources.share
import kimi.shared.generated.resources.share_a
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Pages over the images with a custom fling: spline decay for the throw, a spring with stiffness
 * 200f to settle, and a snap positional threshold of 0.3f that decides whether a drag moves to the
 * neighbouring page. The Column fills the screen, while the modifier argument goes to the pager
 * itself. Each page writes its load outcome onto its MediaResult (isLoadFailed, loadedImage)
 * before the caller's callback runs. The result therefore stays with the item when the user pages
 * away and back. A tap on any page closes the preview through onClose.
 */
@Composable
fun ImagePager(
    viewModel: ChatFileViewModel,
    modifier: Modifier = Modifier,
    images: List<MediaResult>,
    pagerState: PagerState,
    isMiniPlaceholder: Boolean = false,
    showLoading: Boolean = true,
    surfaceColor: Color = KimiComposeTheme.colors.mainSurface,
    shareKey: String,
    onPageSelect: (Int) -> Unit = {},
    onLongPressEvent: () -> Unit = {}, // 长按事件
    onLoadFailed: (Int) -> Unit = {}, //加载失败
    onLoadSuccess: (Int) -> Unit = {}, //加载成功
    onClose: () -> Unit = {}
) {
    Column(modifier = Modifier.fillMaxSize()) {
        HorizontalPager(
            state = pagerState,
            modifier = modifier,
            flingBehavior = PagerDefaults.flingBehavior(
                state = pagerState,
                decayAnimationSpec = rememberSplineBasedDecay(),
                snapAnimationSpec = spring(
                    stiffness = 200f,
                    visibilityThreshold = Int.VisibilityThreshold.toFloat(),
                ),
                snapPositionalThreshold = 0.3f,
            ),
        ) { page ->
            Box(modifier = Modifier.fillMaxSize().wrapContentHeight()) {
                // Every page the pager has composed, the current one and any neighbours it keeps,
                // reruns this effect when currentPage changes. Only the page whose index equals
                // currentPage reports, so onPageSelect fires once per change.
                LaunchedEffect(pagerState.currentPage) {
                    // Report the page once it has become the current one
                    if (pagerState.currentPage == page) {
                        onPageSelect(page)
                    }
                }
                // Indexing by page relies on the pager's page count matching the list size;
                // ImagePreviewPage gives the pager list.size as its count.
                val media = images[page]
                PhotoView(
                    image = media,
                    isMiniPlaceholder = isMiniPlaceholder,
                    showLoading = showLoading,
                    surfaceColor = surfaceColor,
                    page = page,
                    shareKey = shareKey,
                    pagerState = pagerState,
                    onTapEvent = {
                        onClose()
                    },
                    onLongPressEvent = onLongPressEvent,
                    onLoadFailed = {
                        media.isLoadFailed = true
                        onLoadFailed(page)
                    },
                    onLoadSuccess = { image ->
                        media.loadedImage = image
                        onLoadSuccess(page)
                    },
                )

            }
        }
    }
}

/**
 * Hosts the preview. Back, Escape and every close button go through closeImagePreview. The pager
 * reports page changes and load results into remembered state, and ImagePreviewDecor is drawn only
 * once showDecor is set for the current page. On desktop the page also gets a close button and
 * previous/next arrows.
 */
@Composable
fun ImagePreviewPage(model: ChatFileViewModel, onClosePage: () -> Unit) {
    val chatModel = model.fileModel
    // Enabled unconditionally, so system back while this page is composed always goes to
    // closeImagePreview.
    BackHandler(true) {
        closeImagePreview(chatModel, onClosePage)
    }

    val keyboardManager = LocalSoftwareKeyboardController.current
    // Keyed on show, so it runs on entry and again whenever show flips. Only the true case hides
    // the soft keyboard and reports entry with enterFrom, enterMethod, the selected item's id
    // (passed twice) and its type.
    LaunchedEffect(chatModel.imagePreviewState.show) {
        if (chatModel.imagePreviewState.show) {
            keyboardManager?.hide()
            with(chatModel.imagePreviewState) {
                KimiVTracker.enterPreviewPage(
                    enterFrom,
                    enterMethod,
                    selectItem.id,
                    selectItem.id,
                    selectItem.type
                )
            }
        }
    }

    val focusManager = LocalFocusManager.current
    // Keyed on Unit, so focus is cleared once when the page enters composition; the returned
    // result's dispose runs when the page leaves composition.
    DisposableEffect(Unit) {
        imagePreviewDisposable(focusManager, chatModel, this)
    }

    // Mirrors the edit preload flag into the shared loading overlay: onEventEdit raises the flag
    // and onEventEditOpenEditImagePage lowers it.
    LaunchedEffect(chatModel.imagePreviewState.imageEditPreloading) {
        chatModel.loading.showLoading = chatModel.imagePreviewState.imageEditPreloading
    }

    // remember without keys copies the items once. Later changes to imagePreviewState.items do not
    // reach this list, and a finished edit replaces entries in this copy only.
    val list = remember { chatModel.imagePreviewState.items.toMutableStateList() }
    val miniPlaceholder = chatModel.imagePreviewState.isMiniPlaceholder
    val showLoading = chatModel.imagePreviewState.showLoading

    // Index of the selected item, matched by id first and by uri otherwise
    var currentImagePreviewItemIndex = 0
    // The index stays 0 when no item matches, and empty ids or uris never match.
    // return@forEachIndexed ends only this item's lambda and skips its uri check; the loop goes on
    // to the later items. Example: if the selected id equals the id of the item at index 1, the
    // index becomes 1.
    list.forEachIndexed { index, item ->
        if (item.id.isNotEmpty() && item.id == chatModel.imagePreviewState.selectItem.id) {
            currentImagePreviewItemIndex = index
            return@forEachIndexed
        }
        if (item.uri.isNotEmpty() && item.uri == chatModel.imagePreviewState.selectItem.uri) {
            currentImagePreviewItemIndex = index
        }
    }

    // rememberPagerState uses initialPage only on first composition, so an index recomputed on a
    // later recomposition does not move the pager. The page count lambda reads the state list, so
    // a change in its size updates the count.
    val pagerState = rememberPagerState(
        initialPage = currentImagePreviewItemIndex,
        pageCount = { list.size }
    )
    // showDecor gates ImagePreviewDecor, pageLoadFailed records whether the current page failed to
    // load, and longPressed is handed to the decor as the show flag of its horizontal long-press
    // menu.
    val showDecor = remember { KimiMutableState(false) }
    val pageLoadFailed = remember { KimiMutableState(false) }
    val longPressed = remember { KimiMutableState(false) }

    // Runs once on entry and makes the bottom bar start visible, unless a failure has already been
    // recorded.
    LaunchedEffect(Unit) {
        if (!pageLoadFailed.value) {
            chatModel.hideImagePreviewBottomBar = false
        }
    }

    // Starts at the initial index, so the pager's first report for that page does not count as a
    // page change: it is not tracked and resets no flags.
    val currentPage = remember { mutableIntStateOf(currentImagePreviewItemIndex) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onKeyEvent {
                // Escape acts on key release and consumes the event; every other key returns false
                // and is passed on.
                if (it.key == Key.Escape && it.type == KeyEventType.KeyUp) {
                    closeImagePreview(chatModel, onClosePage)
                    true
                } else {
                    false
                }
            }
    ) {
        // The trailing lambdas map by position to onPageSelect, onLongPressEvent, onLoadFailed,
        // onLoadSuccess and onClose.
        ImagePager(
            model,
            Modifier.fillMaxSize(),
            list,
            pagerState,
            miniPlaceholder,
            showLoading,
            mainSurface,
            chatModel.imagePreviewState.shareKey,
            { onPageSelected(chatModel, list, currentPage, pageLoadFailed, showDecor, it) },
            {
                // A long press acts only when the bottom bar is hidden and the current page has
                // not failed. It then records the press, sets longPressed, which ImagePreviewDecor
                // shows as the horizontal menu, and vibrates.
                if (chatModel.hideImagePreviewBottomBar && !pageLoadFailed.value) {
                    KimiVTracker.previewPageLongPress()
                    longPressed.value = true
                    platformPlayVibrate(true)
                }
            },
            { onPageSettled(currentPage, chatModel, pageLoadFailed, it) },
            { onPageLoaded(currentPage, showDecor, it) },
            { closeImagePreview(chatModel, onClosePage) }
        )

        // The decor stays off until onPageLoaded, or onPageSelected for a page that already
        // loaded, sets showDecor.
        if (isDecorVisible(showDecor)) {
            ImagePreviewDecor(model, pagerState, longPressed, list) {
                closeImagePreview(chatModel, onClosePage)
            }
        }

        if (isDesktop()) {
            // The desktop controls appear only if at least one item has the image media type.
            if (list.firstOrNull { it.type == MediaType.Image.value } != null) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 16.dp, end = 16.dp)
                        .size(32.dp)
                        .background(KimiComposeTheme.colors.shadow, CircleShape)
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.icon_close_v),
                        contentDescription = "preview close",
                        modifier = Modifier
                            .padding(4.dp)
                            .size(24.dp)
                            .roundRippleClickable(isCircle = true) {
                                closeImagePreview(chatModel, onClosePage)
                            },
                        tint = Color.White
                    )
                }

                val scope = rememberCoroutineScope()
                // Each arrow shows only while the pager can still scroll that way, so currentPage
                // - 1 and currentPage + 1 stay between 0 and pageCount - 1. Example: on the first
                // page only the right arrow is shown.
                if (pagerState.canScrollBackward) {
                    Icon(
                        painter = painterResource(Res.drawable.left_c_1),
                        contentDescription = "preview left",
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(16.dp)
                            .size(48.dp)
                            .background(KimiComposeTheme.colors.shadow, CircleShape)
                            .padding(6.dp)
                            .roundRippleClickable(isCircle = true) {
                                scope.launch {
                                    pagerState.animateScrollToPage(pagerState.currentPage - 1)
                                }
                            },
                        tint = Color.White
                    )
                }
                if (pagerState.canScrollForward) {
                    Icon(
                        painter = painterResource(Res.drawable.right_b),
                        contentDescription = "preview right",
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(16.dp)
                            .size(48.dp)
                            .background(KimiComposeTheme.colors.shadow, CircleShape)
                            .padding(6.dp)
                            .roundRippleClickable(isCircle = true) {
                                scope.launch {
                                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                                }
                            },
                        tint = Color.White
                    )
                }
            }
        }
    }
}

// Decoration layer over the image preview: top and bottom bars, the horizontal
// action menu and the vertical menu shown after an image has been edited.
@Composable
fun BoxScope.ImagePreviewDecor(
    viewModel: ChatFileViewModel,
    pagerState: PagerState,
    showState: MutableState<Boolean>,
    previewDtoList: SnapshotStateList<MediaResult>,
    onClose: () -> Unit,
) {
    // Holds the path returned by the editor. A non-empty value shows the vertical menu, and
    // imagePreviewDecorOnEditFinished clears it.
    val editImageUrl = remember { KimiMutableState("") }
    val onChatEvent = LocalOnChatEvent.current
    val chatModel = viewModel.fileModel
    val previewState = chatModel.imagePreviewState
    // Tracks the edit click, then runs onEventEdit on the selected item with a fixed enterFrom;
    // the editor's path lands in editImageUrl.
    val edit: () -> Unit = {
        KimiVTracker.clickPicEdit()
        onEventEdit(
            chatModel = chatModel,
            selectItem = previewState.selectItem,
            enterFrom = "msh_pic_pre_page_general",
            onEditResult = { url: String ->
                editImageUrl.value = url
                Unit
            },
        )
        Unit
    }
    // Tracks the share click and opens the share panel for whichever item is selected at the
    // moment of the click.
    val share: () -> Unit = {
        KimiVTracker.clickPicShareOption()
        chatModel.showImgSharePanel(previewState.selectItem)
        Unit
    }
    // The bars fade in while hideImagePreviewBottomBar is false. zIndex 1f draws them above
    // siblings in the enclosing Box that keep the default z index, such as the pager.
    val hideBottomBar = chatModel.hideImagePreviewBottomBar
    AnimatedVisibility(
        visible = !hideBottomBar,
        modifier = Modifier.zIndex(1f),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            val showTopTitle = chatModel.imagePreviewState.showTitle
            // The top bar is drawn only when showTitle is false.
            if (!showTopTitle) {
                topBar(onBack = onClose, pagerState = pagerState)
            }
            ImagePreviewDecorBottomBar(
                state = previewState,
                model = chatModel,
                openEditPage = edit,
                onShare = share,
                askScope = this@ImagePreviewDecor,
                onEvent = onChatEvent,
                closePreview = onClose,
                fileVm = viewModel,
            )
        }
    }
    // Remembered per showState and chatModel, so every menu item and the menu's dismiss share one
    // instance. It hides the long-press menu and makes the bottom bar visible again.
    val finishMenuActionCallback: () -> Unit = remember(showState, chatModel) {
        {
            showState.value = false
            chatModel.hideImagePreviewBottomBar = false
        }
    }
    // mapNotNull keeps the order of bottomAction and drops actions that have no branch here. The
    // items differ in when the menu closes: EDIT and ASK close it first, SHARE and DETAIL close it
    // after acting, and COMMUNITY_ASK closes the whole preview instead.
    val items = previewState.bottomAction.mapNotNull { action ->
        when (action) {
            // Closing first sets showState to false and shows the bar before the editor opens;
            // onEventEditOpenEditImagePage hides the bar again only when a path comes back.
            PreviewBottomAction.EDIT -> {
                PreviewBottomItem(
                    text = stringResource(Res.string.edit),
                    icon = Res.drawable.edit,
                    onClick = {
                        finishMenuActionCallback.invoke()
                        edit.invoke()
                    },
                )
            }

            PreviewBottomAction.SHARE -> {
                PreviewBottomItem(
                    text = stringResource(Res.string.share),
                    icon = Res.drawable.share_a,
                    onClick = {
                        share.invoke()
                        finishMenuActionCallback.invoke()
                    },
                )
            }

            // Passes no isDeepSearch, so imagePreviewDecorOnAsk sends a StartAsk event.
            PreviewBottomAction.ASK -> {
                PreviewBottomItem(
                    text = stringResource(Res.string.ask),
                    icon = Res.drawable.addconversation,
                    onClick = {
                        finishMenuActionCallback.invoke()
                        imagePreviewDecorOnAsk(
                            preview = previewState,
                            context = this@ImagePreviewDecor,
                            event = onChatEvent,
                            compose = "msh_pic_pre_page_general",
                        )
                    },
                )
            }

            // The action itself is left to the state's onBottomActionClick handler.
            PreviewBottomAction.DETAIL -> {
                PreviewBottomItem(
                    text = stringResource(Res.string.menu_detail),
                    icon = Res.drawable.link,
                    onClick = {
                        previewState.onBottomActionClick.invoke(action, previewState)
                        finishMenuActionCallback.invoke()
                    },
                )
            }

            // The tracker's button type "list" marks this menu; the bottom bar sends "icon" for
            // the same action.
            PreviewBottomAction.COMMUNITY_ASK -> {
                PreviewBottomItem(
                    text = stringResource(Res.string.kimi_to).trim(),
                    icon = Res.drawable.addconversation,
                    onClick = {
                        CommunityTracker.picPreviewButtonClick(
                            pageName = previewState.enterFrom,
                            buttonName = "kimi\u4e00\u4e0b",
                            buttonType = "list",
                        )
                        previewState.onBottomActionClick.invoke(action, previewState)
                        onClose.invoke()
                    },
                )
            }

            // Saves the selected image from its uri, unlike the vertical menu, which passes the
            // edited URL; the menu closes once the save result comes back.
            PreviewBottomAction.SAVE -> {
                // The "list" button type also makes onSaveImage record a community tracking event
                // before saving.
                PreviewBottomItem(
                    text = stringResource(Res.string.save),
                    icon = Res.drawable.download,
                    onClick = {
                        imagePreviewDecorSaveFromList(viewModel, previewState, finishMenuActionCallback)
                        finishMenuActionCallback.invoke()
                    },
                )
            }

            else -> {
                null
            }
        }
    }
    // Shown only while a long press is active and there are actions to list; dismissing it runs
    // the same reset as the items do.
    BottomHorizontalMenu(
        showBottomMenu = showState.value && previewState.bottomAction.isNotEmpty(),
        bottomItems = items,
        closeDialog = finishMenuActionCallback,
    )
    // Closing the vertical menu: a chosen item (false) puts the edited image in place of the
    // selected one; a cancel (true) keeps the original. The edited URL is cleared either way.
    val vMenuItemSelected: (Boolean) -> Unit = { cancelled ->
        imagePreviewDecorOnEditFinished(previewDtoList, previewState, editImageUrl, chatModel, cancelled)
    }
    // These items act on the edited image. Save passes editImageUrl with an empty button type, so
    // onSaveImage skips community tracking, and its close callback does nothing.
    val vMenuItems = listOf(
        PreviewBottomItem(
            text = stringResource(Res.string.save),
            onClick = {
                KimiVTracker.clickPicSaveOption("msh_pic_edit_page", "pic")
                viewModel.onSaveImage({ }, editImageUrl.value, "")
            },
        ),
        PreviewBottomItem(
            text = stringResource(Res.string.ask),
            onClick = {
                // The item runs before the menu puts the edit in place, so the edited file is
                // handed on here (a copy keeps no server attachment, so it is uploaded anew).
                val edited = previewState.copy(selectItem = previewState.selectItem.copy(uri = editImageUrl.value))
                imagePreviewDecorAskFromEdit(edited, this@ImagePreviewDecor, onChatEvent, true)
            },
        ),
        PreviewBottomItem(
            text = stringResource(Res.string.share),
            onClick = { share() },
        ),
    )
    // Visible exactly while editImageUrl holds a path; vMenuItemSelected clears the path, which
    // hides the menu.
    BottomVerticalMenu(
        visible = editImageUrl.value.isNotEmpty(),
        itemList = vMenuItems,
        closeDialog = vMenuItemSelected,
    )
    // When autoEdit is set, the editor opens without a user click. It takes enterFrom from the
    // state and skips the edit-click tracking that edit performs.
    LaunchedEffect(chatModel.imagePreviewState.autoEdit) {
        if (chatModel.imagePreviewState.autoEdit) {
            onEventEdit(
                chatModel = chatModel,
                selectItem = chatModel.imagePreviewState.selectItem,
                enterFrom = chatModel.imagePreviewState.enterFrom,
                onEditResult = { url -> editImageUrl.value = url },
            )
        }
    }
}

//region 保存图片到本地
private fun ChatFileViewModel.onSaveImage(closeDialog: (Boolean) -> Unit,
                                          imageUri: String,
                                          buttonType: String) {
    // A non-empty buttonType records the save click under the preview's enterFrom; an empty one
    // skips this tracking.
    if (buttonType.isNotEmpty()) {
        CommunityTracker.picPreviewButtonClick(this.fileModel.imagePreviewState.enterFrom,"保存至相册",buttonType)
    }
    // The callback drives the shared permission popup. The popup is shown when a request starts,
    // launched on kimiViewModelScope, and hidden when the result arrives, whether or not the
    // permission was granted.
    val permissionCallback = object : PermissionCallback {
        override fun onPermissionsResult(granted: Boolean) {
            fileModel.permissionPopup.showPopup = false
        }

        override fun onPermissionStart(permission: String) {
            super.onPermissionStart(permission)
            kimiViewModelScope.launch {
                fileModel.permissionPopup.showPopup = true
            }
        }

        override fun onNeverAskAgain(permission: String) {
            super.onNeverAskAgain(permission)

        }
    }
    // In the hasU branch, saveImageToAlbum handles permissions through this callback. Its Boolean
    // result goes to closeDialog, and then editingImageState is reset. In the other branch the
    // permission is checked here first.
    if (osVersionTool().hasU()) {
        saveImageToAlbum(imageUri, null, permissionCallback) {
            closeDialog(it)
            fileModel.editingImageState = EditingImageState()
        }
    } else {
        checkImagePermissionAndSave(this, closeDialog, imageUri)
    }
}

/**
 * Requests PermissionType.Image when hasT holds and Storage otherwise. On grant it calls
 * closeDialog(false) before the save starts and shows a success or failure toast from the save
 * result. It resets editingImageState at once, without waiting for the save. On denial nothing
 * happens.
 */
private fun checkImagePermissionAndSave(
    viewModel: ChatFileViewModel,
    closeDialog: (Boolean) -> Unit,
    imageUri: String
) {
    viewModel.checkPermissionWithPopup(
        if (osVersionTool().hasT()) PermissionType.Image else PermissionType.Storage
    ) {
        if (it) {
            closeDialog(false)
            saveImageToAlbum(imageUri, null, null) { result ->
                if (result) {
                    showToast("图片保存成功")
                } else {
                    showToast("图片保存失败")
                }
            }
            viewModel.fileModel.editingImageState = EditingImageState()
        }
    }
}
//endregion

//region Edit图片
//点击Edit按钮
private fun onEventEdit(
    chatModel: ChatFileModel,
    selectItem: MediaResult,
    enterFrom: String,
    onEditResult: (uri: String) -> Unit
) {
    // The preload flag shows the loading overlay until the edit page opens.
    chatModel.imagePreviewState = chatModel.imagePreviewState.copy(
        imageEditPreloading = true
    )

    // A non-empty local path that is not an http URL opens the editor at once. An empty path or an
    // http path goes through the download branch.
    val uri = selectItem.localPath
    if (!uri.isHttpUrl() && uri.isNotEmpty()) {
        onEventEditOpenEditImagePage(chatModel, enterFrom, onEditResult, selectItem)
    } else {
        // Remote image: download it to a local file before opening the editor
        mainScope.launch(Dispatchers.IO) {
            // toLocalFile runs on the IO dispatcher; the log line then records the item's
            // localPath and uri.
            selectItem.toLocalFile()
            Log.i("ImageEditPreview") { "local file ${selectItem.localPath} from ${selectItem.uri}" }
            // Opening the editor is launched again on mainScope without the IO dispatcher, so the
            // state writes in onEventEditOpenEditImagePage do not run on the IO dispatcher.
            mainScope.launch {
                onEventEditOpenEditImagePage(chatModel, enterFrom, onEditResult, selectItem)
            }
        }
    }
}
//endregion

internal fun closeImagePreview(
    chatModel: ChatFileModel,
    onClosePage: () -> Unit
) {
    // Writes a copy with show set to false, so observers of imagePreviewState see a new value. The
    // bar flag and the shared loading overlay are also reset, which covers an edit preload still
    // running. onClosePage runs last, after all state is reset.
    chatModel.imagePreviewState = chatModel.imagePreviewState.copy(
        show = false,
    )
    chatModel.hideImagePreviewBottomBar = false
    chatModel.loading.showLoading = false
    onClosePage.invoke()
}

// Focus is cleared when the page opens; leaving the page ends any edit preload and resets the
// selected index (PreviewDisposeResult).
private fun imagePreviewDisposable(
    focusManager: FocusManager,
    chatModel: ChatFileModel,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    // DisposableEffect needs a DisposableEffectResult; PreviewDisposeResult supplies it for this
    // chatModel.
    focusManager.clearFocus()
    return PreviewDisposeResult(chatModel)
}

// A page change selects the page's item; a failed item hides the bottom bar and the decor, a
// loaded one shows both again.
private fun onPageSelected(
    chatModel: ChatFileModel,
    list: List<MediaResult>,
    currentPage: MutableIntState,
    pageLoadFailed: MutableState<Boolean>,
    showDecor: MutableState<Boolean>,
    index: Int,
) {
    // An out-of-range index returns without changing anything.
    val item = list.getOrNull(index) ?: return
    // selectItem is updated on every report, even for the page that is already current.
    chatModel.imagePreviewState.selectItem = item
    // Only a real page change is tracked and resets the flags. Example: the preview opens at index
    // 2, and the first report for 2 only sets selectItem. A swipe to 3 then tracks the cross, sets
    // currentPage to 3 and takes the flags from item 3.
    if (currentPage.intValue != index) {
        KimiVTracker.previewPageCross(chatModel.imagePreviewState.enterFrom)
        currentPage.intValue = index
        if (item.isLoadFailed) {
            chatModel.hideImagePreviewBottomBar = true
            pageLoadFailed.value = true
        } else {
            pageLoadFailed.value = false
            chatModel.hideImagePreviewBottomBar = false
        }
        // A page that loaded earlier (loadedImage set and not failed) shows the decor at once; any
        // other page waits for onPageLoaded.
        showDecor.value = !item.isLoadFailed && item.loadedImage != null
    }
}

// Load failure of a page: only the current page hides the bottom bar and marks the failure.
private fun onPageSettled(
    currentPage: MutableIntState,
    chatModel: ChatFileModel,
    pageLoadFailed: MutableState<Boolean>,
    index: Int,
) {
    // Failures of neighbour pages that load in the background are ignored here. Their isLoadFailed
    // flag is still read by onPageSelected when they become current.
    if (currentPage.intValue == index) {
        chatModel.hideImagePreviewBottomBar = true
        pageLoadFailed.value = true
    }
}

// Load success of a page: the decor appears once the current page has loaded.
private fun onPageLoaded(
    currentPage: MutableIntState,
    showDecor: MutableState<Boolean>,
    index: Int,
) {
    // The same guard applies: a neighbour page finishing its load does not show the decor.
    if (currentPage.intValue == index) {
        showDecor.value = true
    }
}

private fun isDecorVisible(showDecor: MutableState<Boolean>): Boolean = showDecor.value

/**
 * Tracks the ask with the compose source and the item id. It then sets the item's enterFrom to a
 * fixed value, whatever compose is. A null isDeepSearch sends StartAsk with the item; any non-null
 * value sends SelectSendType with the item, that value and true.
 */
private fun imagePreviewDecorOnAsk(
    preview: ImagePreviewState,
    context: BoxScope,
    event: (event: Event) -> Unit,
    compose: String,
    isDeepSearch: Boolean? = null,
) {
    KimiVTracker.clickPicAsk(compose, preview.selectItem.id)
    preview.selectItem.enterFrom = "msh_pic_pre_page_general"
    if (isDeepSearch != null) {
        event.invoke(
            ChatEvents.AskKimi(
                ChatEvents.AskKimi.SelectSendType(
                    preview.selectItem,
                    isDeepSearch,
                    true
                )
            )
        )
    } else {
        event.invoke(
            ChatEvents.AskKimi(
                ChatEvents.AskKimi.StartAsk(
                    preview.selectItem
                )
            )
        )
    }
}

// Top bar of the image preview: a gradient strip holding a blurred page counter
// and a close icon.
@Composable
private fun topBar(onBack: () -> Unit, pagerState: PagerState) {
    // Height and gradient are applied before the cutout and status-bar padding. The fade from 50%
    // black to transparent therefore covers the inset area, while the content sits below it.
    Box(
        Modifier
            .height(132.dp)
            .background(
                Brush.verticalGradient(
                    0f to Color.Black.copy(alpha = 0.5f),
                    1f to Color.Black.copy(alpha = 0f)
                )
            )
            .displayCutoutPadding()
            .statusBarsPadding()
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Box(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
            // The counter is one-based. Example: currentPage 2 of 5 pages reads "3/5". The text is
            // white when blur is true and half-transparent black otherwise.
            KimiWithBlur(Modifier.align(Alignment.Center), 3.dp) { mod, blur ->
                KimiText(
                    text = "${pagerState.currentPage + 1}/${pagerState.pageCount}",
                    modifier = mod,
                    color = if (blur) KdcColors.alwaysWhite.dark else Color.Black.copy(alpha = 0.5f),
                    style = KimiComposeTheme.typography.uiT2Emphasized.copyToDpSize()
                )
            }
            // The close icon calls onBack, which ImagePreviewDecor passes in as its onClose.
            BlurIcon(
                painterResource(Res.drawable.close),
                contentDescription = "back",
                modifier = Modifier.align(Alignment.CenterStart).size(24.dp).kimiClick(onClick = onBack),
                tint = KdcColors.alwaysWhite.dark,
                blurRadius = 3.dp
            )
        }
    }
}

@Composable
private fun BoxScope.ImagePreviewDecorBottomBar(
    state: ImagePreviewState,
    model: ChatFileModel,
    openEditPage: () -> Unit,
    onShare: () -> Unit,
    askScope: BoxScope,
    onEvent: (Event) -> Unit,
    closePreview: () -> Unit,
    fileVm: ChatFileViewModel
) {
    // A 194dp strip that fades from transparent to 30% black at 40% of its height and 50% black at
    // the bottom. Navigation-bar padding comes after the background, so the gradient also covers
    // the inset.
    Row(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .height(194.dp)
            .background(
                brush = Brush.verticalGradient(
                    0f to Color.Black.copy(alpha = 0f),
                    0.4f to Color.Black.copy(alpha = 0.3f),
                    1f to Color.Black.copy(alpha = 0.5f)
                )
            )
            .navigationBarsPadding()
            .padding(16.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // Actions with no matching branch map to null and are filtered out, so the bar shows only
        // the supported actions in their listed order.
        // The bar starts expanded; its toggle collapses it to the single expand button.
        val expand = remember { mutableStateOf(true) }
        // Each action maps to an item or to null. The null filter followed by the non-null
        // assertion yields a list of non-null items in action order. The bar's toggle writes back
        // into expand.
        PreviewBottomBar(
            expand.value,
            state.bottomAction.map { action ->
                when (action) {
                    PreviewBottomAction.EDIT -> {
                        // onClick is remembered per model and openEditPage, so recomposition keeps
                        // one lambda. It clears the hide flag before opening the editor.
                        PreviewBottomItem(
                            stringResource(Res.string.edit),
                            Res.drawable.edit,
                            onClick = remember(model, openEditPage) {
                                {
                                    model.hideImagePreviewBottomBar = false
                                    openEditPage()
                                }
                            })
                    }

                    PreviewBottomAction.ASK -> {
                        PreviewBottomItem(
                            stringResource(Res.string.ask),
                            Res.drawable.addconversation,
                            onClick = {
                                imagePreviewDecorOnAsk(state, askScope, onEvent, "msh_pic_pre_page_general")
                            })
                    }

                    PreviewBottomAction.COMMUNITY_ASK -> {
                        PreviewBottomItem(
                            stringResource(Res.string.kimi_to).trim(),
                            Res.drawable.addconversation,
                            onClick = {
                                CommunityTracker.picPreviewButtonClick(state.enterFrom, "kimi一下", "icon")
                                state.onBottomActionClick.invoke(action, state)
                                closePreview()
                            })
                    }

                    PreviewBottomAction.SHARE -> {
                        PreviewBottomItem(
                            stringResource(Res.string.share),
                            Res.drawable.share_a,
                            onClick = { onShare() })
                    }

                    PreviewBottomAction.SAVE -> {
                        // Saves from downloadUrl, or from uri when downloadUrl is empty, with
                        // button type "icon"; the close callback does nothing here.
                        PreviewBottomItem(
                            stringResource(Res.string.save),
                            Res.drawable.download,
                            onClick = {
                                fileVm.onSaveImage({ }, state.selectItem.downloadUrl.ifEmpty { state.selectItem.uri }, "icon")
                            })
                    }

                    // DETAIL defers to the state's onBottomActionClick and leaves the preview
                    // open.
                    PreviewBottomAction.DETAIL -> {
                        PreviewBottomItem(
                            stringResource(Res.string.menu_detail),
                            Res.drawable.link,
                            onClick = {
                                state.onBottomActionClick.invoke(action, state)
                            })
                    }

                    else -> null
                }
            }.fastFilter { it != null }.map { it!! }
        ) { expand.value = it }
    }
}

private fun imagePreviewDecorAskAndClose(
    close: () -> Unit,
    state: ImagePreviewState,
    scope: BoxScope,
    onEvent: (Event) -> Unit
) {
    imagePreviewDecorOnAsk(state, scope, onEvent, "msh_pic_pre_page_general")
    close()
}

/**
 * The close callback ignores onSaveImage's Boolean. It runs when the save reports back in the hasU
 * branch, and right after the permission grant in the other branch.
 */
private fun imagePreviewDecorSaveFromList(
    viewModel: ChatFileViewModel,
    state: ImagePreviewState,
    close: () -> Unit
) {
    viewModel.onSaveImage({ close() }, state.selectItem.uri, "list")
}

// Puts the edited image in place of the selected one unless the edit sheet was cancelled.
private fun imagePreviewDecorOnEditFinished(
    list: SnapshotStateList<MediaResult>,
    state: ImagePreviewState,
    editedUri: KimiMutableState<String>,
    model: ChatFileModel,
    cancelled: Boolean
) {
    if (!cancelled) {
        // indexOf depends on equality with the selected item. If the item is not in this list
        // (-1), nothing is replaced, but the path is still cleared. Example: with list [A, B, C],
        // B selected and path p, the list becomes [A, B', C] with B'.uri = p, and B' becomes the
        // selection.
        val indexOf = list.indexOf(state.selectItem)
        if (indexOf >= 0) {
            list[indexOf] = state.selectItem.copy(uri = editedUri.value)
            state.selectItem = list[indexOf]
        }
    } else {
        // The cancel is tracked with the id of the item that is still selected.
        KimiVTracker.clickEditSheetCancel(picId = model.imagePreviewState.selectItem.id)
    }
    // Clearing the path hides the vertical menu in both cases.
    editedUri.value = ""
}

/**
 * The edited flag is passed as isDeepSearch. Since it is never null, this always sends
 * SelectSendType under the edit-page tracking source.
 */
private fun imagePreviewDecorAskFromEdit(
    state: ImagePreviewState,
    scope: BoxScope,
    onEvent: (Event) -> Unit,
    edited: Boolean
) {
    imagePreviewDecorOnAsk(state, scope, onEvent, "msh_pic_edit_page", edited)
}

private fun onSaveImageResult(
    closeDialog: (Boolean) -> Unit,
    viewModel: ChatFileViewModel,
    success: Boolean
) {
    if (success) {
        closeDialog(false)
        showToast("图片保存成功")
        viewModel.fileModel.editingImageState = EditingImageState()
    } else {
        showToast("图片保存失败")
    }
}

/**
 * If the preview is still shown, tracks the edit click with the source and item id. It then hands
 * the item to the editor through editingImageState, built from true, false and an ImageState
 * holding the item.
 */
private fun onEventEditOpenEditImagePage(
    model: ChatFileModel,
    source: String,
    onEdited: (String) -> Unit,
    result: MediaResult
) {
    // The edit preload ends here, whether or not the preview is still shown.
    model.imagePreviewState = model.imagePreviewState.copy(imageEditPreloading = false)
    // Tracking and the edit state are only set while the preview is visible.
    if (!model.imagePreviewState.show) {
        return
    }
    KimiVTracker.clickEditPic(source, "msh_pic_edit_click", result.id)
    // The editor's callback tracks "done" or "cancel" depending on whether a path came back. With
    // a path, onEdited fills editImageUrl, which shows the vertical menu, the bottom bar is
    // hidden, and the callback returns true; without one it returns false.
    model.editingImageState = EditingImageState(true, false, ImageState().apply { image = result }) { path, _, _ ->
        KimiVTracker.enterPreviewPage(
            "msh_pic_edit_page",
            if (path != null) "msh_pic_edit_done" else "msh_pic_edit_cancel",
            result.id,
            result.id,
            result.type
        )
        // A null path means the edit page was left without saving.
        if (path != null) {
            onEdited(path)
            model.hideImagePreviewBottomBar = true
            true
        } else {
            false
        }
    }
}
