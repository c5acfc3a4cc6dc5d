/*
 * Renders the body of an assistant chat message in Compose, stacking its blocks, an optional
 * discount card, streaming tips, the footer and a column of follow-up actions. It reads the
 * last-message flag, the event handler and the router from composition locals. It keeps a saved
 * flag for whether a finished slides artifact exists, and both the footer and the slides button
 * read that flag. Click handlers are wrapped in remember so each lambda keeps the same identity
 * across recompositions until one of its keys changes.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.biz.discount.DiscountShareCard
import com.garnolio.kimichat.chat.ui.recommend.RecommendPromptsArea
import com.garnolio.kimichat.chat.ui.slides.GenerateSlidesButton
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptItem
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.utils.extractPPTMarkdown
import com.garnolio.kimichat.ui.localKimiChatItemUIConfig
import com.garnolio.kimichat.ui.localKimiRouter
import com.garnolio.kimichat.ui.localMessageUIData
import com.garnolio.kimichat.ui.localOnChatEvent

// Lays out the assistant message body: blocks, tips, footer, recommendations and the
// slides button.
@Composable
private fun AssistantContent(scope: ColumnScope, model: ChatModel, item: MessageItem) {
    val messageUIData = localMessageUIData.current
    val last = messageUIData.isLastMessage()
    val eventHandler = localOnChatEvent.current
    // Keyed on message id and status, so the value survives configuration changes but is
    // recomputed when either one changes. While the message is generating it is false; it becomes
    // true once the status changes and a slides artifact is present.
    val slidesShown = rememberSaveable(item.data.id, item.data.status) {
        mutableStateOf(item.hasSlidesArtifact() && !item.isGenerating())
    }

    // Recomputed only when the block count changes, so a block whose hasSlidesView flips while the
    // count stays the same keeps the old answer.
    val hasBoardGameBlocks = remember(item.data.blocks.size) {
        item.data.blocks.any { it.hasSlidesView }
    }

    LaunchedEffect(item.data.status) {
        if (isSlidesShown(slidesShown)) return@LaunchedEffect
        if (!item.isGenerating() && !item.hasSlidesArtifact() && item.contentString().extractPPTMarkdown()
                .isNotEmpty()
        ) {

        }
    }
    // Remembered with no key, so it is computed once and is not refreshed if the item later
    // changes.
    val hasSlides = remember { item.isSlides() }

    DrawBlocks(model, item)

    // The card appears only when all three hold: the overseas package, a chat for which
    // isSaleKimiPlusChat is true, and the last message.
    if (AppEnv.isOverseaPackage() && model.isSaleKimiPlusChat() && messageUIData.isLastMessage()) {
        DiscountShareCard(model)
    }

    StreamingTipsArea(scope, model, item)

    if (localKimiChatItemUIConfig.current.showChatItemFooter) {
        BubbleFooter(item, model, isSlidesShown(slidesShown), false)
    }

    // Gives the last message at least 8dp of trailing height; other messages get no minimum.
    Column(
        modifier = Modifier.heightIn(min = if (last) 8.dp else 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (model.showKimiPlusRecommendPrompt()) {
            val kimiPlusRecommendPromptClicked = remember(eventHandler, model) {
                { prompt: String -> promptClickHandler(eventHandler, model, prompt) }
            }
            KimiPlusRecommendPrompt(
                model,
                item,
                kimiPlusRecommendPromptClicked
            )
        }
        val koimiRouter = localKimiRouter.current
        // Has no keys because the handler uses only the clicked showcase.
        val onShowcaseClick = remember {
            { showcase: MobileHomepageShowcase ->
                showcaseClickHandler(showcase)
            }
        }
        val onShowcaseRoute = remember(eventHandler, model, koimiRouter) {
            { showcase: MobileHomepageShowcase ->
                showcaseRouteHandler(
                    eventHandler,
                    model,
                    koimiRouter,
                    showcase
                )
            }
        }
        AssistantHomeCase(item, model, onShowcaseClick, onShowcaseRoute)

        // A finished slides message that also has a slides-view block hides the button; if either
        // of those is false, the button shows.
        if (isSlidesShown(slidesShown) && (!hasBoardGameBlocks || !hasSlides)) {
            GenerateSlidesButton(model, item, last)
        }

        // Recommended prompts appear only under the last message, and only when that message is
        // from the assistant.
        if (last && item.isAssistant()) {
            RecommendPromptsArea(
                model = model,
                item = item,
                onItemClick = remember(eventHandler, item) {
                    { rp: RecommendPromptItem ->
                        recommendClickHandler(
                            eventHandler,
                            item,
                            rp
                        )
                    }
                },
                onItemSend = remember(model, item) {
                    { rp: RecommendPromptItem ->
                        recommendSendHandler(model, item, rp)
                    }
                },
            )
        }
    }
}

/**
 * Reading value during composition makes the calling composable recompose whenever the state
 * changes.
 */
private fun isSlidesShown(slidesShown: MutableState<Boolean>) = slidesShown.value
