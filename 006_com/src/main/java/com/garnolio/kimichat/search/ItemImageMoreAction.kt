/*
 * Logs a show-more-pictures event and the stay time for the current search message, then sets
 * imageListState to show every image of the search.
 */
package com.garnolio.kimichat.search

import com.garnolio.kimichat.chat.model.ImageSearch
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImageListState

class ItemImageMoreAction(
    private val model: ChatModel,
    private val imageSearch: ImageSearch,
) : () -> Unit {
    override fun invoke() {
        SearchTracker.searchShowMorePic(model.searchDetailState.messageItem)
        SearchTracker.stayTime(model.searchDetailState.messageItem)
        // The items of each group in images are joined into one list, keeping their order.
        model.imageListState = ImageListState(true, imageSearch.images.flatMap { it.items })
    }
}
