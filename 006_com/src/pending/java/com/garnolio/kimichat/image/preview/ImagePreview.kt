/*
 * Shows chat media (pictures, Mermaid diagrams and diagram source) in a full-screen, swipeable
 * preview that scales in from the tapped point. ImagePreviewPage reads
 * ChatModel.imagePreviewState, picks the starting page and passes callbacks into ImagePager, which
 * picks a renderer per item type and reports page selection, long press and load failure.
 * ImageBottomContent overlays an auto-hiding action bar, a long-press menu and a post-edit menu,
 * all keyed on chatModel.hideImagePreviewBottomBar. For Mermaid items, edit, ask and share first
 * capture the diagram as a bitmap and write it to a jpeg file. Back, Escape and the close buttons
 * all end in onClose, which resets the shared state.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.Mermaid
import com.garnolio.kimichat.captureMermaid
import com.garnolio.kimichat.copyToClipboard
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.platformPlayVibrate
import com.garnolio.kimichat.saveImageToAlbum
import com.garnolio.kimichat.saveImageToFile
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.osVersionTool
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.image.ImageState
import com.garnolio.kimichat.markdown2.compose.elements.MarkdownCodeContent
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.media.MediaType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.theme.lightMainSurface
import com.garnolio.kimichat.theme.mainSurface
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.pager.TabHorizontalPager
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_close
import kimi.composeapp.generated.resources.icon_close_v
import kimi.composeapp.generated.resources.icon_copy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

/**
 * One page per entry of images, with list supplying tab titles. The pager's page count must not
 * exceed images.size, because each page indexes images directly; ImagePreviewPage ties the count
 * to images.size.
 */
@Composable
fun ImagePager(
    modifier: Modifier = Modifier,
    list: List<String> = arrayListOf(),
    images: List<MediaResult>,
    pagerState: PagerState,
    isMiniPlaceholder: Boolean = false,
    showLoading: Boolean = true,
    surfaceColor: Color = KimiComposeTheme.colors.mainSurface,
    onPageSelect: (Int) -> Unit = {},
    onLongPressEvent: () -> Unit = {},
    onLoadFailed: (Int) -> Unit = {},
    onClose: () -> Unit = {},
) {
    val isDark = isDarkTheme(KimiThemeManager.currentTheme.value)
    Log.e("gnod", "darkTheme:$isDark")
    // With titles present, the column gets the code background and status bar padding so the tab
    // row sits below the status bar. With an empty list the pager fills the screen bare.
    Column(modifier = if (list.isNotEmpty()) {
        Modifier
            .fillMaxSize()
            .background(KimiComposeTheme.markdownColors.codeBackground)
            .statusBarsPadding()
    } else {
        Modifier.fillMaxSize()
    }) {
        // On slow drags, snapPositionalThreshold 0.3 settles on the next page once about 30% of a
        // page has been dragged. The spring with stiffness 200 gives a softer snap than a stiffer
        // spring would.
        TabHorizontalPager(
            modifier = modifier,
            itemList = list,
            pagerState = pagerState,
            fontSize = 14.sp,
            threshold = (-10).dp,
            flingBehavior = PagerDefaults.flingBehavior(
                state = pagerState,
                decayAnimationSpec = rememberSplineBasedDecay(),
                snapAnimationSpec = spring(
                    stiffness = 200f,
                    visibilityThreshold = Int.VisibilityThreshold.toFloat()
                ),
                snapPositionalThreshold = 0.3f
            ),
            divider = {},
        ) {
            Box(modifier = Modifier.fillMaxSize().wrapContentHeight()) {
                // This runs while the current page composes, so onPageSelect fires on every
                // recomposition of that page, not only when the page changes. Callers must accept
                // repeated calls with the same index; ImagePreviewPage filters them by comparing
                // against its own currentPage.
                if (pagerState.currentPage == it) {
                    onPageSelect(it)
                }
                val item = images[it]
                when(item.type) {
                    MediaType.Mermaid.value -> {
                        Box(modifier = Modifier.fillMaxSize()) {
                            Mermaid(
                                item.id,
                                item.code,
                                isDark,
                                item.name,
                                onClose,
                                onLongPressEvent
                            )
                        }
                    }
                    // Code items show their source as a vertically scrolling code block. A copy
                    // button is pinned beneath it and stays clear of the navigation bar.
                    MediaType.Code.value -> {
                        Column(Modifier.fillMaxSize()) {
                            Box(
                                modifier = Modifier.fillMaxWidth().weight(1f)
                                    .verticalScroll(rememberScrollState())
                            ) {
                                MarkdownCodeContent(item.code, "mermaid")
                            }
                            Box(
                                modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(bottom = 21.dp)
                            ) {
                                Icon(
                                    painter = painterResource(Res.drawable.icon_copy),
                                    contentDescription = "",
                                    modifier = Modifier.noRippleClickable {
                                        copyToClipboard(item.code)
                                    }.align(Alignment.CenterEnd)
                                        .padding(top = 10.dp, end = 16.dp, bottom = 10.dp).size(24.dp)
                                        .padding(2.dp),
                                    tint = KimiComposeTheme.colors.iconNeutralPrimary
                                )
                            }
                        }
                    }
                    else -> {
                        // Shadows the outer onClose with a remembered wrapper, so PhotoView
                        // receives the same lambda instance until onClose itself changes.
                        val onClose = remember(onClose) {
                            { onClose() }
                        }
                        // Every other type goes to PhotoView. A failure is recorded on the
                        // MediaResult itself, so the flag outlives page changes and is read back
                        // later through selectItem.isLoadFailed. The trailing lambda stores the
                        // decoded bitmap on the item.
                        PhotoView(
                            data = item,
                            isMiniPlaceholder = isMiniPlaceholder,
                            currentPage = it,
                            pagerState = pagerState,
                            color = surfaceColor,
                            showLoading = showLoading,
                            onClose = onClose,
                            onLongPressEvent = onLongPressEvent,
                            onFailed = {
                                item.isLoadFailed = true
                                onLoadFailed(it)
                            },
                        ) { image ->
                            item.loadedImage = image
                        }
                    }
                }
            }
        }
    }
}
/**
 * Hosts the animated preview overlay. It derives the initial page from the selected item and keeps
 * local state (current page, load error, long press, code-page close) in sync with the shared
 * ChatModel fields. It also wires the pager, the bottom content and the close controls to the
 * common onClose.
 */
