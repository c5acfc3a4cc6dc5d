/*
 * Keeps one replaying shared flow per artifact id, so a preview can collect the latest message
 * item for that id. addPreviewState creates and seeds the flow only the first time an id is seen.
 * The update methods emit only into flows that already exist, so an update before add is dropped.
 */
package com.garnolio.kimichat.chat.stream.artifact

import com.garnolio.kimichat.base.AbsBaseManager
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.mutableEfficientMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object ArtifactPreviewManager : AbsBaseManager() {

    // artifact相关的预览消息,用于artifact即时预览
    private val previewMessageMap = mutableEfficientMap<String, MutableSharedFlow<MessageItem>>()

    fun addPreviewState(id: String, item: MessageItem) {
        if (!previewMessageMap.containsKey(id)) {
            // With replay 1, a late collector gets the latest item at once; the extra buffer lets
            // emits get ahead of slow collectors without suspending.
            previewMessageMap[id] = MutableSharedFlow<MessageItem>(replay = 1, extraBufferCapacity = 2).apply {
                tryEmit(item)
            }
        }
    }
    suspend fun updatePreviewState(id: String, item: MessageItem) {
        if (previewMessageMap.containsKey(id)) {
            previewMessageMap[id]?.emit(item)
        }
    }

    /**
     * Non-suspending variant: tryEmit drops the item if a collector lags beyond the buffer.
     */
    fun asyncUpdatePreviewState(id: String, item: MessageItem) {
        if (previewMessageMap.containsKey(id)) {
            previewMessageMap[id]?.tryEmit(item)
        }
    }

    fun getPreviewState(id: String): SharedFlow<MessageItem>? {
        return previewMessageMap[id]
    }

    fun removePreviewState(id: String) {
        previewMessageMap.remove(id)
    }

    override fun clear() {
        previewMessageMap.clear()
    }
}
