/*
 * Binds one feed item to the footer state's empty-comment handler; the caller supplies the chosen
 * comment preset, which is passed on together with the bound item.
 */
package com.garnolio.kimichat.community.ui.profile.my

import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState

internal class EmptyCommentClickAction(
	private val profileCardFooterState: ProfileCardFooterState,
	private val item: Feed
) : (CommentPreset) -> Unit {
	override fun invoke(preset: CommentPreset) {
		profileCardFooterState.emptyCommentClick.invoke(item, preset)
	}
}