@Composable
fun ImagePreviewPage(
    viewModel: ChatViewModel,
    onEvent: (Event) -> Unit,
    onPageSelect: (Int) -> Unit = {}
) {
    val chatModel = viewModel.model
    val clickPosition = chatModel.imagePreviewState.value.clickPosition
    val width = kimiWindowSize.widthDp.toPx()
    val height = kimiWindowSize.heightDp.toPx()
    // The origin is the click position as a fraction of the window in pixels. For example, a tap
    // at (540, 1200) in a 1080×2400 window gives origin (0.5, 0.5). A position of exactly (0, 0)
    // counts as "no position" and falls back to the centre. The value is recomputed only when
    // clickPosition changes.
    val transformOrigin = remember(clickPosition) {
        mutableStateOf(if(clickPosition.x == 0f && clickPosition.y == 0f) TransformOrigin.Center else TransformOrigin(
            clickPosition.x / width,
            clickPosition.y / height,
        ))
    }
    // Visibility follows show. When onClose sets show to false, the exit animation shrinks toward
    // the same origin the enter animation grew from.
    AnimatedVisibility(
        visible = chatModel.imagePreviewState.value.show,
        enter = scaleIn(
            animationSpec = tween(300),
            transformOrigin = transformOrigin.value
        ) + fadeIn(
            animationSpec = tween(250)
        ),
        exit = scaleOut(
            animationSpec = tween(300),
            transformOrigin = transformOrigin.value
        ) + fadeOut(
            animationSpec = tween(250)
        ),
        label = "image_preview_page_anim"
    ) {
        BackHandler {
            onClose(chatModel)
        }
        val softwareKeyboardController = LocalSoftwareKeyboardController.current
        val isShow = chatModel.imagePreviewState.value.show
        // Keyed on isShow, so the keyboard is hidden each time the preview becomes visible.
        LaunchedEffect(isShow) {
            if (chatModel.imagePreviewState.value.show) {
                softwareKeyboardController?.hide()
            }
        }
        val focusManager = LocalFocusManager.current
        // Clears focus once when the overlay content enters composition; nothing needs undoing on
        // dispose.
        DisposableEffect(Unit) {
            focusManager.clearFocus()
            onDispose { }
        }
        // The items are copied once into a snapshot list, so later replacements of the state's
        // items do not reach the pager. Edited images are written into this list by
        // ImageBottomContent.
        val images = remember {
            chatModel.imagePreviewState.value.items.toMutableStateList()
        }
        val isMiniPlaceholder = chatModel.imagePreviewState.value.isMiniPlaceholder
        val showLoading = chatModel.imagePreviewState.value.showLoading
        // Matches by id first, then by uri, and an empty id or uri never matches.
        // return@forEachIndexed only ends the current iteration, so the scan continues and the
        // last matching item decides the page. With no match the preview opens on page 0.
        var initialPage = 0
        images.forEachIndexed { index, item ->
            if (item.id.isNotEmpty() && item.id == chatModel.imagePreviewState.value.selectItem.id) {
                initialPage = index
                return@forEachIndexed
            }
            if (item.uri.isNotEmpty() && item.uri == chatModel.imagePreviewState.value.selectItem.uri) {
                initialPage = index
                return@forEachIndexed
            }
        }
        // pageCount is a lambda over the snapshot list, so the page count follows the size of
        // images.
        val pageState = rememberPagerState(
            initialPage = initialPage,
            pageCount = { images.size }
        )
        val loadError = remember { mutableStateOf(false) }
        val isLongPress = remember { mutableStateOf(false) }
        // Seeds the error flag once from the selected item, because onPageSelect only updates
        // loadError when the page actually changes.
        LaunchedEffect(Unit) {
            loadError.value = chatModel.imagePreviewState.value.selectItem.isLoadFailed
        }
        // Starting at initialPage means the first onPageSelect for the opening page skips the
        // tracking, close-flag and bottom-bar updates.
        val currentPage = remember { mutableIntStateOf(initialPage) }
        // True while the current page is a code page; together with showTitle it shows the top
        // close icon. It starts false even when the opening page is code.
        val close = remember { mutableStateOf(false) }
        // Escape closes the preview and returns true to consume the key; every other key passes
        // through.
        Box(
            modifier = Modifier.fillMaxSize().onKeyEvent(remember(chatModel) {
                { event: KeyEvent ->
                    if (event.key == Key.Escape) {
                        onClose(chatModel)
                        true
                    } else {
                        false
                    }
                }
            })
        ) {
            ImagePager(
                modifier = Modifier.fillMaxSize(),
                list = if (chatModel.imagePreviewState.value.showTitle) {
                    chatModel.imagePreviewState.value.items.map { it.title }
                } else {
                    ArrayList()
                },
                images = images,
                pagerState = pageState,
                isMiniPlaceholder = isMiniPlaceholder,
                showLoading = showLoading,
                surfaceColor = mainSurface,
                onPageSelect = { index ->
                    chatModel.imagePreviewState.value.selectItem = images[index]
                    if (currentPage.value != index) {
                        // Runs only on a real page change. The bar is hidden for failed pages and
                        // code pages and shown otherwise. Showing it restarts the six-second
                        // auto-hide timer in ImageBottomContent.
                        KimiVTracker.previewPageCross(chatModel.imagePreviewState.value.enterFrom)
                        close.value = images[index].type == MediaType.Code.value
                        currentPage.value = index
                        if (chatModel.imagePreviewState.value.selectItem.isLoadFailed) {
                            chatModel.hideImagePreviewBottomBar.value = true
                            loadError.value = true
                        } else {
                            loadError.value = false
                            if (chatModel.imagePreviewState.value.selectItem.type == MediaType.Code.value) {
                                chatModel.hideImagePreviewBottomBar.value = true
                            } else {
                                chatModel.hideImagePreviewBottomBar.value = false
                            }
                        }
                        if (images[index].type == MediaType.Code.value) {
                            KimiVTracker.showMermaidCode()
                        } else if (images[index].type == MediaType.Mermaid.value) {
                            // A Mermaid page's name picks the tracking call: "classic" and
                            // "handDrawn" each have one, and any other name tracks nothing.
                            if (images[index].name == "classic") {
                                KimiVTracker.showMermaidClassicStyle()
                            } else if (images[index].name == "handDrawn") {
                                KimiVTracker.showMermaidHandStyle()
                            }
                        }
                    }
                    onPageSelect(index)
                },
                onLongPressEvent = {
                    if (!loadError.value) {
                        // Long press is ignored while the current page has failed. Setting
                        // isLongPress opens BottomHorizontalMenu, and the bar is hidden so the two
                        // do not overlap.
                        KimiVTracker.previewPageLongPress()
                        isLongPress.value = true
                        chatModel.hideImagePreviewBottomBar.value = true
                        platformPlayVibrate(true)
                    }
                },
                onLoadFailed = { index ->
                    if (currentPage.value == index) {
                        // A failure on a page that is composed but not current only marks the item
                        // in ImagePager. loadError picks it up later through isLoadFailed when the
                        // user swipes to that page.
                        chatModel.hideImagePreviewBottomBar.value = true
                        loadError.value = true
                    }
                },
                onClose = {
                    onClose(chatModel)
                }
            )
            // The top close icon appears only in titled mode and only while a code page is
            // current.
            if(chatModel.imagePreviewState.value.showTitle && close.value){
                Box(modifier = Modifier.statusBarsPadding().align(Alignment.TopEnd).noRippleClickable {
                    onClose(chatModel)
                }) {
                    Icon(
                        painter = painterResource(Res.drawable.icon_close),
                        contentDescription = "",
                        modifier = Modifier.padding(top = 10.dp, end = 16.dp)
                            .size(24.dp)
                            .padding(5.dp),
                        tint = KimiComposeTheme.colors.iconNeutralPrimary
                    )
                }
            }
            // The BoxScope is passed down so the bottom bar can align itself to the bottom of this
            // Box.
            ImageBottomContent(this,viewModel,onEvent,pageState,isLongPress,images)
            // Desktop gets a permanent round close button in the top-right corner.
            if (isDesktop()) {
                Box(modifier = Modifier.align(Alignment.TopEnd).padding(top = 16.dp, end = 16.dp)
                    .size(32.dp)
                    .background(
                        KimiComposeTheme.colors.shadow,
                        CircleShape
                    )) {
                    Icon(
                        painter = painterResource(Res.drawable.icon_close_v),
                        contentDescription = "preview close",
                        modifier = Modifier.padding(4.dp).size(24.dp)
                            .roundRippleClickable {
                                onClose(chatModel)
                            }
                            .pointerHoverIcon(PointerIcon.Hand),
                        tint = Color.White
                    )
                }
            }
        }
    }
}
/**
 * Draws the overlays for the selected item: the auto-hiding bottom bar, the long-press menu, and
 * the vertical menu shown after an edit returns a file path. Edit, ask and share read
 * item.selectItem when they run, so they act on whichever page onPageSelect last selected. The
 * mermaid flag, by contrast, is fixed at composition.
 */
