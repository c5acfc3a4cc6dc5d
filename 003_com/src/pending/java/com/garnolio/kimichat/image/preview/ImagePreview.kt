package com.garnolio.kimichat.image.preview

import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme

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
    // This Column always fills the screen. The caller's modifier goes to the pager, not here.
    Column(modifier = Modifier.fillMaxSize()) {
        // The spring's stiffness of 200 sets how fast a page snaps into place. The 0.3 threshold
        // lets a drag past 30% of a page width settle on the next page.
        HorizontalPager(
            state = pagerState,
            modifier = modifier,
            flingBehavior = PagerDefaults.flingBehavior(
                state = pagerState,
                decayAnimationSpec = rememberSplineBasedDecay(),
                snapAnimationSpec = spring(
                    stiffness = 200f,
                    visibilityThreshold = Int.VisibilityThreshold,
                ),
                snapPositionalThreshold = 0.3f,
            ),
        ) { page ->
            Box(modifier = Modifier.fillMaxSize().wrapContentHeight()) {
                // Keyed on currentPage, so every composed page relaunches on each page change, but
                // only the page that matches reports itself. A page already current when first
                // composed also reports once.
                LaunchedEffect(pagerState.currentPage) {
                    // Report the page once it has become the current one
                    if (pagerState.currentPage == page) {
                        onPageSelect(page)
                    }
                }
                // Indexes images directly, so images must have at least pagerState.pageCount
                // entries or this throws.
                val media = images[page]
                PhotoView(
                    image = media,
                    isMiniPlaceholder = isMiniPlaceholder,
                    showLoading = showLoading,
                    surfaceColor = surfaceColor,
                    page = page,
                    shareKey = shareKey,
                    pagerState = pagerState,
                    onTap = {
                        onClose()
                    },
                    onLongPressEvent = onLongPressEvent,
                    onLoadFailed = {
                        media.loadFailed = true
                        onLoadFailed(page)
                    },
                    updateBottomBarVisible = {
                        viewModel.fileModel.hideImagePreviewBottomBar =
                            it == false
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
