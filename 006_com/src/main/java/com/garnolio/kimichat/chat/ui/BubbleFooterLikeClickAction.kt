package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

private class BubbleFooterLikeClickAction(
	private val lastClickTime: Ref.LongRef,
	private val messageItem: MessageItem,
	private val onEvent: (Event) -> Unit,
	private val isAnimating: MutableState<Boolean>,
	private val likeCallbackReturn: MutableState<Boolean>,
	private val model: ChatModel,
): () -> Unit {

	override fun invoke() {
		// Ignore clicks within 500 ms of the previous one
		if (currentTimeMillis() - lastClickTime.element >= 500) {
			// Animates only when the message is not already thumbed up.
			if (messageItem.isVoteUp().not()) {
				isAnimating.value = true
			}
			// Cleared before the event and set true once it has been handed on.
			likeCallbackReturn.value = false
			// The like event carries no result callback; the chat view model itself opens the
			// like-feedback prompt (model.showLikeFeedbackTast) once the vote is through.
			onEvent(ChatEvents.Like(messageItem))
			likeCallbackReturn.value = true
		}
		// Updated on every click, including ignored ones, so taps less than 500 ms apart keep the
		// window open.
		lastClickTime.element = currentTimeMillis()
	}
}