@Composable
fun ImageBottomContent(
    scope: BoxScope,
    viewModel: ChatViewModel,
    onEvent: (Event) -> Unit,
    pagerState: PagerState,
    isLongPress: MutableState<Boolean>,
    images: SnapshotStateList<MediaResult>
) {
    // Holds the path of the last edited image. A non-empty value shows BottomVerticalMenu, and
    // closeDialog clears it.
    val imageState = remember { mutableStateOf("") }
    val chatModel = viewModel.model
    val item = chatModel.imagePreviewState.value
    val mermaid = item.selectItem.type == MediaType.Mermaid.value
    val onEdit = {
        KimiVTracker.clickPicEdit()
        onEventEdit(chatModel, item.selectItem, if (mermaid) "msh_mermaid_pre" else "msh_pic_pre_page_general"){
            imageState.value = it
        }
    }
    // A Mermaid diagram is captured, written as a jpeg on viewModelScope and published to
    // imageShareState as a new MediaResult with a timestamped file name and the original id. If
    // the capture returns null, only a toast is shown. Any other item is published as it is.
    val onShare: () -> Unit = {
        KimiVTracker.clickPicShareOption()
        if (item.selectItem.type == MediaType.Mermaid.value) {
            getMermaidImage(item.selectItem.id)?.let { image ->
                viewModel.viewModelScope.launch {
                    val path = saveImageToFile(image, "jpeg")
                    chatModel.imageShareState.value = MediaResult(
                        path,
                        "",
                        "",
                        "",
                        MediaType.Mermaid.value,
                        0L,
                        "KIMI${System.currentTimeMillis()}.jpeg",
                        item.selectItem.from,
                        id = item.selectItem.id
                    )
                }
            } ?: showToast("分享失败")
        } else {
            chatModel.imageShareState.value = item.selectItem
        }
    }
    val onAsk: (String) -> Unit = { from ->
        KimiVTracker.clickPicAsk(from, item.selectItem.id)
        item.selectItem.enterFrom = if (mermaid) "msh_mermaid_pre" else "msh_pic_pre_page_general"
        if (item.selectItem.type == MediaType.Mermaid.value) {
            getMermaidImage(item.selectItem.id)?.let { image ->
                viewModel.viewModelScope.launch {
                    val path = saveImageToFile(image, "jpeg")
                    val result = MediaResult(
                        path,
                        "",
                        "",
                        "",
                        "image/*",
                        0L,
                        "KIMI${System.currentTimeMillis()}.jpeg",
                        item.selectItem.from,
                        id = item.selectItem.id
                    )
                    onEvent(ChatEvents.AskKimi(ChatEvents.AskKimi.StartAsk(result)))
                }
            } ?: showToast("发生异常")
        } else {
            onEvent(ChatEvents.AskKimi(ChatEvents.AskKimi.StartAsk(item.selectItem)))
        }
    }
    // Each time the bar becomes visible on a non-desktop platform, it hides again after 6000 ms. A
    // change of the key cancels the pending delay, so hiding and then showing the bar restarts the
    // full wait. On desktop the bar stays until something else hides it.
    LaunchedEffect(chatModel.hideImagePreviewBottomBar.value) {
        if (!isDesktop() && !chatModel.hideImagePreviewBottomBar.value) {
            delay(6000)
            chatModel.hideImagePreviewBottomBar.value = true
        }
    }
    //下方 bottom bar
    if (!chatModel.hideImagePreviewBottomBar.value) {
        // The bar is bottom-aligned in the parent Box over a vertical gradient, and zIndex 1 keeps
        // it above the pager.
        Row(
            modifier = with(scope) {
                Modifier
                    .fillMaxWidth()
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color(0x0016161A),
                                Color(0x6016161A),
                                Color(0xA316161A)
                            )
                        )
                    )
                    .padding(start = 27.dp, top = 10.dp, end = 27.dp, bottom = 21.dp)
                    .navigationBarsPadding()
                    .align(Alignment.BottomCenter)
            }.zIndex(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // In titled mode no pager state is passed, and onEdit marks the bar visible before
            // starting the edit.
            PreviewBottomBar(
                pageState = if (chatModel.imagePreviewState.value.showTitle) null else pagerState,
                onEdit = {
                    chatModel.hideImagePreviewBottomBar.value = false
                    onEdit()
                },
                onAsk = {
                    onAsk(if (mermaid) "msh_mermaid_pre" else "msh_pic_pre_page_general")
                },
                onShare = onShare,
            )
        }
    }
    // Closing the long-press menu clears the long-press flag and brings the bar back, which also
    // restarts its auto-hide timer.
    val onCloseBar = remember(isLongPress, chatModel) {
        {
            isLongPress.value = false
            chatModel.hideImagePreviewBottomBar.value = false
        }
    }
    //编辑弹出层
    BottomHorizontalMenu(
        show = isLongPress,
        onPaint = onEdit,
        onCanvas = remember(onAsk, mermaid) {{
            // The menu's onPaint, onCanvas and onCode slots receive edit, ask and share
            // respectively.
            onAsk(if (mermaid) "msh_mermaid_pre" else "msh_pic_pre_page_general")
        }},
        onCode = onShare,
        onClose = onCloseBar
    )
    // Shown only after the editor returned a path through chooseDialog.
    if (imageState.value.isNotEmpty()) {
        // When not cancelled, the matching entry in the pager's list is replaced by a copy whose
        // first constructor property is the edited path, and selectItem points at that copy.
        // indexOf compares with equals, so an item that changed since selection gives -1 and
        // leaves the list untouched. Either way the pending path is cleared, which hides this
        // menu.
        val closeDialog: (Boolean) -> Unit = { cancel ->
            if (!cancel) {
                val index = images.indexOf(item.selectItem)
                if (index >= 0) {
                    images[index] = item.selectItem.copy(imageState.value)
                    item.selectItem = images[index]
                }
            } else {
                KimiVTracker.clickEditSheetCancel(id = chatModel.imagePreviewState.value.selectItem.id)
            }
            imageState.value = ""
        }
        // Tracks the save and passes closeDialog through, so the save path can swap in the edited
        // file before writing to the album.
        val save = {
            KimiVTracker.clickPicSaveOption("msh_pic_edit_page", if (mermaid) "mermaid" else "pic")
            onSaveImage(viewModel, closeDialog, item)
        }
        // Asking from this menu reports the edit page as its source instead of the preview page.
        val edit = remember(onAsk) {
            {
                onAsk("msh_pic_edit_page")
            }
        }
        BottomVerticalMenu(save, edit, onShare, closeDialog)
    }
    // When the preview is opened with autoEdit, the editor opens straight away with the state's
    // own enterFrom, skipping the bar. This is keyed on item.autoEdit.
    LaunchedEffect(item.autoEdit) {
        val previewState = chatModel.imagePreviewState.value
        if (previewState.autoEdit) {
            onEventEdit(chatModel, previewState.selectItem, previewState.enterFrom) {
                imageState.value = it
            }
        }
    }
}
/**
 * Shared close path for back, Escape and the close buttons. It copies the state with show false
 * and a no-op onPageSelect, so the exit animation runs. It resets the bar flag for the next
 * opening and turns off any loading left by an edit.
 */
