/*
 * Each invoke launches a new coroutine on mainScope that runs LoadingMoreItemLoadBlock with the
 * stored hasLoadMore and onLoadMore callbacks.
 */
package com.garnolio.kimichat.community.ui.notification

import com.garnolio.kimichat.common.coroutine.mainScope
import kotlinx.coroutines.launch

internal class LoadingMoreItemLoadAction(
    private val hasLoadMore: () -> Boolean,
    private val onLoadMore: () -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        mainScope.launch(block = LoadingMoreItemLoadBlock(hasLoadMore, onLoadMore))
    }
}
