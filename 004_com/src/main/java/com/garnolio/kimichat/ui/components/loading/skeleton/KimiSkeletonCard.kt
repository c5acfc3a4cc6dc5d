/*
 * Draws a static loading placeholder: a fixed-size rounded card, centred in whatever space it
 * gets, holding three grey bars stacked down its left edge.
 */
package com.garnolio.kimichat.ui.components.loading.skeleton

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme

import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * 骨架卡片
 */
@Preview(showBackground = true)
@Composable
fun KimiSkeletonCard(modifier: Modifier = Modifier) {
    // The outer box fills its parent only so that the card can be centred in it.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The aspect ratio is width over height, so the card is 300 / 0.57 ≈ 526dp tall. The clip
        // comes before the background so the fill follows the rounded corners.
        Box(
            modifier = Modifier.width(300.dp).aspectRatio(0.57f).clip(RoundedCornerShape(20.dp))
                .background(KimiComposeTheme.colors.bgSecondary),
            contentAlignment = Alignment.TopCenter
        ) {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With the 20dp padding, this spacer puts the first bar 36dp below the card's top
                // edge.
                Spacer(Modifier.height(16.dp))
                Box(
                    modifier = Modifier.width(90.dp).height(30.dp)
                        .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(4.dp))
                )
                Spacer(Modifier.height(16.dp))

                // The 20dp padding on each side leaves 260dp of room, so this 300dp request is
                // held to 260dp and the bar spans the card's inner width.
                Box(
                    modifier = Modifier.width(300.dp).height(30.dp)
                        .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(4.dp))
                )

                Spacer(Modifier.height(16.dp))

                // This shorter bar ends before the right edge, like the last line of a paragraph.
                Box(
                    modifier = Modifier.width(235.dp).height(30.dp)
                        .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(4.dp))
                )
            }
        }
    }
}
