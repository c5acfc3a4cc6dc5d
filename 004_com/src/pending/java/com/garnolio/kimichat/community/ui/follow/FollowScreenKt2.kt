/*
 * Builds a clickable modifier whose press indication depends on shape: circular targets get an
 * unbounded ripple, and other targets get a rounded indication built from the press and normal
 * colors, the corner radius and the offset. The indication factory and a last-click time that
 * starts at 0 are kept in the composer's remembered slots, which are read in a fixed order. The
 * click handler receives that time holder together with the navigation controller.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.navigation.NavHostController

import com.garnolio.kimichat.ui.KimiIndication

import kotlin.jvm.internal.Ref

class `FollowScreenKt$2`(
	private val pressColor: Color,
	private val normalColor: Color,
	private val cornerRadius: CornerRadius,
	private val offset: Offset,
	private val interactionSource: MutableInteractionSource?,
	private val enabled: Boolean,
	private val onClickLabel: String?,
	private val role: Role?,
	private val isCircle: Boolean,
	private val navController: NavHostController,
) : Function3<Modifier, Composer, Int, Modifier> {

	override fun invoke(modifier: Modifier, composer: Composer, version: Int): Modifier {

		composer.startReplaceGroup(834179919)
		if (isTraceInProgress()) {
			traceEventStart(834179919, version, -1, "com.garnolio.kimichat.ui.roundRippleClickable.<anonymous> (UIExtensions.kt:627)")
		}
		// The non-short-circuit or runs every changed call on each composition, which keeps the
		// compared slots in step. A change to any of the four indication inputs rebuilds the
		// factory.
		val invalid = composer.changed(pressColor) or composer.changed(normalColor) or
			composer.changed(cornerRadius) or composer.changed(offset)
		val rememberedFactory = composer.rememberedValue()
		// The remembered factory is reused only when nothing changed and a value has already been
		// stored; on first composition the slot holds Composer.Empty.
		val effectiveIndicationNodeFactory: IndicationNodeFactory = if (!invalid && rememberedFactory !== Composer.Empty) {
			rememberedFactory as IndicationNodeFactory
		} else {
			// Circular targets get an unbounded ripple, others the rounded press indication
			val factory: IndicationNodeFactory = if (isCircle) {
				ripple(
					bounded = false
				)
			} else {
				KimiIndication(
					cornerRadius = cornerRadius,
					roundOffset = offset,
					enableColor = pressColor,
					disableColor = normalColor
				)
			}
			composer.updateRememberedValue(factory)
			factory
		}
		val lastMillis = Ref.LongRef()
		// This second remembered slot holds the last click time. A fresh LongRef is filled from it
		// on each composition, starting at 0.
		val rememberedMillis = composer.rememberedValue()
		lastMillis.element = if (rememberedMillis === Composer.Empty) {
			val initial = 0L
			composer.updateRememberedValue(initial)
			initial
		} else {
			(rememberedMillis as Number).toLong()
		}
		val result = modifier.clickable(
			interactionSource = interactionSource,
			indication = effectiveIndicationNodeFactory,
			enabled = enabled,
			onClickLabel = onClickLabel,
			role = role,
			onClick = `FollowScreenKt$2$1`(lastMillis, navController)
		)
		if (isTraceInProgress()) {
			traceEventEnd()
		}
		// Closes the group opened with the same key at the start; the trace start and end calls
		// are each guarded by isTraceInProgress.
		composer.endReplaceGroup()
		return result
	}
}
