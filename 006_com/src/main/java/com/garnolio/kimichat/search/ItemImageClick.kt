/*
 * Click handler for a search result's images: with singleClick set it hands ItemImageMoreAction to
 * singleClickAction, otherwise it logs the tracking events and opens the image list itself.
 */
package com.garnolio.kimichat.search

import com.garnolio.kimichat.chat.model.ImageSearch
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImageListState
import com.garnolio.kimichat.ui.singleClickAction

class ItemImageClick(
    private val singleClick: Boolean,
    private val model: ChatModel,
    private val imageSearch: ImageSearch,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { ItemImageMoreAction(model, imageSearch).invoke() }
        } else {
            SearchTracker.searchShowMorePic(model.searchDetailState.messageItem)
            SearchTracker.stayTime(model.searchDetailState.messageItem)
            // Every image group is flattened into one list in order, so groups of 3 and 2 items
            // give 5 images.
            model.imageListState = ImageListState(true, imageSearch.images.flatMap { it.items })
        }
    }
}
