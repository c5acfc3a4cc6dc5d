/*
 * Binds one feed item to the footer state's comment handler, so a click with no arguments forwards
 * that item.
 */
package com.garnolio.kimichat.community.ui.profile.my

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState

internal class CommentClickAction(
	private val profileCardFooterState: ProfileCardFooterState,
	private val item: Feed
) : () -> Unit {
	override fun invoke() {
		profileCardFooterState.commentClick.invoke(item)
	}
}
