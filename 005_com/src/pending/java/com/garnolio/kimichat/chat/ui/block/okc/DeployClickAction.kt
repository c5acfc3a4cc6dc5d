/*
 * Builds a click handler that, past the debounce, records a tracking event, registers the message
 * with ArtifactPreviewManager and hands the caller a deployment preview page for the current
 * session, share id, message and version.
 */
package com.garnolio.kimichat.chat.ui.block.okc

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.artifact.ArtifactPreviewManager
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.route.model.MainPages

class DeployClickAction(
    private val lastClickTime: kotlin.jvm.internal.Ref.LongRef,
    private val messageItem: MessageItem,
    private val previewOkc: (page: MainPages) -> Unit,
    private val model: ChatModel,
    private val deployVersion: String
) : () -> Unit {
    override fun invoke() {
        // Ignore clicks that come within 500 ms of the previous one
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            okcDeployOnTrack(model, messageItem, "msh_okc_deploy_click")
            // Keyed by the message id, the same value later passed as messageId to the page.
            ArtifactPreviewManager.addPreviewState(
                messageItem.data.id, messageItem
            )
            previewOkc(
                MainPages.PreviewDeploymentArtifact(
                    sessionId = model.currentSession.id,
                    shareId = model.shareId,
                    messageId = messageItem.data.id,
                    deployVersion = deployVersion
                )
            )
        }
        // Refreshed even when the click is ignored, so continuous rapid taps never get through.
        lastClickTime.element = currentTimeMillis()
    }
}
