/*
 * Defines an Event carrying one Feeds.Feed, reported under the name update_feed.
 */
package com.garnolio.kimichat.community.viewmodel

import com.garnolio.kimichat.base.Event

internal object CommunityEvents {

    data class UpdateFeed(val feed: Feeds.Feed) : Event {
        override val name: String = "update_feed"
    }
}
