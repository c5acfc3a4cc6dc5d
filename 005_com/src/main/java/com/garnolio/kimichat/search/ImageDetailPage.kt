/*
 * Shows a full-screen image browser over the chat, scaling and fading it in and out, whenever the
 * model's image detail state is shown and holds items. It reads the items and selected item from
 * that shared state and tracks the page the user last viewed. On back press or the browser's own
 * close, it passes that index to the state's onClose callback and then hides the page. A separate
 * ImageDetailViewModel backs both the page root and the browser, and it is cleaned on each close.
 */
package com.garnolio.kimichat.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.image.ImageBrowserScreen
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable

@Composable
fun ImageDetailPage(model: ChatModel) {
    // Both conditions must hold, so an empty item list keeps the page hidden even when show is
    // true.
    AnimatedVisibility(
        visible = model.imageDetailState.value.show && model.imageDetailState.value.items.isNotEmpty(),
        enter = scaleIn() + fadeIn(),
        exit = scaleOut() + fadeOut(),
        label = "image_detail_page_anim"
    ) {
        // Starts at the page the browser opens at (the last item whose url matches selectItem, as
        // ImageBrowserScreen picks it) and follows the user's swipes, so closing without paging
        // reports that page.
        val lastSelectIndex = remember {
            val state = model.imageDetailState.value
            // When no url matches, indexOfLast returns -1, so the result falls back to the first
            // page; with three unmatched items the start index is 0.
            mutableIntStateOf(state.items.indexOfLast { it.url == state.selectItem.url }.coerceAtLeast(0))
        }
        val viewModel = viewModel { ImageDetailViewModel() }
        // The stored callback is invoked before the copy swaps it for an empty lambda, so the
        // caller receives the index exactly once and a repeated close reports nothing.
        fun onClose() {
            model.imageDetailState.value.onClose(lastSelectIndex.intValue)
            model.imageDetailState.value = model.imageDetailState.value.copy(show = false, onClose = {})
            SearchTracker.updateTrackStayTime()
            viewModel.clean()
        }
        // A system back press takes the same close path as the browser's close action.
        BackHandler {
            onClose()
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.mainSurface)
                // Swallows clicks so they don't reach the content underneath
                .noRippleClickable {  }
        ) {
            KimiPageRoot(
                state = rememberRootUiState(viewModel.collectAndroidModel()),
                info = PageInfo("ImageDetailPage"),
                option = rememberTitleUiState(visible = false)
            ) {
                val picList = model.imageDetailState.value.items
                val initIndex = model.imageDetailState.value.selectItem
                ImageBrowserScreen(
                    model = viewModel,
                    images = picList,
                    image = initIndex,
                    onPageSelect = {
                        lastSelectIndex.intValue = it
                        ChatTracker.clickPhotoNext()
                    },
                    onClose = {
                        onClose()
                    }
                )
            }
        }
    }
}
