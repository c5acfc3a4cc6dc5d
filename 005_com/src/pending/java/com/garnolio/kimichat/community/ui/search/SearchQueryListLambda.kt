package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponseItem

// Item content of the suggested query list: one SearchQueryItem per entry.
class `CommunitySearchPageKt$SearchQueryList$lambda$1$0$$inlined$items$default$4`(
    private val items: List<SuggestSearchQueryResponseItem>,
    private val onClick: (SuggestSearchQueryResponseItem) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * Runs once per list index; a changed scope or index re-runs it, otherwise the whole item
     * group is skipped.
     */
    override operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        dirty: Int,
    ) {
        var dirty = dirty
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Bits 1-2 hold the scope's change state; when the caller left them unknown (0), compare
        // now: 4 means changed, 2 means same.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        // Bits 4-5 do the same for the index: 32 means changed, 16 means same.
        if ((dirty and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // 147 masks both "same" pairs plus the force bit; 146 means scope and index are unchanged,
        // so the body may be skipped.
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // Index comes from the lazy list and must stay within items; a list that shrinks
            // without updating the count would throw here.
            val item = items[index]
            val `$dirty` = 0xE and dirty
            composer.startReplaceGroup(1661406397)
            sourceInformation(composer, "CN(query)*547@21463L49:CommunitySearchPage.kt#6zbg3r")
            // The shift moves the index bits down one parameter slot, so with 0xE the result is 0
            // here and SearchQueryItem compares its own arguments.
            SearchQueryItem(item, onClick, composer, 0xE and (`$dirty` shr 3), 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
