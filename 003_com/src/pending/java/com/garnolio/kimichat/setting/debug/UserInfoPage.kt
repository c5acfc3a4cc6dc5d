/*
 * Renders a debug screen as a full-size scrolling list holding one bordered card: a styled heading
 * above UserInfografic, whose text the user can select.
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
 * The caller's modifier goes on the inner card, not the list, so sizing passed in shapes the card
 * while the list always fills its parent.
 */
@Composable
fun UserInfoPage(modifier: Modifier = Modifier) {
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp)
    ) {
        item {
            // Clip and border share the same 12dp rounded shape so corners match; padding comes
            // after border, insetting content 14dp inside the outline.
            Column(
                modifier
                    .clip(RoundedCornerShape(12.dp))
                    .border(1.dp, KimiComposeTheme.colors.borderNormal, RoundedCornerShape(12.dp))
                    .padding(14.dp)
            ) {
                KimiText(
                    buildAnnotatedString {
                        // The span sets brand color, 20sp size and semi-bold weight; KimiText also
                        // gets 20sp for the whole text.
                        withStyle(
                            SpanStyle(
                                color = KimiComposeTheme.colors.textBrand,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        ) {
                            append("用户信息")
                        }
                    },
                    fontSize = 20.sp
                )
                Spacer(Modifier.Companion.height(4.dp))
                // SelectionContainer lets the user select and copy the text inside.
                SelectionContainer {
                    UserInfografic()
                }
            }

        }
    }
}
