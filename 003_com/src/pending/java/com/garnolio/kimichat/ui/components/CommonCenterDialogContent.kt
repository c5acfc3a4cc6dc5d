/*
 * Renders the body of a confirmation dialog: a title, a description and a row holding Cancel and
 * Continue buttons, both of which close the dialog by setting visible to false on the shared
 * DialogState. The isCompact flag switches between a full-width, centered layout with equal-width
 * buttons and a bounded, start-aligned layout with the buttons packed to the end.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.core.DialogState

/**
 * Private, so only code in this file can call it; the caller supplies isCompact and owns the state
 * this content changes.
 */
@Composable
private fun CommonCenterDialogContent(isCompact: Boolean, state: DialogState) {
    // Compact content fills the width its parent gives; otherwise it stays between 280 and 520 dp,
    // so a wide window does not stretch the text lines.
    val contentModifier = if (isCompact) {
        Modifier.fillMaxWidth()
    } else {
        Modifier.widthIn(min = 280.dp, max = 520.dp)
    }

    // Centering the column in compact mode pairs with TextAlign.Center below, so wrapped lines
    // also center.
    Column(
        modifier = contentModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = if (isCompact) Alignment.CenterHorizontally else Alignment.Start,
    ) {
        // 标题
        BasicText(
            text = "Are you sure?",
            style = TextStyle(
                color = Color(0xFF474747),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = if (isCompact) TextAlign.Center else TextAlign.Start,
                lineHeight = 24.sp,
            ),
        )

        Spacer(Modifier.height(16.dp))

        // 描述
        BasicText(
            text = "This action cannot be undone. Choose wisely.",
            style = TextStyle(
                color = Color(0xFF9A9A9A),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = if (isCompact) TextAlign.Center else TextAlign.Start,
                lineHeight = 24.sp,
            ),
        )

        // The 24 dp gap sets the buttons further from the text than the 16 dp gap between title
        // and description.
        Spacer(Modifier.height(24.dp))

        // 操作区
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.Top,
        ) {
            // Button/Secondary: Cancel
            Box(
                modifier = (if (isCompact) Modifier.weight(1f) else Modifier)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(role = Role.Button) {
                        // Hiding the dialog is all Cancel does; clip comes before clickable, so
                        // the press ripple stays inside the rounded corners.
                        state.visible = false
                    }
                    .border(1.dp, Color(0xFFBDBDBD), RoundedCornerShape(8.dp))
                    .background(Color(0x0D000000))
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                contentAlignment = Alignment.Center,
            ) {
                // In compact mode weight(1f) splits the row between both buttons after the 8 dp
                // gap, so a 360 dp row gives each (360 - 8) / 2 = 176 dp; otherwise each button
                // wraps its label.
                BasicText(
                    text = "Cancel",
                    style = TextStyle(
                        color = Color(0xFF424242),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 24.sp,
                    ),
                )
            }

            // Button/Primary: Continue
            Box(
                modifier = (if (isCompact) Modifier.weight(1f) else Modifier)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(role = Role.Button) {
                        // Continue runs the same hide as Cancel and starts no other action here.
                        state.visible = false
                    }
                    .background(Color(0xFFE55650))
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The Box centers this label when weight widens the button beyond its text.
                BasicText(
                    text = "Continue",
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 24.sp,
                    ),
                )
            }
        }
    }
}
