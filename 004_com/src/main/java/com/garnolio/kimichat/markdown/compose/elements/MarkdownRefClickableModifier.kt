package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.chat.ui.message.BlockUIData
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.markdown.compose.elements.ref.RefCache
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

/**
 * Modifier factory that makes a markdown element clickable, choosing its press indication and
 * wrapping the reference click handlers into one click action.
 */
internal class MarkdownRefClickableModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role,
    private val isCircle: Boolean,
    private val model: ChatModel,
    private val messageUIData: MessageUIData,
    private val refItemDelegate: State<*>,
    private val simpleRefClick: (RefItem) -> Unit,
    private val refPreviewClick: (List<RefItem>) -> Unit,
    private val blockUIData: BlockUIData
) {
    /**
     * Composable because it remembers the indication and the click timestamp. Both live with the
     * call site, so the 500 ms guard starts over when the element leaves composition.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The indication is kept across recompositions and rebuilt only when colors, radius or offset change
        val factory: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            // A circle shape gets an unbounded ripple; any other shape gets KimiIndication with
            // the given radius, offset and colors.
            if (isCircle) ripple(bounded = false)
            else KimiIndication(
                cornerRadius = cornerRadius,
                offset = offset,
                pressColor = pressColor,
                normalColor = normalColor,
            )
        }
        // Remembered without keys, so one holder starting at 0L is kept across recompositions.
        val ref = remember { Ref.LongRef().apply { element = 0L } }
        // The clickable arguments are, in order, interaction source, indication, enabled, click
        // label, role and click action.
        return modifier.clickable(
            interactionSource,
            factory,
            enabled,
            onClickLabel,
            role,
            MarkdownRefClick(
                ref,
                model = model,
                messageUIData = messageUIData,
                refItemDelegate = refItemDelegate,
                simpleRefClick = simpleRefClick,
                refPreviewClick = refPreviewClick,
                blockUIData = blockUIData,
            )
        )
    }
}

/**
 * Click action of a reference footnote. A click within 500 ms of the previous one is dropped
 * (every click stamps [lastClick]). A tap on the reference the open rag panel already shows goes
 * to the simple handler; any other tap opens the preview with all references of the message. A
 * reference that is not in the cache makes the tap do nothing.
 */
private class MarkdownRefClick(
    private val lastClick: Ref.LongRef,
    private val model: ChatModel,
    private val messageUIData: MessageUIData,
    private val refItemDelegate: State<*>,
    private val simpleRefClick: (RefItem) -> Unit,
    private val refPreviewClick: (List<RefItem>) -> Unit,
    private val blockUIData: BlockUIData,
) : () -> Unit {
    override fun invoke() {
        // With a previous click at 1000 ms, a click at 1400 ms gives 400 < 500 and is dropped. It
        // still stamps 1400, so taps 300 ms apart keep being dropped.
        if (currentTimeMillis() - lastClick.element >= 500L) {
            // The delegate is State<*>: a null value or one that isn't a RefItem makes the tap a
            // no-op, but it is still stamped.
            val item = refItemDelegate.value as? RefItem
            if (item != null) {
                // The simple handler runs only when the panel is open and showing an item equal to
                // this one.
                if (model.ragRefState.show && item == model.ragRefState.currentRef) {
                    simpleRefClick(item)
                } else {
                    // The preview gets every reference cached for the message id, not just the
                    // tapped one.
                    refPreviewClick(RefCache.getRefList(messageUIData.id))
                }
            }
        }
        // Stamped after the handlers return, so the window counts from the end of the previous
        // click's handling.
        lastClick.element = currentTimeMillis()
    }
}
