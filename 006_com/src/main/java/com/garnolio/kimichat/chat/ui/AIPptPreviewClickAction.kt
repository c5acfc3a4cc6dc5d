/*
 * Acts as a no-argument click handler that passes the stored pptInfo to the preview callback
 * through singleClickAction, nesting that wrapper twice when singleClick is true.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.model.ChatAIPptInfo
import com.garnolio.kimichat.ui.singleClickAction

private class AIPptPreviewClickAction(
	private val singleClick: Boolean,
	private val previewAIPpt: (ChatAIPptInfo) -> Unit,
	private val pptInfo: ChatAIPptInfo,
): () -> Unit {

	override fun invoke(): Unit = if (singleClick) {
		singleClickAction {
			singleClickAction {
				previewAIPpt.invoke(pptInfo)
			}
		}
	} else {
		singleClickAction {
			previewAIPpt.invoke(pptInfo)
		}
	}
}
