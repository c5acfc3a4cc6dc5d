/*
 * Builds a clickable modifier for a reference element in a chat message, pairing a press
 * indication with a debounced click handler. invoke runs during composition, remembers the
 * indication and a debounce timestamp, and passes both to Modifier.clickable. An accepted click
 * with a non-empty current session sends the current ref item to simpleRefClick. If the model also
 * finds the message, a ReferenceData built with RefCache's list for that message goes to
 * refPreviewClick.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.ui.message.BlockUIData
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown.compose.elements.ref.RefCache
import com.garnolio.kimichat.ui.KimiIndication

/**
 * The click handler reads refItemState only when a click happens, so it sees the latest ref item
 * rather than the one present when invoke composed.
 */
internal class RoundRippleClickable(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String? = null,
    private val role: Role? = null,
    private val isCircle: Boolean,
    private val model: ChatModel,
    private val messageUIData: MessageUIData,
    private val refItemState: State<RefItem?>,
    private val simpleRefClick: ((refItem: RefItem) -> Unit)?,
    private val refPreviewClick: ((referenceData: ReferenceData) -> Unit)?,
    private val blockUIData: BlockUIData?,
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // A circle gets an unbounded Material ripple; any other shape gets KimiIndication with the
        // corner radius and offset, so the highlight can follow the element's outline.
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) ripple(bounded = false) else KimiIndication(cornerRadius, offset, pressColor, normalColor)
        }

        // Debounce timestamp; kept across compositions
        var lastClickTime by remember { mutableLongStateOf(0L) }


        // Every click overwrites lastClickTime, even one that is ignored, so taps less than 500 ms
        // apart keep being dropped: after an accepted tap at 0 ms, taps at 300 and 700 ms are both
        // dropped, since 700 minus 300 is only 400.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = {
                if (currentTimeMillis() - lastClickTime >= 500) {
                    val currentSession = model.currentSession

                    // With an empty session id, the click does nothing except update the
                    // timestamp.
                    if (currentSession.id.isNotEmpty()) {
                        val markdownTextRefItem = refItemState.value
                        if (markdownTextRefItem != null) {
                            simpleRefClick?.invoke(markdownTextRefItem)
                        }

                        // 跳转到引用预览
                        val item = model.getMessage(messageUIData.id)
                        // If the model cannot find the message id, the preview is skipped, but
                        // simpleRefClick has already fired for this click.
                        if (item != null) {
                            val markdownTextRefItem = refItemState.value
                            if (markdownTextRefItem != null) {
                                val referenceData = ReferenceData(
                                    item, markdownTextRefItem,
                                    RefCache.getRefList(item.data.id)
                                )

                                Log.e("MarkdownConfig") {
                                    "refPreviewClick messageId: ${item.data.id}, blockUIData: $blockUIData, " +
                                        "referenceData: $referenceData, refItem: ${refItemState.value}"
                                }

                                refPreviewClick?.invoke(referenceData)
                            }
                        }
                    }
                }
                lastClickTime = currentTimeMillis()
            }
        )
    }
}
