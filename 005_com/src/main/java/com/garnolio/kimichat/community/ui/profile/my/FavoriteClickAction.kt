/*
 * Binds one feed item to the footer state's favorite handler, so a click with no arguments
 * forwards a constant string and that item.
 */
package com.garnolio.kimichat.community.ui.profile.my

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState

internal class FavoriteClickAction(
	private val profileCardFooterState: ProfileCardFooterState,
	private val item: Feed
) : () -> Unit {
	override fun invoke() {
		profileCardFooterState.favoriteClick.invoke("", item)
	}
}
