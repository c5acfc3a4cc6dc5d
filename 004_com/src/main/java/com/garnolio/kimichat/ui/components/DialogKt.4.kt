package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
 * Body of the common centred dialog: a title line, a message line and a row of
 * two buttons that both hide the dialog.
 * When not full width, the dialog is between 280.dp and 520.dp wide.
 */
@Composable
internal fun CommonCenterDialogContent(fullWidth: Boolean, dialogState: DialogState) {
    // Full width centres both the children and the text inside each BasicText. Otherwise
    // everything is start-aligned and the width is clamped.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = if (fullWidth) Alignment.CenterHorizontally else Alignment.Start,
        modifier = if (fullWidth) {
            Modifier.fillMaxWidth()
        } else {
            Modifier
                .widthIn(min = 280.dp, max = 520.dp)
        },
    ) {

        // Text alignment follows fullWidth so the lines match the Column's alignment.
        BasicText(
            text = "Are you sure?",
            style = TextStyle(
                textAlign = if (fullWidth) TextAlign.Center else TextAlign.Start,
                color = Color(0xFF474747),
                fontSize = 16.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight.Medium
            )
        )

        Spacer(modifier = Modifier.height(16.dp))
        BasicText(
            text = "This action cannot be undone. Choose wisely.",
            style = TextStyle(
                textAlign = if (fullWidth) TextAlign.Center else TextAlign.Start,
                color = Color(0xFF9A9A9A),
                fontSize = 16.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight.Normal,
            )
        )
        Spacer(Modifier.height(24.dp))
        // In full width both buttons weigh 1f, so each gets half of the row minus the 8.dp gap; a
        // 328.dp row gives 160.dp each. Otherwise buttons keep their content width and sit packed
        // against the end edge.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth()
        ) {
            // Clip comes before clickable so the press ripple stays inside the rounded corners.
            // Padding comes after border and background, so the padded area is drawn and also
            // accepts clicks. The 0x0D alpha makes the fill about 5% black.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(role = Role.Button) {
                        // Close dialog on cancel
                        dialogState.visible = false
                    }
                    .border(
                        width = 1.dp,
                        color = Color(0xFFBDBDBD),
                        shape = RoundedCornerShape(8.dp),
                    )
                    .background(Color(0x0D000000))
                    .padding(horizontal = 14.dp, vertical = 10.dp)
                    .then(if (fullWidth) Modifier.weight(1f) else Modifier),
                contentAlignment = Alignment.Center,
            ) {
                BasicText(
                    text = "Cancel",
                    style = TextStyle(
                        color = Color(0xFF424242),
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
            // Same modifier order as Cancel but without a border, so its size differs only by the
            // missing 1.dp outline.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(role = Role.Button) {
                        // Close dialog on continue
                        dialogState.visible = false
                    }
                    .background(Color(0xFFE55650))
                    .padding(horizontal = 14.dp, vertical = 10.dp)
                    .then(if (fullWidth) Modifier.weight(1f) else Modifier),
                contentAlignment = Alignment.Center,
            ) {
                BasicText(
                    text = "Continue",
                    style = TextStyle(
                        color = Color(0XFFFFFFFF),
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
        }
    }
}
