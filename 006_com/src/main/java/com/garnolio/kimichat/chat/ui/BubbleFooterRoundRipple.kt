/*
 * Builds the click modifier for a footer dislike button. It uses an unbounded ripple for circular
 * buttons and KimiIndication otherwise. It drops rapid repeat clicks, sets the shared loading
 * status to Loading, and sends a Dislike event whose callback later sets that status back to NONE.
 * The caller's Modifier is kept first and the clickable is chained after it.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.semantics.Role

import com.garnolio.kimichat.chat.model.MessageItem
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Offset
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.ui.KimiIndication
import com.garnolio.kimichat.ui.components.LoadingStatus

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class BubbleFooterRoundRipple(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val loadingDislikeStatus: MutableState<LoadingStatus>,
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem,
) {
	@Composable
	operator fun invoke(
		model: Modifier,
	): Modifier {
		val rippleIndication: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
			if (isCircle) ripple(bounded = false) else
				KimiIndication(
					cornerRadius,
					offset,
					pressColor = pressColor,
					normalColor = normalColor,
				)
		}
		// Remembered state, so writes in onClick are kept when the composable runs again.
		var lastClickTime by remember { mutableLongStateOf(0L) }
		// A click is dropped if it comes less than 500 ms after any earlier click, even an ignored
		// one, because the timestamp is refreshed on every click. For example, clicks at 0, 400
		// and 800 ms run only the first.
		return model.then(
			Modifier.clickable(
				interactionSource = interactionSource,
				indication = rippleIndication,
				enabled = enabled,
				onClickLabel = onClickLabel,
				role = role,
				onClick = {
					// Ignore clicks within 500 ms of the previous one
					if (currentTimeMillis() - lastClickTime >= 500) {
						loadingDislikeStatus.value = LoadingStatus.Loading
						// The event's trailing lambda is the only place the status leaves Loading,
						// so it stays Loading until whoever handles the event invokes that
						// callback.
						onEvent(
							ChatEvents.Dislike("click", messageItem) {
								kimiScope.launch {
									// The reset waits 200 ms, so even a fast reply shows Loading
									// briefly before the status returns to NONE.
									delay(200)
									loadingDislikeStatus.value = LoadingStatus.NONE
								}
							}
						)
					}
					lastClickTime = currentTimeMillis()
				}
			)
		)
	}
}
