/*
 * Asks ArtifactPreviewManager to update the preview state for one message, using that message's
 * own data id as the key.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.artifact.ArtifactPreviewManager

import kotlinx.coroutines.CoroutineScope

private class ChatStreamArtifactPreviewUpdate(
    private val lastMessage: MessageItem
) {

    suspend operator fun CoroutineScope.invoke() {
        ArtifactPreviewManager.updatePreviewState(lastMessage.data.id, lastMessage)
    }
}
