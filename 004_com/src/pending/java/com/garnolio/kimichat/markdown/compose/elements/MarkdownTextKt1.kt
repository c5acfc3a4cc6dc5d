package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.cache
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.chat.ui.message.BlockUIData
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

/**
 * Modifier factory that makes a markdown element clickable, choosing its press indication and
 * wrapping the reference click handlers into one click action.
 */
internal class MarkdownTextKt1(
    private val pressColor: Long,
    private val normalColor: Long,
    private val cornerRadius: CornerRadius,
    private val offset: Long,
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
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        i: Int
    ): Modifier {
        composer.startReplaceGroup(834179919)
        // The indication is kept across recompositions and rebuilt only when colors, radius or offset change
        val factory: IndicationNodeFactory = composer.cache(
            composer.changed(pressColor) or composer.changed(normalColor) or
                composer.changed(cornerRadius) or composer.changed(offset)
        ) {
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
        // The cache key is false, so the starting 0L is stored once and returned on every
        // recomposition, while each call still gets a fresh holder.
        val ref = Ref.LongRef()
        ref.element = composer.cache(false) { 0L }
        // The clickable arguments are, in order, interaction source, indication, enabled, click
        // label, role and click action.
        val result = modifier.clickable(
            interactionSource,
            factory,
            enabled,
            onClickLabel,
            role,
            MarkdownTextKt11(
                ref,
                model = model,
                messageUIData = messageUIData,
                refItemDelegate = refItemDelegate,
                simpleRefClick = simpleRefClick,
                refPreviewClick = refPreviewClick,
                blockUIData = blockUIData,
            )
        )
        // Must pair with startReplaceGroup above on every path, or the composer's group structure
        // breaks.
        composer.endReplaceGroup()
        return result
    }
}
