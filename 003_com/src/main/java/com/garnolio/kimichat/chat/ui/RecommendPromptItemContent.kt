/*
 * Renders one tappable recommended-prompt chip as the content of a lazy list item, picking the
 * prompt from the list by the item index. The chip's opacity and clickability come from two State
 * values, so changes to them redraw the chip. A tap clears focus, sets the model's showMoreActions
 * to false, sends the prompt's text and id as a chat event, then logs the click for the current
 * session.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.EnhancedPrompt
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.up_c
import org.jetbrains.compose.resources.painterResource

/**
 * Implements the composable function type directly, so an instance can be passed wherever item
 * content taking a scope and an index is expected.
 */
internal class RecommendPromptItemContent(
    private val list: List<EnhancedPrompt>,
    private val animatedAlpha: State<Float>,
    private val enabled: State<Boolean>,
    private val focusManager: FocusManager,
    private val model: ChatModel,
    private val onChatEvent: (Event) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within the list's bounds, or this throws.
        val prompt = list[index]
        Row(
            modifier = Modifier.alpha(animatedAlpha.value)
                .background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp, vertical = 6.dp)
                .kimiClick(enable = enabled.value) {
                    // Focus is cleared and showMoreActions reset before the send event is
                    // dispatched.
                    focusManager.safeClearFocus()
                    model.showMoreActions = false
                    // The send is tagged with the enhanced-recommend-prompt source; if resultBlock
                    // reports false, model.inputText is left as typed.
                    onChatEvent(
                        ChatEvents.Send(
                            text = prompt.userPrompt,
                            promptId = prompt.id,
                            sendBy = ChatEvents.SendBy.EnhancedRecommendPrompt,
                            // Clear the input box once the prompt was actually sent
                            resultBlock = { send ->
                                if (send) model.inputText = ""
                            }
                        )
                    )
                    // Runs right after the event is dispatched, whether or not the send succeeds,
                    // using the session id current at tap time.
                    ChatTracker.clickEnhancedRecommendPrompt(model.currentSession.id, prompt.userPrompt)
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Together with the 8dp horizontal padding, this spacer puts the text 12dp from the
            // chip's left edge.
            Spacer(modifier = Modifier.width(4.dp))
            KimiText(
                text = prompt.userPrompt,
                style = KimiComposeTheme.typography.uiB2,
                color = KimiComposeTheme.colors.labelsPrimary
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The null content description leaves this icon with nothing to announce to
            // accessibility services.
            Icon(
                painter = painterResource(Res.drawable.up_c),
                null,
                modifier = Modifier.size(16.dp),
                tint = KimiComposeTheme.colors.labelsTertiary
            )
        }
    }
}
