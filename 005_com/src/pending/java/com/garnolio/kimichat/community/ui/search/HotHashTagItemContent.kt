package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.garnolio.kimi.proto.moment.v1.HashtagItem

class HotHashTagItemContent(
    private val items: List<Any?>,
    private val onClick: (HashtagItem) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        // If the caller gives no stability bits for scope, they are worked out here: 4 means
        // changed, 2 means unchanged.
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        // Index bits go in the same way: 32 means changed, 16 means unchanged.
        if ((changed and 48) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // 146 means both inputs are known to be unchanged, so the body is skipped and the existing
        // output is kept.
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            val itemDirty = 14 and dirty
            // The cast assumes every entry in items is a HashtagItem; any other type throws here.
            val item = items[index] as HashtagItem
            composer.startReplaceGroup(488578856)
            sourceInformation(composer, "CN(topic)*480@19539L149,480@19512L176,484@19701L44:CommunitySearchPage.kt#6zbg3r")
            val topicId = item.id
            sourceInformationMarkerStart(composer, -1231164601, "CC(remember):CommunitySearchPage.kt#9igjgp")
            // The view effect is remembered per topic.
            val invalid = (itemDirty and 112 xor 48) > 32 && composer.changed(item) || (itemDirty and 48) == 32
            val remembered = composer.rememberedValue()
            val viewEffect: (DisposableEffectScope) -> DisposableEffectResult
            if (!invalid && remembered != Composer.Empty) {
                @Suppress("UNCHECKED_CAST")
                viewEffect = remembered as (DisposableEffectScope) -> DisposableEffectResult
            } else {
                viewEffect = HotHashTagViewEffect(item)
                composer.updateRememberedValue(viewEffect)
            }
            sourceInformationMarkerEnd(composer)
            // Keying on topicId restarts the effect, and so sends the view event again, whenever
            // the topic id at this slot changes.
            DisposableEffect(topicId, viewEffect, composer, 0)
            // Shifting by 3 moves the index stability bits down into the first parameter's slot
            // for HotHashTag.
            HotHashTag(item, onClick, composer, 14 and (itemDirty shr 3), 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
