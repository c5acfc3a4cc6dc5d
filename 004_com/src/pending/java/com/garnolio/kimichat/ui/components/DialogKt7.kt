package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role

import com.garnolio.kimichat.ui.KimiIndication

import kotlin.jvm.internal.Ref

/**
 * Right-button counterpart of DialogKt5: same indication choice, but clicks go to DialogKt7Click
 * with the right-button callback and its dismiss flag.
 */
class DialogKt7(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Long,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onRightButtonClick: () -> Unit,
    private val dismissOnRightButtonClick: Boolean,
    private val onDismiss: () -> Unit
) : Function3<Modifier, Composer, Int, Modifier> {
    
    @Composable
    override fun invoke(modifier: Modifier, composer: Composer, i: Int): Modifier {
        // Keys leave out isCircle, so only colour, radius or offset changes replace the cached
        // ripple or KimiIndication.
        val oldWidth = androidx.compose.runtime.remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) androidx.compose.material3.ripple(
                bounded = false
            )
            else KimiIndication(
                cornerRadius,
                offset,
                pressColor,
                normalColor
            )
        }
        val ref = Ref.LongRef()
        // A new ref is made per call, so the handler's value starts at the remembered 0L on every
        // recomposition.
        ref.element = androidx.compose.runtime.remember { 0L }
        return modifier.clickable(
            interactionSource,
            oldWidth,
            enabled,
            onClickLabel,
            role,
            DialogKt7Click(ref,onRightButtonClick,dismissOnRightButtonClick,onDismiss)
        )
    }
}
