/*
 * Composable helpers and plain callbacks that draw and wire up an assistant chat message.
 * AssistantMessageLambda0 picks what the column shows: a waiting indicator, a retract error drawn
 * through DrawError, or AssistantContent. Artifact blocks are sent to a renderer chosen by
 * artifact type, and the menu block reads the message data and event sink from composition locals
 * before handing them to its inner drawing. The remaining functions are callbacks: sending a
 * picked prompt, tracking and handling showcase shows and clicks, forwarding recommend prompt
 * clicks and shows, and no-op defaults for the home case.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.block.ArtifactCodeBlock
import com.garnolio.kimichat.chat.ui.block.ArtifactMarkdownBlock
import com.garnolio.kimichat.chat.ui.block.ArtifactPPTBlock
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptData
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptItem
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptType
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.chat.welcome.WelcomeTracker
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.ui.AnimatedMoon
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.spAsDp

// Artifact, error and Eleme menu drawing helpers of the assistant prompt UI, together with
// the callbacks used by the assistant message, the assistant content and the home cases.
// Members used here but declared elsewhere in this file:
//   @Composable private fun AssistantContent(scope: ColumnScope, model: ChatModel, item: MessageItem)
//   @Composable private fun DrawErrorLambda0(errorMessage: AnnotatedString)
//   @Composable private fun DrawElemeMenuBlockLambda0(onChatEvent: (ChatEvents) -> Unit, data: MessageUIData, block: Block, spaceHeight: Dp, model: ChatModel, scope: BoxWithConstraintsScope)

@Composable
private fun DrawArtifactBlock(model: ChatModel, block: Block, done: Boolean) {
    // Only markdown, code and slides JSON artifacts are drawn; any other type matches else and
    // renders nothing. The slides renderer gets only the block, with no model and no done flag.
    when (block.artifact.type) {
        ArtifactType.ARTIFACT_TYPE_MARKDOWN -> {
            ArtifactMarkdownBlock(model, block, done)
        }

        ArtifactType.ARTIFACT_TYPE_CODE -> {
            ArtifactCodeBlock(model, block, done)
        }

        ArtifactType.ARTIFACT_TYPE_SLIDES_JSON -> {
            ArtifactPPTBlock(block)
        }

        else -> Unit
    }
}

@Composable
private fun DrawError(errorMessage: AnnotatedString) {
    // DisableSelection keeps the error text out of any text selection around the message.
    DisableSelection {
        DrawErrorLambda0(errorMessage)
    }
}

@Composable
private fun DrawElemeMenuBlock(block: Block, spaceHeight: Dp, model: ChatModel) {
    // Both locals are read here in composable scope, so the inner lambda receives them as plain
    // values.
    val data = LocalMessageUIData.current
    val onChatEvent = LocalOnChatEvent.current
    // The box takes the full width and passes its own scope on, so the inner drawing can use the
    // measured constraints.
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        DrawElemeMenuBlockLambda0(onChatEvent, data, block, spaceHeight, model, this)
    }
}

// Column content of AssistantMessage: waiting indicator, retract error or the regular content.
@Composable
private fun AssistantMessageLambda0(
    item: MessageItem,
    model: ChatModel,
    scope: ColumnScope
) {
    // The waiting check runs first, so a message that is both waiting and retracted shows only the
    // moon indicator.
    if (item.needShowWaiting()) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            AnimatedMoon(
                Modifier.size(16.spAsDp())
            )
        }
    } else if (item.needRetractMessage()) {
        // The retract error text is appended as one unstyled span.
        DrawError(buildAnnotatedString {
            append(item.retractMessageError)
        })
    } else {
        AssistantContent(scope, model, item)
    }
}

// Sends the picked prompt text and clears the input once the send succeeded.
private fun AssistantContentOnSendPrompt(onChatEvent: (ChatEvents) -> Unit, model: ChatModel, text: String) {
    // The send is tagged as coming from a recommend prompt, and the same text is wrapped as a
    // Normal item. The trailing lambda is the completion callback and receives the success flag.
    onChatEvent(
        ChatEvents.Send(
            text,
            sendBy = ChatEvents.SendBy.RecommendPrompt(
                RecommendPromptItem.Normal(RecommendPromptData(text))
            )
        ) { success ->
            if (success) {
                // The input is cleared only after a successful send; on failure the typed text
                // stays as it was.
                model.setInputText("")
            }
        }
    )
}

private fun AssistantContentOnShowCaseShow(showcase: MobileHomepageShowcase) {
    // The showcase id, directedTo, title and trackInfo are passed to the tracker unchanged.
    WelcomeTracker.onShowCaseShow(showcase.id, showcase.directedTo, showcase.title, showcase.trackInfo)
}

private fun AssistantContentOnShowCaseClick(
    onChatEvent: (ChatEvents) -> Unit,
    model: ChatModel,
    router: KimiRouter,
    showcase: MobileHomepageShowcase
) {
    // The click is tracked before the case is handled, so it is recorded whatever onSelectCase
    // does next.
    WelcomeTracker.onShowCaseClick(showcase.id, showcase.directedTo, showcase.title, showcase.trackInfo)
    // onSelectCase gets the event sink and model, and any value it passes to the trailing lambda
    // is opened as a deep link through the router.
    WelcomeServiceManager.onSelectCase(showcase, onChatEvent, model) {
        router.handleDeepLink(it)
    }
}

private fun AssistantContentOnRecommendPromptClick(
    onChatEvent: (ChatEvents) -> Unit,
    item: MessageItem,
    promptItem: RecommendPromptItem
) {
    // Only an event is emitted here; what the click does is left to whoever handles
    // RecommendPromptClick.
    onChatEvent(ChatEvents.RecommendPromptClick(item, promptItem))
}

private fun AssistantContentOnRecommendPromptShow(
    model: ChatModel,
    item: MessageItem,
    promptItem: RecommendPromptItem
) {
    // The last argument is true only when the prompt type equals FORCE_SEARCH.value. A force
    // search prompt reports true, and every other type reports false.
    ChatTracker.showRecommendPrompt(
        model.currentSession.id,
        item,
        promptItem.prompt.type == RecommendPromptType.FORCE_SEARCH.value
    )
}

// Default no-op callbacks of AssistantHomeCase.
private fun AssistantHomeCaseDefaultOnShow(showcase: MobileHomepageShowcase) {
}

/**
 * Like the show default, this ignores the showcase, so a home case given neither callback reacts
 * to nothing.
 */
private fun AssistantHomeCaseDefaultOnClick(showcase: MobileHomepageShowcase) {
}