private fun onClose(model: ChatModel) {
    val imageState = model.imagePreviewState.value
    if (imageState.showTitle && imageState.items.any{it.type == MediaType.Mermaid.value}){
        KimiVTracker.closeMermaidPreview()
    }
    model.imagePreviewState.value = model.imagePreviewState.value.copy(
        show = false,
        onPageSelect = {}
    )
    model.hideImagePreviewBottomBar.value = false
    model.loading.showLoading.value = false
}
/**
 * Chooses the save route by OS version. On the newest versions it saves directly with popup
 * callbacks; on older ones it asks for a permission first.
 */
private fun onSaveImage(viewModel: ChatViewModel, closeDialog: (Boolean) -> Unit, state: ImagePreviewState) {
    // On newer OS versions the save call asks for permission itself, and the callbacks only show
    // and hide the explanation popup. The dialog closes first, which swaps the edited file into
    // selectItem, so the edited image is the one saved.
    if (osVersionTool().hasU()) {
        closeDialog(false)
        // onPermissionStart may be called outside a coroutine, so showing the popup is launched on
        // viewModelScope. The popup is hidden on any result, granted or not.
        saveImageToAlbum(state.selectItem.uri, object : PermissionCallback{
            override fun onPermissionStart(permission: String) {
                super.onPermissionStart(permission)
                viewModel.viewModelScope.launch {
                    viewModel.model.permissionPopup.showPopup.value = true
                }
            }
            override fun onPermissionsResult(granted: Boolean) {
                viewModel.model.permissionPopup.showPopup.value = false
            }
        }) { result ->
            if (result) {
                // Only a successful save resets editingImageState to a fresh default; a failure
                // leaves it in place.
                showToast("图片保存成功")
                viewModel.model.editingImageState.value = EditingImageState()
            } else {
                showToast("图片保存失败")
            }
        }
    } else {
        // Older OS versions ask for the permission through the view model's popup before saving.
        checkImagePermissionAndSave(viewModel, closeDialog, state)
    }
}
/**
 * Asks for the Image permission on versions where hasT() holds, and for Storage otherwise. Nothing
 * happens unless the permission is granted. The dialog closes first so the edited file is saved.
 * editingImageState is reset as soon as saveImageToAlbum returns, whatever the save result.
 */
