/*
 * Renders an assistant chat message and connects its interactive parts to chat events.
 * AssistantMessage shows one of three things: a waiting indicator, an error for a retracted
 * message, or the full content. The private helpers turn taps on recommended prompts and homepage
 * showcases into ChatEvents passed to a callback. They also report impressions and clicks to
 * trackers, and clear the model's input text when a send's done callback reports true. Eleme
 * blocks are drawn from whichever optional sub-blocks a Block carries.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.ChatTracker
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

@Composable
private fun DrawError(errorMessage: AnnotatedString) {
    // DisableSelection keeps the error placeholder out of any surrounding text selection.
    DisableSelection(content = {
        Placeholder(title = errorMessage, image = { PlaceholderDefaults.ErrorLoading() })
    })
}

/**
 * eleme menu block 绘制
 */
@Composable
private fun DrawElemeMenuBlock(block: Block, spaceHeight: Dp, model: ChatModel) {
    // The message UI data supplies the block id and message that every Eleme sub-block below
    // receives.
    val vch = LocalMessageUIData.current
    val callback = LocalOnChatEvent.current
    // Each optional sub-block is checked on its own, so a Block carrying several draws all of them
    // inside this box. The constraints scope (this) is passed down so each block can lay out
    // against the available width. Only the menu block gets spaceHeight, and the shopping order
    // block is the only one drawn without the model.
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        block.elemeRecommendMenu?.let {
            ElemeRecommendBlock(callback = callback, blockId = vch.blockId, message = vch.message, it, this, model, spaceHeight = spaceHeight)
        }

        block.elemeRecommendRestaurants?.let {
            ElemeRecommendRestaurantsBlock(callback = callback, blockId = vch.blockId, message = vch.message, it, this, model)
        }

        block.elemeSearchRestaurants?.let {
            ElemeSearchRestaurantsBlock(callback = callback, blockId = vch.blockId, message = vch.message, it, this, model)
        }

        block.elemeCart?.let {
            ElemeCartBlock(callback = callback, blockId = vch.blockId, message = vch.message, it, this, model)
        }

        block.elemeShoppingOrder?.let {
            ElemeShoppingOrderBlock(callback = callback, blockId = vch.blockId, message = vch.message, it, this)
        }
    }
}

@Composable
fun AssistantMessage(model: ChatModel, item: MessageItem) {
    Column(Modifier, horizontalAlignment = Alignment.Start, content = {
        when {
            // Order matters here: the waiting check runs first, so a message that is both waiting
            // and retracted shows only the moon indicator.
            item.needShowWaiting() -> {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    AnimatedMoon(modifier = Modifier.size(16.spAsDp()))
                }
            }

            item.needRetractMessage() -> DrawError(errorMessage = buildAnnotatedString { append(item.retractMessageError) })
            else -> AssistantContent(this, model, item)
        }
    })


}

/**
 * The input is cleared only when the send reports true; on false the user's draft text stays in
 * place.
 */
private fun clearInputText(model: ChatModel, value: Boolean) {
    if (value) {
        model.inputText = ""
    }
}

/**
 * 发送推荐问题。
 */
private fun sendRecommendPrompt(callback: (ChatEvents) -> Unit, model: ChatModel, text: String) {
    // The same text is both sent and wrapped as a Normal recommend item, so the send is attributed
    // to the recommendation rather than the send button.
    callback(
        ChatEvents.Send(
            text = text,
            by = ChatEvents.SendBy.RecommendPrompt(RecommendPromptItem.Normal(RecommendPromptData(text))),
            done = { clearInputText(model, it) }
        )
    )
}

private fun showCaseShown(case: MobileHomepageShowcase) {
    WelcomeTracker.onShowCaseShow(
        caseId = case.id,
        directedTo = case.directedTo,
        text = case.title,
        trackInfo = case.trackInfo
    )
}

private fun sendShowcasePrompt(callback: (ChatEvents) -> Unit, message: MobileHomepageShowcase, sendAfterDone: Boolean) {
    // When the caller passes false, for example after a failed bot status check, nothing is sent.
    // A successful check sends the showcase prompt as a plain send-button message.
    if (sendAfterDone) {
        callback(
            ChatEvents.Send(
                text = message.prompt,
                by = ChatEvents.SendBy.SendBtn
            )
        )
    }
}

private fun openShowcaseDeepLink(router: KimiRouter, directedTo: String) {
    router.handleDeepLink(directedTo)
}

private fun onShowcaseClick(model: ChatModel, callback: (ChatEvents) -> Unit, router: KimiRouter, case: MobileHomepageShowcase) {
    // In KimiClaw mode the click is not tracked and does not reach the service manager. Instead,
    // bot status is checked first, and its Boolean result decides whether the prompt is sent.
    if (model.inKimiClawMode()) {
        callback(ChatEvents.KimiClawEvents.CheckBotStatus {
            sendShowcasePrompt(callback, case, it)
        })
    } else {
        // Outside KimiClaw mode the click is tracked before the service manager acts on it. Any
        // string that the manager hands back is then opened as a deep link through the router.
        WelcomeTracker.onShowCaseClick(
            caseId = case.id,
            directedTo = case.directedTo,
            text = case.title,
            trackInfo = case.trackInfo
        )
        WelcomeServiceManager.onSelectCase(case, callback, model) {
            openShowcaseDeepLink(router, it)
        }
    }
}

private fun onRecommendPromptClick(callback: (ChatEvents) -> Unit, message: MessageItem, prompt: RecommendPromptItem) {
    callback(ChatEvents.RecommendPromptClick(message, prompt))
}

private fun showRecommendPromptTrack(model: ChatModel, message: MessageItem, case: RecommendPromptItem) {
    // isForceSearch is true only when the prompt's type equals the FORCE_SEARCH value; every other
    // type is reported as false.
    ChatTracker.showRecommendPrompt(
        sessionId = model.currentSession.id,
        message = message,
        isForceSearch = case.prompt.type == RecommendPromptType.FORCE_SEARCH.value
    )
}

// 首页案例列表，点击时只转发案例本身
@Composable
private fun AnimatedVisibilityScope.homeCaseContent(onSelectCase: (MobileHomepageShowcase) -> Unit, showCase: State<List<MobileHomepageShowcase>>) {
    // remember is keyed on onSelectCase, so the adapter lambda is rebuilt only when the handler
    // changes. The adapter drops the index argument and forwards just the case.
    HomeCasesPrompts(
        items = showCase.value,
        onShow = remember(onSelectCase) { { case: MobileHomepageShowcase, _: Int -> onSelectCase(case) } }
    )
}
