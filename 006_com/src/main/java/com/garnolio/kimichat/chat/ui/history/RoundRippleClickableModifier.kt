/*
 * Produces a clickable modifier whose tap calls onEditStatusChange(false). It draws an unbounded
 * ripple when isCircle is true, or otherwise a KimiIndication built from the corner radius, offset
 * and colours. Taps are throttled locally by comparing each one with the time of the previous tap.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

class RoundRippleClickableModifier(
	private val pressColor: Color,
	private val normalColor: Color,
	private val cornerRadius: CornerRadius,
	private val offset: Offset,
	private val interactionSource: MutableInteractionSource,
	private val enabled: Boolean,
	private val onClickLabel: String? = null,
	private val role: Role? = null,
	private val isCircle: Boolean,
	private val onEditStatusChange: (isEdit: Boolean) -> Unit
) {
	@Composable
	operator fun invoke(
		modifier: Modifier
	): Modifier {
		// The indication is rebuilt only when a colour, the corner radius or the offset changes;
		// otherwise the remembered instance is reused.
		val kimiIndication = remember(pressColor, normalColor, cornerRadius, offset) {
			if (isCircle) ripple(bounded = false) else KimiIndication(cornerRadius, offset, pressColor, normalColor)
		}
		// Remembered as state, so the time written by the click handler survives recompositions.
		var lastClickTime by remember { mutableLongStateOf(0L) }
		return modifier.clickable(
			interactionSource = interactionSource,
			indication = kimiIndication,
			enabled = enabled,
			onClickLabel = onClickLabel,
			role = role
		) {
			// Ignore clicks that come within 500 ms of the previous one
			if (currentTimeMillis() - lastClickTime >= 500) {
				onEditStatusChange(false)
			}
			// Written on every tap, ignored or not: if a tap at 1000 ms passes, taps at 1300 and
			// 1700 ms are both dropped, since their gaps of 300 and 400 ms are each under 500.
			lastClickTime = currentTimeMillis()
		}
	}
}
