/*
 * Renders a scrolling debug page with two bordered cards: one shows a heading and three selectable
 * label-value lines read from BusinessResCode, and the other shows a build heading. UserInfoPage
 * builds the list and passes its modifier down to both private card functions. Those functions
 * share the same rounded border, padding and heading style.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

/**
 * The caller's modifier is not applied to the LazyColumn, which always fills the available size.
 * It is instead handed to each card as that card's outer modifier.
 */
@Composable
fun UserInfoPage(modifier: Modifier = Modifier) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
    ) {
        // Both cards share one lazy item, so they are composed and scrolled as a single unit with
        // a 32 dp gap between them.
        item {
            UserInfo(modifier)
            Spacer(Modifier.height(32.dp))
            BuildInfo(modifier)
        }
    }
}

@Composable
private fun UserInfo(modifier: Modifier = Modifier) {
    // Clip comes before border so content is cut to the 12 dp corner radius. Padding comes last so
    // the 14 dp inset sits inside the border.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, KimiComposeTheme.colors.borderNormal, RoundedCornerShape(12.dp))
            .padding(14.dp),
    ) {
        // The heading's size, weight and brand color are set through a SpanStyle, while the same
        // 20 sp fontSize is also passed to KimiText itself.
        KimiText(
            buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        color = KimiComposeTheme.colors.textBrand,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                ) {
                    append("\u7528\u6237\u4fe1\u606f")
                }
            },
            fontSize = 20.sp,
        )
        Spacer(Modifier.height(4.dp))
        // SelectionContainer lets the user select and copy the lines below. Each value is read
        // from BusinessResCode and interpolated into its label when this card is composed.
        SelectionContainer {
            Column {
                Text("ACCESS_TOKEN: ${BusinessResCode.ACCESS_TOKEN}")
                Text("USER_TYPE: ${BusinessResCode.USER_TYPE}")
                Text("USER_DISPLAY_TOKEN: ${BusinessResCode.USER_DISPLAY_TOKEN}")
            }
        }
    }
}

@Composable
private fun BuildInfo(modifier: Modifier = Modifier) {
    // Uses the same clip, border and padding chain as UserInfo, so the two cards match in shape
    // and inset.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, KimiComposeTheme.colors.borderNormal, RoundedCornerShape(12.dp))
            .padding(14.dp),
    ) {
        // The heading is built the same way as in UserInfo, with the brand color, 20 sp size and
        // SemiBold weight applied through a SpanStyle.
        KimiText(
            buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        color = KimiComposeTheme.colors.textBrand,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                ) {
                    append("Build \u4fe1\u606f")
                }
            },
            fontSize = 20.sp,
        )
        Spacer(Modifier.height(4.dp))
        SelectionContainer {
            Column {
            }
        }
    }
}
