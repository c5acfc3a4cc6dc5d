/*
 * Keeps, per message UUID, a shared flow that replays the latest preview item, plus a per-artifact
 * cache of file trees. addPreviewState must create a flow first; updates for unknown UUIDs do
 * nothing.
 */
package com.garnolio.kimichat.chat.stream.artifact

import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimichat.base.AbsBaseManager
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.mutableEfficientMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object ArtifactPreviewManager : AbsBaseManager() {

    private val previewMessageMap: MutableMap<String, MutableSharedFlow<MessageItem>> =
        mutableEfficientMap()

    fun addPreviewState(messageUUID: String, item: MessageItem) {
        if (!previewMessageMap.containsKey(messageUUID)) {
            // Replay of 1 hands late subscribers the newest item, and the two extra slots absorb
            // bursts.
            previewMessageMap[messageUUID] =
                MutableSharedFlow<MessageItem>(
                    replay = 1,
                    extraBufferCapacity = 2
                ).apply {
                    // With no collector yet, tryEmit succeeds and just stores the replayed value.
                    tryEmit(item)
                }
        }
    }

    private val previewOutputFileTreeMap: MutableMap<String, FileTreeNode> = mutableEfficientMap()

    fun addPreviewFileTree(artifactId: String, fileTree: FileTreeNode) {
        // The first tree stored for an artifact id wins until removePreviewFileTree drops it.
        if (!previewOutputFileTreeMap.containsKey(artifactId)) {
            previewOutputFileTreeMap[artifactId] = fileTree
        }
    }

    fun getPreviewFileTree(artifactId: String): FileTreeNode? {
        return previewOutputFileTreeMap[artifactId]
    }

    fun removePreviewFileTree(artifactId: String) {
        previewOutputFileTreeMap.remove(artifactId)
    }

    suspend fun updatePreviewState(messageUUID: String, item: MessageItem) {
        if (previewMessageMap.containsKey(messageUUID)) {
            previewMessageMap[messageUUID]?.emit(item)
        }
    }

    /**
     * Unlike updatePreviewState, this never suspends: if the buffer is full, tryEmit returns false
     * and the item is dropped.
     */
    fun asyncUpdatePreviewState(messageUUID: String, item: MessageItem) {
        if (previewMessageMap.containsKey(messageUUID)) {
            previewMessageMap[messageUUID]?.tryEmit(item)
        }
    }

    fun getPreviewState(messageUUID: String): SharedFlow<MessageItem>? {
        return previewMessageMap[messageUUID]
    }

    fun removePreviewState(messageUUID: String) {
        previewMessageMap.remove(messageUUID)
    }

    override fun clear() {
        previewMessageMap.clear()
    }

}
