/*
 * Renders a bordered row that sums up search results: up to five distinct site icons drawn as
 * overlapping circles, then a label with the total item count. LauncherSearchItem builds the icon
 * list from the items, preloads each icon and passes the first five to MultiAvatars, which stacks
 * them with negative spacing.
 */
package com.garnolio.kimichat.ui.launcher.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.model.SearchPlusItem
import com.garnolio.kimichat.common.image.KimiCommonImage
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

/**
 * The label counts every item, so items with duplicate or empty icons still add to it; for
 * example, seven items sharing three icons show three avatars beside a count of seven.
 */
@Composable
fun LauncherSearchItem(
    list: List<SearchPlusItem>
) {
    Row(
        modifier = Modifier
            .border(
                width = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Unique, non-empty site icons; each one is preloaded for display
        val icons = remember(list) {
            // remember is keyed on list, so this derived state is rebuilt when a list with
            // different contents arrives; reads of snapshot state inside the lambda would also
            // trigger recomputation.
            derivedStateOf {
                // distinct runs before filter and keeps first-occurrence order, so the avatar
                // order follows the order of the items.
                val icons = list.map { it.msg.icon }.distinct().filter { it.isNotEmpty() }
                icons.forEach { KimiCommonImage.preload(it) }
                return@derivedStateOf icons
            }
        }
        // Keyed on the icons state object, which stays the same for the same list; take(5) re-runs
        // whenever icons.value changes.
        val avatars = remember(icons) {
            derivedStateOf {
                icons.value.take(5)
            }
        }
        // With no usable icons, this row draws nothing, but the spacer still adds its 8dp gap
        // before the label.
        MultiAvatars(list = avatars.value)
        Spacer(modifier = Modifier.size(8.dp))
        KimiText(
            text = "已阅读${list.size}个网页",
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsTertiary,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp
            )
        )
    }
}

@Composable
private fun MultiAvatars(
    modifier: Modifier = Modifier,
    list: List<String>
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy((-4).dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        list.forEach { data ->
            Box(
                modifier = Modifier
                    .size(18.dp)
                    .border(1.dp, KimiComposeTheme.colors.surface01, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                AsyncImage(
                    model = data,
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .clip(CircleShape),
                )
            }
        }
    }
}
