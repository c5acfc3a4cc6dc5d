package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

import com.garnolio.kimichat.common.state.KimiMutableState

class `FollowScreenKt$FollowItemList$lambda$10$0$1$0$2$$inlined$noRippleClickable$default$1`(
	private val interactionSource: MutableInteractionSource?,
	private val enabled: Boolean,
	private val popHoverIcon: Boolean,
	private val singleClick: Boolean,
	private val hasLoadMore: () -> Boolean,
	private val onLoadMore: (Int) -> Unit,
	private val isLoadingMore: KimiMutableState<Boolean>,
) : Function3<Modifier, Composer, Int, Modifier> {

	override fun invoke(modifier: Modifier, composer: Composer, version: Int): Modifier {
		composer.startReplaceGroup(-482568708)
		if (isTraceInProgress()) {
			traceEventStart(-482568708, version, -1, "com.garnolio.kimichat.ui.noRippleClickable.<anonymous> (UIExtensions.kt:359)")
		}
		// Without a supplied source, a remembered one is used
		val source = interactionSource
		val effectiveSource: MutableInteractionSource
		// Each branch has its own group key, so switching between a null and a supplied source
		// does not reuse the other branch's slots.
		if (source == null) {
			composer.startReplaceGroup(-948699233)
			val rememberedSource = composer.rememberedValue()
			effectiveSource = if (rememberedSource === Composer.Empty) {
				val created = MutableInteractionSource()
				composer.updateRememberedValue(created)
				created
			} else {
				rememberedSource as MutableInteractionSource
			}
			composer.endReplaceGroup()
		} else {
			// The empty group keeps the structure parallel to the null branch.
			composer.startReplaceGroup(107943480)
			composer.endReplaceGroup()
			effectiveSource = source
		}
		// A null indication gives no visual press feedback. The click handler receives
		// singleClick, hasLoadMore, onLoadMore and isLoadingMore.
		val result = modifier.clickable(
			interactionSource = effectiveSource,
			indication = null,
			enabled = enabled,
			onClick = `FollowScreenKt$FollowItemList$lambda$10$0$1$0$2$$inlined$noRippleClickable$default$1$1`(
				singleClick, hasLoadMore, onLoadMore, isLoadingMore
			)
		).then(
			if (popHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand)
			else Modifier
		)
		if (isTraceInProgress()) {
			traceEventEnd()
		}
		composer.endReplaceGroup()
		return result
	}
}
