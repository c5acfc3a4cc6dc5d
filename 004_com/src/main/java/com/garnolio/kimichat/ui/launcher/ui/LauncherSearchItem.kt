/*
 * Renders a bordered summary row for a list of search results: a cluster of up to five overlapping
 * circular site icons, then a text label that includes the result count. LauncherSearchItem
 * deduplicates the icon URLs, drops empty ones and preloads them through KimiCommonImage, then
 * passes the first five to MultiAvatars, which draws them.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.common.image.KimiCommonImage
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

/**
 * The label count uses dataList.size, which includes duplicate and empty URLs. For example, 7
 * results that share 3 icon URLs show 3 icons but a count of 7.
 */
@Composable
fun LauncherSearchItem(
    dataList: List<SearchResultBase>
) {
    Row(
        modifier = Modifier
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // derivedStateOf only re-runs when snapshot state it reads changes; dataList is a plain
        // List, so remember is keyed on it and a new list passed later rebuilds the icons.
        // Preload runs inside this block, once per distinct non-empty URL each time it
        // re-evaluates.
        val icons by remember(dataList) {
            derivedStateOf {
                dataList.map {
                    it.iconUrl
                }.distinct().filter {
                    it.isNotEmpty()
                }.onEach {
                    KimiCommonImage.preload(it)
                }
            }
        }
        // This reads the icons state, so it recomputes whenever icons changes. Taking 5 from a
        // list of 3 simply returns all 3.
        val avatars by remember(dataList) {
            derivedStateOf {
                icons.take(5)
            }
        }
        MultiAvatars(icons = avatars)
        Spacer(modifier = Modifier.size(8.dp))
        KimiText(
            text = "已阅读${dataList.size}个网页",
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsTertiary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            )
        )
    }
}

@Composable
private fun MultiAvatars(
    modifier: Modifier = Modifier,
    icons: List<String>,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy((-4).dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With an empty icons list nothing is drawn here, but the 8dp Spacer after this row still
        // appears before the label.
        icons.forEach {
            // The 18dp ring leaves 1dp on each side of the 16dp image, and its surface-colored
            // border separates each overlapping icon from its neighbour.
            Box(
                modifier = Modifier
                    .size(18.dp)
                    .border(
                        width = 1.dp,
                        color = KimiComposeTheme.colors.surface01,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                AsyncImage(
                    modifier = Modifier.size(16.dp)
                        .clip(CircleShape),
                    model = it,
                    contentDescription = null
                )
            }
        }
    }
}
