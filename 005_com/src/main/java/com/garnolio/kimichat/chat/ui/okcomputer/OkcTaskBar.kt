/*
 * Shows a horizontally scrolling row of suggestion cards, one for each prompt category in
 * ConfigManager.okcPrompts, and fills the chat input when a card is tapped. OkcTaskBar builds the
 * category and prompt pairs and passes each one to OkcTaskItem, together with a click handler.
 * That handler writes the prompt into model.inputText and switches the input mode to keyboard.
 * OkcTaskItem draws a bordered card with the category icon and name above a one-line preview of
 * the prompt.
 */
package com.garnolio.kimichat.chat.ui.okcomputer

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import coil3.request.crossfade
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Prompt
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.PromptCategory
import com.garnolio.kimichat.chat.ui.ChatUiState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.getImageBuilder
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText

@Composable
fun OkcTaskBar(state: ChatUiState) {
    val viewModel = state.viewModel
    val model = viewModel.model

    val listState = rememberLazyListState()

    val prompts = ConfigManager.okcPrompts.groups
    // One randomly picked prompt for every category that has prompts
    val displayPrompts: State<List<Pair<PromptCategory, Prompt>>> = remember {
        derivedStateOf {
            ConfigManager.okcPrompts.groups
                .filterNot { it.promptsList.isEmpty() }
                .map { it.category to it.promptsList.random() }
        }
    }

    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = remember(model, prompts) {
            {
                val tasks = displayPrompts.value
                itemsIndexed(tasks) { itemIndex, pair ->
                    if (itemIndex == 0) {
                        Spacer(modifier = Modifier.width(12.dp))
                    }

                    val category = pair.first
                    val prompt = pair.second

                    // The handler is keyed on model and pair, so each card keeps the same lambda
                    // across recompositions.
                    OkcTaskItem(category, prompt, remember(model, pair) {
                        {
                            // Fills the input with inputPrompt rather than the displayPromptMobile
                            // text shown on the card, then switches to keyboard input.
                            model.inputText = pair.second.inputPrompt

                            model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard)
                        }
                    })

                    if (itemIndex == tasks.size - 1) {
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                }
            }
        }
    )
}

@Composable
private fun OkcTaskItem(category: PromptCategory, prompt: Prompt, onClick: () -> Unit = {}) {
    Column(
        modifier = Modifier
            .roundRippleClickable(cornerRadius = 10.dp, onClick = onClick)
            .widthIn(max = 224.dp)
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(10.dp))
            .padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
            // Crossfade is turned off, and the icon is tinted with the primary label colour
            // whatever its own colours are.
            val request = getImageBuilder()
                .data(category.iconUrlMobile)
                .crossfade(false)
                .build()
            SubcomposeAsyncImage(
                model = request,
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(KimiComposeTheme.colors.labelsPrimary)
            )
            KimiText(
                modifier = Modifier.padding(start = 4.dp),
                text = category.localizedName,
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiB2.let { it.copy(fontSize = it.fontSize.dpAsSp()) }
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // The preview is clipped to one line with an ellipsis, so a long prompt never makes the
        // card taller than one line of text.
        KimiText(
            text = prompt.displayPromptMobile,
            color = KimiComposeTheme.colors.labelsSecondary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = KimiComposeTheme.typography.uiB2.let { it.copy(fontSize = it.fontSize.dpAsSp()) }
        )
    }

}
