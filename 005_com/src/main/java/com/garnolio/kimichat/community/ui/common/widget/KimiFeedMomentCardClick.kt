/*
 * Opens the moment detail for one feed card: invoking it passes the card's feed and list index to
 * the navigation callback held in cardContentState, either directly or through singleClickAction
 * when singleClick is set.
 */
package com.garnolio.kimichat.community.ui.common.widget

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 点击相关
 */
internal class KimiFeedMomentCardClick(
    private val singleClick: Boolean,
    private val cardContentState: CardContentState,
    private val feed: Feed,
    private val index: Int,
) {
    operator fun invoke() {
        if (singleClick) {
            singleClickAction {
                cardContentState.naviToMomentDetail.invoke(feed, index, "")
            }
        } else {
            cardContentState.naviToMomentDetail.invoke(feed, index, "")
        }
    }
}
