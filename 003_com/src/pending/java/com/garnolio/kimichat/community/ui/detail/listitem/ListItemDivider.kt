/*
 * Adds one 12dp divider item, in the theme's quaternary fill colour, to the detail list. Its key
 * comes from the moment's feedId, so it stays the same across recompositions.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme

fun LazyListScope.listItemDivider(
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel
) {
    item(
        key = "${model.momentState.feedId}-divider"
    ) {
        HorizontalDivider(
            thickness = 12.dp,
            color = KimiComposeTheme.colors.fillsQuarternary
        )
    }
}
