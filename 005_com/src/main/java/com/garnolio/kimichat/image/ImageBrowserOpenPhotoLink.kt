/*
 * Click handler that logs a photo-link click with ChatTracker, then opens the current page's image
 * URL.
 */
package com.garnolio.kimichat.image

import androidx.compose.foundation.pager.PagerState
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.web.WebPageConfig
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.Image

class ImageBrowserOpenPhotoLink(
    private val images: List<Image>,
    private val pagerState: PagerState
) : () -> Unit {

    override fun invoke() {
        ChatTracker.clickPhotoLink()
        // currentPage indexes images directly, so the list must match the pager's pages in order.
        openWebPage(WebPageConfig(url = images[pagerState.currentPage].url))
    }
}
