/*
 * Draws a permission notice as a rounded card near the top of the screen, showing a bold title
 * above smaller, lighter body text, both read from a PermissionPopupState.
 */
package com.garnolio.kimichat.ui.popup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.base.ui.KimiPageRootUiState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The default state argument lets the preview render this composable without any caller supplying
 * data.
 */
@Preview
@Composable
fun ShowPermissionPopup(
    state: KimiPageRootUiState.PermissionPopupState = KimiPageRootUiState.PermissionPopupState()
) {
    // Modifier order decides the layout: the first padding is applied before clip and background,
    // so it acts as a margin outside the card, while the final 16 dp padding lies inside the
    // colored shape and insets the text; the 90 dp top value places the card below the top edge.
    val modifier = Modifier
        .padding(start = 16.dp, top = 90.dp, end = 16.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(8.dp))
        .background(KimiComposeTheme.colors.popupTips)
        .padding(16.dp)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        // The 8 dp bottom padding separates the title from the body text below it.
        KimiText(
            text = state.title,
            modifier = Modifier.padding(bottom = 8.dp),
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
            )
        )
        // The secondary color and 14 sp size make the body less prominent than the 16 sp semibold
        // title.
        KimiText(
            text = state.content,
            style = TextStyle(
                color = KimiComposeTheme.colors.textSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Start,
            )
        )
    }
}
