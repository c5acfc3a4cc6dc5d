/*
 * Renders the body of an assistant chat message inside a Compose column, reading per-message UI
 * data, the chat event callback and the router from composition locals. Slides flags are either
 * saved or remembered against message fields, so the slides button and footer keep a steady state
 * across recompositions. Taps on prompts and articles become ChatEvent.SendMessage events, report
 * calls or URL opens.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.biz.discount.DiscountShareCard
import com.garnolio.kimichat.chat.ui.recommend.RecommendPromptsArea
import com.garnolio.kimichat.chat.ui.slides.GenerateSlidesButton
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.utils.extractPPTMarkdown
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalOnChatEvent

// Lays out an assistant message: its blocks, the bubble footer, the recommendation
// prompts, the slides controls, and the callbacks it wires up.
@Composable
private fun ColumnScope.AssistantContent(model: ChatModel, item: MessageItem) {
    val messageUIData = LocalMessageUIData.current
    val isLastMessage = messageUIData.isLastMessage
    val onChatEvent = LocalOnChatEvent.current
    // Saved across recreation and rebuilt only when the message id or status changes; it is true
    // only when the artifact already exists and generation has finished.
    val hasSlidesArtifactAtStart = rememberSaveable(item.data.id, item.data.status) {
        mutableStateOf(item.hasSlidesArtifact() && !item.isGenerating())
    }

    // Keyed on the block count alone, so a block that changes without the count changing keeps the
    // old result.
    val hasSlidesView = remember(item.data.blocks.size) { item.data.blocks.any { it.hasSlidesView } }

    LaunchedEffect(item.data.status) {
        val isGenerateSlides =
            !hasSlidesArtifactAtStart.value && !item.isGenerating() && !item.hasSlidesArtifact() && extractPPTMarkdown(item.contentString()).isNotEmpty()
    }

    // Captured on first composition with no key, so later changes to the item do not update it.
    val hasAddedInChat = remember { item.isSlides() }
    DrawBlocks(model, item)
    // The discount card shows only when all three conditions hold.
    if (AppEnv.isOverseaPackage() && model.isSaleKimiPlusChat && messageUIData.isLastMessage) {
        DiscountShareCard(model)
    }
    StreamingTipsArea(this, model, item)

    if (LocalKimiChatItemUIConfig.current.showChatItemFooter) {
        BubbleFooter(item, model, hasSlidesArtifactAtStart.value)
    }

    // The last message reserves at least 8.dp of height even if nothing below is drawn.
    Column(
        modifier = Modifier.heightIn(min = if (isLastMessage) 8.dp else 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        KimiPlusRecommendPrompt(model, item) {
            // Sends with model.sendExtra(), unlike the recommendation prompts further down.
            onChatEvent(ChatEvent.SendMessage(it, extra = model.sendExtra()))
        }
        val router = LocalKimiRouter.current
        // Article taps are reported before the URL is opened; section taps do nothing.
        AssistantHomeCase(item, model,
            onSectionClick = { },
            onArticleClick = {
                model.reportHomepageTabShowcase(it)
                router.openUrl(it.url)
            })

        // Offer slides generation unless the slides are already shown in the chat
        if (hasSlidesArtifactAtStart.value && (!hasSlidesView || !hasAddedInChat)) {
            // For example, with an artifact present and hasSlidesView and hasAddedInChat both
            // true, the button is hidden.
            GenerateSlidesButton(model, item, isLastMessage)
        }

        if (isLastMessage && item.isAssistant()) {
            RecommendPromptsArea(model, item, { rec ->
                onChatEvent(ChatEvent.SendMessage(rec.prompt))
            }, { rec ->
                if (item.isHomePageInitInfoMsg()) {
                    // Only homepage init info messages report a click; other recommendations only
                    // send their prompt.
                    model.postReportTrack(TrackEvent.HomepageInitInfoClick(rec.scene.reporterName, rec.prompt))
                }
            })
        }
    }
}
