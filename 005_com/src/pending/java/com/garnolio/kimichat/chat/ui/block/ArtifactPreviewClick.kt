/*
 * Click handler that opens a code preview by passing its captured scope, model, message data,
 * navigation controller, block and done flag to previewCode. The last click time lives in a shared
 * LongRef, so any handlers given the same ref throttle one another.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class ArtifactPreviewClick(
    private val lastClickTime: Ref.LongRef,
    private val scope: CoroutineScope,
    private val model: ChatModel,
    private val messageUIData: MessageUIData,
    private val navController: NavHostController,
    private val block: Block,
    private val isDone: Boolean,
) : () -> Unit {

    override operator fun invoke() {
        // Clicks within 500 ms of the previous one are ignored, but still reset the timer.
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            // Example: last click at 1000, now 1600; 600 is at least 500, so the preview runs.
            previewCode(
                scope,
                model,
                messageUIData,
                navController,
                block,
                isDone
            )
        }
        lastClickTime.element = currentTimeMillis()
    }
}
