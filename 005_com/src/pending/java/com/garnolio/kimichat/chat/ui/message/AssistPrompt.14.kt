/*
 * Private composables that draw parts of an assistant message: an order block inside a full-width
 * column, themed error text, and a menu card inside a floating copy toolbar container. The menu
 * view widens its column past the available width and animates size changes only while the message
 * is streaming. It keeps the card in remembered state, which an effect keyed on the block's card
 * updates. When that card is empty, only a zero-height spacer is drawn; otherwise a spacer of the
 * given height comes before the menu block.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeMenuCardBlock
import com.garnolio.kimichat.CopyToolBarSelectionContainer
import com.garnolio.kimichat.chat.extensions.isEmpty
import com.garnolio.kimichat.chat.ui.block.ElemeMenuBlock
import com.garnolio.kimichat.chat.ui.block.ElemeOrderBlock
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

// Content lambdas for the block, error text and eleme menu views.

private fun drawBlockValueChanged(value: Boolean) {
}

@Composable
private fun drawBlockContent(block: Block) {
    Column(modifier = Modifier.fillMaxWidth()) {
        ElemeOrderBlock(block = block)
    }
}

@Composable
private fun drawErrorContent(value: AnnotatedString) {
    KimiText(
        text = value,
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KimiComposeTheme.typography.markdownB1Content,
    )
}

@Composable
private fun drawElemeMenuBlockContent(
    copyButtonColor: (Boolean) -> Unit,
    messageUIData: MessageUIData,
    block: Block,
    deliverHeight: Dp,
    viewModel: ChatModel,
    screenConfig: BoxWithConstraintsScope,
) {
    CopyToolBarSelectionContainer(
        floatToolBar = true,
        textToCopy = "",
        onCopy = { },
        copyButtonColor = copyButtonColor,
    ) {
        // requiredWidth ignores the parent's constraints, so with a maxWidth of 360.dp the column
        // is measured at 392.dp even if the parent allows less.
        Column(
            modifier =
                Modifier
                    .requiredWidth(screenConfig.maxWidth + 32.dp)
                    .let {
                        // Only a streaming message animates its size changes, over 1000 ms; a
                        // finished message keeps the modifier unchanged and lays out at its final
                        // size at once.
                        if (messageUIData.isStreaming()) {
                            it.animateContentSize(tween(durationMillis = 1000))
                        } else {
                            it
                        }
                    },
        ) {
            // While streaming, start from an empty card so nothing is shown until the effect fills it in.
            var card by
                remember {
                    // The remember has no key, so this initial choice is made only once; a later
                    // change in streaming state does not reset the card, and only the effect below
                    // updates it.
                    KimiMutableState(
                        if (messageUIData.isStreaming()) {
                            ElemeMenuCardBlock()
                        } else {
                            block.elemeMenuCard
                        },
                    )
                }
            // Keyed on the block's card, so a streaming card starts empty and is then set to the
            // block's card, and later changes to it are picked up here.
            LaunchedEffect(block.elemeMenuCard) {
                card = block.elemeMenuCard
            }
            if (card.isEmpty()) {
                Spacer(modifier = Modifier.height(0.dp))
            } else {
                Spacer(modifier = Modifier.height(deliverHeight))
                // The menu is built from the block itself, not from the remembered card; the card
                // only decides whether the menu is shown.
                ElemeMenuBlock(viewModel, block)
            }
        }
    }
}
