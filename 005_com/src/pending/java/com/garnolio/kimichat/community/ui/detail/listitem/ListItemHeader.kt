/*
 * Adds the moment header as one row, keyed by the moment id with a suffix so it stays unique
 * beside the other detail rows.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.lazy.LazyListScope
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState

fun LazyListScope.listItemHeader(
    state: MomentDetailUIState,
) {
    item(
        key = state.model.momentState.moment.id + "-header",
        content = {
            MomentDetailHeader()
        }
    )
}
