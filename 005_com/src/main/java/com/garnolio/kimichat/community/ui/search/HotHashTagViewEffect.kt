/*
 * Disposable-effect body that sends a hashtag view event with the topic's id and name each time
 * the effect starts.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.community.track.CommunityTracker

// Reports the hashtag as viewed when it enters composition.
internal class HotHashTagViewEffect(private val topic: HashtagItem) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        CommunityTracker.searchInputHashtagView(topic.id, topic.name)
        // Disposal has nothing to undo, so the cleanup is empty and the event is sent again only
        // when the effect restarts.
        return scope.onDispose {}
    }
}
