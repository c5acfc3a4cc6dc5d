/*
 * Wraps a modifier with a click handler and a press indication for a reference element. invoke
 * chooses the indication and keeps a remembered Long holder across compositions. It then builds
 * the click action through refClickAction from that holder, the message, zone, index, link,
 * section, preview callback and page state, and applies everything with clickable. Because invoke
 * calls remember, it must run inside composition.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.clickable
import androidx.compose.foundation.IndicationNodeFactory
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
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

private class RoundRippleClickableModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val messageItem: MessageItem,
    private val zoneIndex: Int,
    private val index: Int,
    private val link: String?,
    private val sectionIndex: Int,
    private val refPreviewClick: (ReferenceData?) -> Unit,
    private val pageIndexDelegate: State<Int>
) {
    @Composable
    fun invoke(modifier: Modifier): Modifier {
        // The remember keys are only the colors, corner radius and offset, so a change to isCircle
        // alone does not rebuild the indication.
        val indication: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                // Circle mode uses an unbounded Material ripple, which does not use the given
                // colors, corner radius or offset.
                ripple(bounded = false)
            } else {
                KimiIndication(
                    cornerRadius = cornerRadius,
                    offset = offset,
                    pressColor = pressColor,
                    baseColor = normalColor,
                )
            }
        }

        // One holder kept across compositions, starting at 0, so recorded clicks persist.
        val lastClick = remember { Ref.LongRef().apply { element = 0L } }
        // The action is rebuilt on every composition but receives the same remembered holder
        // object each time.
        val clickAction = refClickAction(
            lastClick,
            messageItem,
            zoneIndex,
            index,
            link,
            sectionIndex,
            refPreviewClick,
            pageIndexDelegate
        )
        // The interactionSource is supplied by the caller, so anything sharing it observes the
        // same press interactions that drive the indication.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = clickAction,
        )
    }
}
