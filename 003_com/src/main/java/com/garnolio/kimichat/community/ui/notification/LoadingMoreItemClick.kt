/*
 * Click handler for the load-more item: with singleClick set, it hands a LoadingMoreItemLoadAction
 * to singleClickAction; otherwise it launches LoadingMoreItemLoadBlock on mainScope itself, so
 * both paths launch the same block with the same two callbacks.
 */
package com.garnolio.kimichat.community.ui.notification

import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.launch

internal class LoadingMoreItemClick(
    private val singleClick: Boolean,
    private val hasLoadMore: () -> Boolean,
    private val onLoadMore: () -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        if (singleClick) {
            singleClickAction(action = LoadingMoreItemLoadAction(hasLoadMore, onLoadMore))
        } else {
            mainScope.launch(block = LoadingMoreItemLoadBlock(hasLoadMore, onLoadMore))
        }
    }
}
