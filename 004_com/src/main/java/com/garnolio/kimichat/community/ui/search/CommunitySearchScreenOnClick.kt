package com.garnolio.kimichat.community.ui.search

import com.garnolio.kimichat.ui.singleClickAction

/**
 * Click handler of CommunitySearchScreenNoRippleClickable: the tap is taken and does nothing, so
 * it does not reach what lies behind the clicked surface.
 */
internal fun communitySearchScreenNoRippleClickableOnClick(singleClick: Boolean): () -> Unit = {
    if (singleClick) singleClickAction { }
}
