package com.garnolio.kimichat.chat.ui.message

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeMenuCardBlock
import com.garnolio.kimichat.CopyToolBarSelectionContainer
import com.garnolio.kimichat.chat.extensions.isEmpty
import com.garnolio.kimichat.chat.ui.block.ElemeMenuBlock
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * 外卖卡片
 */
@Composable
private fun DrawElemeMenuBlock(
    block: Block,
    padding: Dp,
    model: ChatModel
) {
    val data = LocalMessageUIData.current
    val onCopyToolbarSelectionChange = LocalCopyToolbarSelectionChange.current
    BoxWithConstraints {
        CopyToolBarSelectionContainer(
            true,
            text = "",
            onSelectionChange = { },
            onCopyToolbarSelectionChange = onCopyToolbarSelectionChange,
        ) {
            // requiredWidth ignores the parent's limit, so the card is 32dp wider than the space
            // offered and centred over it. With maxWidth 360dp it is 392dp, overhanging 16dp on
            // each side.
            Column(
                Modifier.requiredWidth(this.maxWidth + 32.dp).then(
                    if (data.isStreaming) Modifier.animateContentSize(tween(1000)) else Modifier
                ),
            ) {
                // While streaming, start from an empty card and let the effect fill it in
                val state = remember {
                    // remember has no key, so this start value is chosen once. A later change of
                    // isStreaming does not reset it; only the effect below writes to it.
                    KimiMutableState(if (data.isStreaming) ElemeMenuCardBlock() else block.elemeMenuCard)
                }

                // Keyed on the card, this runs after the first composition and whenever the card
                // changes. While streaming, the empty card is swapped for the real one a frame
                // later, and animateContentSize animates that growth over 1000ms.
                LaunchedEffect(block.elemeMenuCard) {
                    state.value = block.elemeMenuCard
                }

                // state only decides whether anything shows. An empty card takes no height and
                // adds no padding.
                if (state.value.isEmpty()) {
                    // A zero-height child keeps the Column at no height, so while streaming the
                    // card's growth is animated from nothing.
                    Spacer(Modifier.height(0.dp))
                } else {
                    Spacer(Modifier.height(padding))
                    // The card is drawn from block, not from state, so once state is non-empty the
                    // latest block always shows.
                    ElemeMenuBlock(model, block)
                }
            }
        }
    }
}
