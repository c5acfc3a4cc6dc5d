/*
 * Builds a clickable modifier for the follow list that shows no press feedback. A tap requests
 * another load only when more items remain and no load is running. A hand hover cursor is added
 * only when popHoverIcon is set.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

import com.garnolio.kimichat.common.state.KimiMutableState

class FollowItemNoRippleClickable(
	private val interactionSource: MutableInteractionSource?,
	private val enabled: Boolean,
	private val popHoverIcon: Boolean,
	private val singleClick: Boolean,
	private val hasLoadMore: () -> Boolean,
	private val onLoadMore: (Int) -> Unit,
	private val isLoadingMore: KimiMutableState<Boolean>,
) {

	@Composable
	operator fun invoke(modifier: Modifier): Modifier {
		// Without a supplied source, a remembered one is used
		val effectiveSource = interactionSource ?: remember { MutableInteractionSource() }
		// With indication set to null there is no visual press feedback; the hover icon modifier
		// is chained after clickable.
		return modifier.clickable(
			interactionSource = effectiveSource,
			indication = null,
			enabled = enabled,
			onClick = {
				// Reload tap on the list footer: only while more pages exist and no load is running.
				if (hasLoadMore() && !isLoadingMore.value) {
					// Both conditions are read when the tap happens, not at composition, so the
					// current state decides.
					onLoadMore(0)
				}
			}
		).then(
			if (popHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand)
			else Modifier
		)
	}
}
