/*
 * Opens the current image's link, routed through singleClickAction when singleClick is true, else
 * directly.
 */
package com.garnolio.kimichat.image

import androidx.compose.foundation.pager.PagerState
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.web.WebPageConfig
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.Image
import com.garnolio.kimichat.ui.singleClickAction

class ImageBrowserOpenPhotoLinkNoRipple(
    private val singleClick:Boolean,
    private val images: List<Image>,
    private val pagerState: PagerState
): () -> Unit {
    override fun invoke() {
        if (singleClick) {
            // Builds a new ImageBrowserOpenPhotoLink over the same images and pagerState for each
            // call.
            singleClickAction { ImageBrowserOpenPhotoLink(images, pagerState).invoke() }
        } else {
            // Same steps as ImageBrowserOpenPhotoLink, inlined without the wrapper.
            ChatTracker.clickPhotoLink()
            openWebPage(WebPageConfig(url = images[pagerState.currentPage].url))
        }
    }
}
