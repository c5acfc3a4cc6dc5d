/*
 * Renders two chat UI segments in Compose: recommended-prompt rows that report taps through a
 * callback, and an AI PPT item that shows either a preview or a generate button. Both read state
 * from ChatModel. The PPT item does not act itself; it sends ChatEvents through onEvent.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.ChatAIPptInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_arrow_right
import org.jetbrains.compose.resources.painterResource

@Composable
fun CommonRecommendPrompt(model: ChatModel, onPromptClick: ((String) -> Unit)? = { Unit }) {
    // The list is shown only if at least one prompt is non-empty; all prompts are then rendered.
    val recommendList = model.recommendPrompts.filter { it.isNotEmpty() }
    if (recommendList.isNotEmpty()) {
        Column {
            model.recommendPrompts.forEach { itemText ->
                Row(
                    modifier = Modifier.padding(top = 12.dp).border(0.6.dp, KimiComposeTheme.colors.borderNormal, RoundedCornerShape(16.dp))
                        .padding(12.dp).noRippleClickable {
                            // A null onPromptClick makes taps do nothing. The default callback
                            // also ignores the tapped text.
                            onPromptClick?.invoke(itemText)
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // weight(1f, false) lets long text shrink to leave room for the arrow without
                    // filling the row, so the icon sits right after short text.
                    Text(
                        text = itemText,
                        style = TextStyle(KimiComposeTheme.colors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight(400), lineHeight = 20.sp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        modifier = Modifier.weight(1f, false)
                    )
                    Icon(painterResource(Res.drawable.icon_arrow_right), contentDescription = "", modifier = Modifier.size(20.dp), tint = KimiComposeTheme.colors.iconInvert)
                }

            }
        }
    }
}

@Composable
private fun AiPptItem(model: ChatModel, item: MessageItem, onEvent: (Event) -> Unit, showGenerateButton: Boolean = false) {
    val aiPptInfo = item.aiPptInfo
    // A valid aiPptInfo always shows the preview, whatever showGenerateButton is, so the generate
    // button appears only for items without a usable result.
    if (aiPptInfo.valid()) {
        // The tap passes the item's gtrace along with the info, so the opened PPT can be tied back
        // to its message.
        AIPptPreview(aiPptInfo) {
            onEvent(ChatEvents.OpenGeneratedPpt(aiPptInfo, item.gtrace))
        }

    } else if (showGenerateButton) {
        // Both flags must hold for the button to appear; if either is false, nothing is rendered
        // for this item.
        if (item.aiPptValid) {
            AIPptGenerate(item) {
                // Share mode is read at click time, so the button still shows in share mode but a
                // tap sends no event.
                if (!model.shareState.value.inChatShareMode())
                    onEvent(ChatEvents.GenerateAiPpt)
            }

        }
    }
}
