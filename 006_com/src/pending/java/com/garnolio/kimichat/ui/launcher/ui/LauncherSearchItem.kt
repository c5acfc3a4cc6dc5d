/*
 * Renders a bordered row summarising search sources: up to five small overlapping avatar icons,
 * then a text line showing how many items were passed in. LauncherSearchItem derives the icon URLs
 * from the items, starts preloading them, and passes MultiAvatars only those already present in
 * KimiCommonImage.loadedImage.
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
import com.garnolio.kimichat.chat.model.SearchPlusItem
import com.garnolio.kimichat.common.img.KimiCommonImage
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

/**
 * The count text uses list.size, not the number of icons: seven items sharing three distinct icons
 * show a count of seven and at most three avatars.
 */
@Composable
fun LauncherSearchItem(list: List<SearchPlusItem>) {
    val sourceList = list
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
        // Keyed on the list, so a later list rebuilds the icons as well as the count text.
        val mergedIcons by remember(sourceList) {
            derivedStateOf {
                // Example: icons [a, a, "", b] become [a, b]. Duplicates and empty strings are
                // dropped in first-seen order before preloading.
                val originalIcons = sourceList.map { it.msg.icon }.distinct().filter { it.isNotEmpty() }
                // 第一步：发起所有图片的预加载
                originalIcons.forEach { url ->
                    KimiCommonImage.preload(url)
                }

                originalIcons
            }
        }
        val avatarIcons by remember(sourceList) {
            derivedStateOf {
                // Only icons already in loadedImage are shown, so an icon that has not loaded yet
                // is left out rather than drawn empty. The order from mergedIcons is kept.
                val loadedIcons = mergedIcons.filter {
                    KimiCommonImage.loadedImage.contains(it)
                }.take(5)
                Log.d("ResearchHeader", "icons size: ${loadedIcons.size}, icons : $loadedIcons")
                loadedIcons
            }
        }
        // An empty list gives an empty avatar row, but the spacer and count text are still shown.
        MultiAvatars(list = avatarIcons)
        Spacer(Modifier.size(8.dp))
        KimiText(
            "已阅读${list.size}个网页",
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsTertiary,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp,
            )
        )
    }
}

/**
 * Draws each URL as a 16dp circular image inside an 18dp box whose 1dp surface-coloured ring
 * separates overlapping avatars.
 */
@Composable
private fun MultiAvatars(
    modifier: Modifier = Modifier,
    list: List<String>,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(-4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        list.forEach {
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
                    model = it,
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .clip(CircleShape)
                )
            }
        }
    }
}
