/*
 * Shows a full-screen pager over the preview items of a chat file model, and hides the soft
 * keyboard and logs an entry event whenever the preview becomes visible. The items are copied once
 * into a state list, and the page to open on is taken from the model's selected item. Pager
 * callbacks update the shared `currentPage`, `pageLoadFailed` and `showDecor` states, which decide
 * whether the decor overlay is drawn and whether a long press is acted on. Back, Escape, the
 * decor, the pager and the desktop close button all close the page through `closeImagePreview`
 * with `onClosePage`. On desktop, a close button and arrow buttons are drawn over the pager.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.media.MediaType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.mainSurface
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_close_v
import kimi.shared.generated.resources.left_c_1
import kimi.shared.generated.resources.right_b
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

@Composable
fun ImagePreviewPage(model: ChatFileViewModel, onClosePage: () -> Unit) {
    val chatModel = model.fileModel
    BackHandler {
        closeImagePreview(chatModel, onClosePage)
    }

    val keyboardManager = LocalSoftwareKeyboardController.current
    // Keyed on `show`, so this re-runs each time the flag flips, but it only acts on the change to
    // true. The selected item's id is passed for both id arguments of the tracker call.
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
    // The `Unit` key makes this run once for the lifetime of the page. Its result is whatever
    // `imagePreviewDisposable` returns, built from this effect scope.
    DisposableEffect(Unit) {
        imagePreviewDisposable(focusManager, chatModel, this)
    }

    // Copies `imageEditPreloading` into the shared loading indicator each time it changes, so the
    // indicator follows it in both directions.
    LaunchedEffect(chatModel.imagePreviewState.imageEditPreloading) {
        chatModel.loading.showLoading = chatModel.imagePreviewState.imageEditPreloading
    }

    // `remember` has no key, so this list is a snapshot taken at first composition. Later changes
    // to `imagePreviewState.items` do not reach the pager.
    val list = remember { chatModel.imagePreviewState.items.toMutableStateList() }
    val miniPlaceholder = chatModel.imagePreviewState.isMiniPlaceholder
    val showLoading = chatModel.imagePreviewState.showLoading

    // Index of the selected item, matched by id first and by uri otherwise
    var currentImagePreviewItemIndex = 0
    // `return@forEachIndexed` only ends the lambda for the current item, so scanning goes on
    // through the rest of the list. If no item matches, the index stays 0.
    list.forEachIndexed { index, item ->
        if (item.id.isNotEmpty() && item.id == chatModel.imagePreviewState.selectItem.id) {
            currentImagePreviewItemIndex = index
            return@forEachIndexed
        }
        if (item.uri.isNotEmpty() && item.uri == chatModel.imagePreviewState.selectItem.uri) {
            currentImagePreviewItemIndex = index
        }
    }

    // `initialPage` is only read when the state is first created. `pageCount` is a lambda over
    // `list.size`, so the pager follows any changes to the state list.
    val pagerState = rememberPagerState(
        initialPage = currentImagePreviewItemIndex,
        pageCount = { list.size }
    )
    // These three flags are shared with the pager callbacks. `showDecor` gates the overlay through
    // `isDecorVisible`, and `longPressed` is handed to the decor.
    val showDecor = remember { KimiMutableState(false) }
    val pageLoadFailed = remember { KimiMutableState(false) }
    val longPressed = remember { KimiMutableState(false) }

    // Runs once after the first composition and shows the bottom bar unless a page load has
    // already been marked as failed.
    LaunchedEffect(Unit) {
        if (!pageLoadFailed.value) {
            chatModel.hideImagePreviewBottomBar = false
        }
    }

    // Starts at the resolved selection and is then kept up to date by the select, settle and load
    // callbacks below.
    val currentPage = remember { mutableIntStateOf(currentImagePreviewItemIndex) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onKeyEvent {
                // Acting on key-up only means one press closes the page once. Returning true
                // consumes the event, and false lets other keys pass on.
                if (it.key == Key.Escape && it.type == KeyEventType.KeyUp) {
                    closeImagePreview(chatModel, onClosePage)
                    true
                } else {
                    false
                }
            }
    ) {
        // The pager's arguments are positional, so the order of the trailing lambdas matters. They
        // handle, in order, page selected, long press, page settled, page loaded and close.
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
                // A long press is acted on only while the bottom bar is hidden and the current
                // page has not failed to load. It sets `longPressed`, which the decor reads, and
                // plays a vibration.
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

        if (isDecorVisible(showDecor)) {
            ImagePreviewDecor(model, pagerState, longPressed, list) {
                closeImagePreview(chatModel, onClosePage)
            }
        }

        // The desktop controls appear only when at least one item has the type
        // `MediaType.Image.value`.
        if (isDesktop()) {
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

                // `animateScrollToPage` is a suspend function, so the click handlers launch it in
                // a scope tied to this composition.
                val scope = rememberCoroutineScope()
                // `canScrollBackward` is false on the first page and `canScrollForward` is false
                // on the last, so each arrow is hidden at its end of the list.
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
                                    // The target is based on `pagerState.currentPage` at click
                                    // time. For example, a click on page 3 scrolls to page 2.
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
