package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

private class BubbleFooterLikeClickAction(
	private val lastClickTime: Ref.LongRef,
	private val messageItem: MessageItem,
	private val onEvent: (ChatEvents) -> Unit,
	private val isAnimating: MutableState<Boolean>,
	private val likeCallbackReturn: MutableState<Boolean>,
	private val model: ChatModel,
): () -> Unit {

	override fun invoke() {
		// Ignore clicks within 500 ms of the previous one
		if (currentTimeMillis() - lastClickTime.element >= 500) {
			// Animates only when the message is not already thumbed up.
			if (messageItem.status.isThumbUp().not()) {
				isAnimating.value = true
			}
			// Cleared here and set true in the callback, so the callback has returned only once it
			// reads true.
			likeCallbackReturn.value = false
			onEvent(ChatEvents.Like(messageItem) {
				likeCallbackReturn.value = true
				// Shows feedback only on success, a thumb-up state, no running animation, and no
				// feedback prompt already open.
				if (it && messageItem.status.isThumbUp() && !isAnimating.value && !model.showLikeFeedbackTast.value) {
					model.feedbackMessageItem.value = messageItem
					model.showLikeFeedbackTast.value = true
				}
			})
		}
		// Updated on every click, including ignored ones, so taps less than 500 ms apart keep the
		// window open.
		lastClickTime.element = currentTimeMillis()
	}
}
