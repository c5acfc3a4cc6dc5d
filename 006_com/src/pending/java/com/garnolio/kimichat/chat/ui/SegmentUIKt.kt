/*
 * Renders two chat segments in Compose: a list of tappable recommended prompts read from the chat
 * model, and a presentation item for a message that either previews existing AI deck info or
 * offers a button to generate one. Both composables read state from ChatModel and send user
 * actions outward. The prompt list uses a callback, and the presentation item uses the event sink.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_arrow_right
import org.jetbrains.compose.resources.painterResource

@Composable
fun CommonRecommendPrompt(
    viewModel: ChatModel,
    onRecommendPromptClick: ((String) -> Unit)? = { onRecommendPromptDefault(it) },
) {
    // derivedStateOf inside remember recomputes the filtered list only when snapshot state read in
    // the lambda changes. The remember call has no keys, so the derived state stays tied to the
    // viewModel seen on first composition.
    val recommendPromptList by remember {
        derivedStateOf {
            viewModel.deprecatedRecommendPrompts.filter { it.isNotEmpty() }
        }
    }
    // Nothing is emitted when every prompt is blank. For example, ["", ""] filters to an empty
    // list, so no Column appears.
    if (recommendPromptList.isNotEmpty()) {
        Column {
            recommendPromptList.forEach { recommendPrompt ->
                Row(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .border(
                            0.6.dp,
                            KimiComposeTheme.colors.borderNormal,
                            RoundedCornerShape(16.dp)
                        )
                        .padding(12.dp)
                        .noRippleClickable {
                            // The callback is nullable: with null the rows still render but taps
                            // do nothing, while the default forwards the prompt to
                            // onRecommendPromptDefault.
                            onRecommendPromptClick?.invoke(recommendPrompt)
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f, false) lets the text shrink to leave room for the 20dp arrow
                    // without stretching the row to full width. Long prompts are cut to two lines
                    // with an ellipsis.
                    KimiText(
                        text = recommendPrompt,
                        modifier = Modifier.weight(1f, false),
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textPrimary,
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            fontWeight = FontWeight(400)
                        ),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                    Icon(
                        modifier = Modifier.size(20.dp),
                        painter = painterResource(Res.drawable.icon_arrow_right),
                        contentDescription = "",
                        tint = KimiComposeTheme.colors.iconInvert
                    )
                }
            }
        }
    }
}

@Composable
private fun AiPptItem(
    viewModel: ChatModel,
    item: MessageItem,
    onEvent: (Event) -> Unit,
    isLastMessage: Boolean = false
) {
    val aiPptInfo = item.extraEnvData.aiPptInfo
    // A valid existing deck always wins and shows a preview on any message. Otherwise the generate
    // action appears only on the last message with aiPptValid set, and in every other case nothing
    // renders.
    if (aiPptInfo.valid()) {
        AIPptPreview(info = aiPptInfo) { aiPptPreviewClick(aiPptInfo, item, viewModel, onEvent, it) }
    } else if (isLastMessage && item.extraEnvData.aiPptValid) {
        // Keying remember on viewModel and onEvent keeps the same lambda instance across
        // recompositions until either input changes.
        AIPptGenerate(item = item, onGenerate = remember(viewModel, onEvent) {
            {
                // In share mode the tap is swallowed with no event; otherwise GenerateAiPpt is
                // sent through onEvent.
                if (viewModel.shareState.value.inChatShareMode()) {
                    //分享模式不支持
                } else {
                    onEvent(ChatEvents.GenerateAiPpt)
                }
            }
        })
    }
}