private fun checkImagePermissionAndSave(
    viewModel: ChatViewModel,
    closeDialog: (Boolean) -> Unit,
    imageState: ImagePreviewState
) {
    viewModel.checkPermissionWithPopup(if (osVersionTool().hasT()) {
        PermissionType.Image
    } else{
        PermissionType.Storage
    }) { result ->
        if (result) {
            closeDialog(false)
            saveImageToAlbum(imageState.selectItem.uri, null) { saved ->
                if (saved) {
                    showToast("图片保存成功")
                } else {
                    showToast("图片保存失败")
                }
            }
            viewModel.model.editingImageState.value = EditingImageState()
        }
    }
}
/**
 * Captures the Mermaid diagram registered under key, using the surface colour of the current theme
 * as background. A null result means no capture, and every caller answers it with a toast.
 */
private fun getMermaidImage(key: String): ImageBitmap? {
    return captureMermaid(
        key,
        if (KimiThemeManager.isDarkTheme()) {
            mainSurface
        } else {
            lightMainSurface
        }
    )
}
/**
 * Prepares a local file for the editor and shows the loading indicator first. A Mermaid item is
 * captured, saved as jpeg and wrapped in a new MediaResult whose localPath is the saved file. A
 * non-empty, non-HTTP localPath opens the editor directly. Anything else is first fetched with
 * toLocalFile on Dispatchers.IO.
 */
