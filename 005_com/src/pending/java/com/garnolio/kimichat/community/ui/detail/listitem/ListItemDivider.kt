/*
 * Adds a faint divider row under a key that the caller supplies.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Divider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel

/**
 * The key must be unique within the list, because Compose lazy lists reject duplicate keys.
 * Callers that add several dividers need a different key for each.
 */
fun LazyListScope.listItemDivider(
    key: String,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
) {
    item(
        key = key,
        content = {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(top = 18.dp),
                color = Color(0xFFEFEFEF).copy(alpha = 0.05f),
            )
        }
    )
}