private fun onEventEdit(chatModel: ChatModel, item: MediaResult, from: String, chooseDialog: (String) -> Unit) {
    chatModel.loading.showLoading.value = true
    val data = item.localPath
    val mermaid = item.type == MediaType.Mermaid.value
    if (item.type == MediaType.Mermaid.value) {
        val image = getMermaidImage(item.id)
        if (image != null) {
            kimiScope.launch {
                val save = saveImageToFile(image, "jpeg")
                val result = MediaResult(
                    save,
                    "",
                    "",
                    "",
                    "image",
                    0L,
                    "KIMI${System.currentTimeMillis()}.jpeg",
                    item.from,
                    id = item.id
                )
                result.localPath = save
                kimiScope.launch {
                    openEditImagePage(chatModel, from, mermaid, chooseDialog, result)
                }
            }
        } else {
            showToast("发生异常")
        }
        return
    }
    if (!data.isHttpUrl() && data.isNotEmpty()) {
        openEditImagePage(chatModel, from, mermaid, chooseDialog, item)
    } else {
        kimiScope.launch(Dispatchers.IO) {
            item.toLocalFile()
            Log.i("ImageEditPreview","local file ${item.localPath} from ${item.uri}")
            // Launches again on kimiScope without the IO dispatcher, so the editor state is set
            // outside the IO pool.
            kimiScope.launch {
                openEditImagePage(chatModel, from, mermaid, chooseDialog, item)
            }
        }
    }
}
/**
 * Hands the prepared item to the editor through editingImageState and turns the loading indicator
 * off. The callback receives the edited path, or null on cancel, and is tracked either way.
 */
private fun openEditImagePage(
    chatModel: ChatModel,
    from: String,
    mermaid: Boolean,
    chooseDialog: (String) -> Unit,
    item: MediaResult
) {
    // The editor is only opened while the preview is still visible
    if (!chatModel.imagePreviewState.value.show) {
        return
    }
    KimiVTracker.clickEditPic(from, "msh_pic_edit_click", item.id)
    chatModel.loading.showLoading.value = false
    chatModel.editingImageState.value = EditingImageState(true, mermaid, ImageState(item)) { path ->
        KimiVTracker.enterPreviewPage(
            "msh_pic_edit_page",
            if (path != null) "msh_pic_edit_done" else "msh_pic_edit_cancel",
            item.id,
            item.id,
            item.type
        )
        // A path goes to chooseDialog, which in ImageBottomContent opens the post-edit menu, and
        // the bar is hidden behind it. The Boolean result tells the editor whether a path was
        // accepted.
        if (path != null) {
            chooseDialog(path)
            chatModel.hideImagePreviewBottomBar.value = true
            true
        } else {
            false
        }
    }
}
