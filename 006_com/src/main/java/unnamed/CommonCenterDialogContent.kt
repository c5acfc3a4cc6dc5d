/*
 * Draws the body of a confirmation dialog: a title, a warning line and a Cancel/Continue button
 * row. The isCompact flag, fixed at construction, drives each layout choice: full width with
 * centered content when true, a 280–520 dp column with start-aligned content when false. The only
 * shared state is the DialogState, and both buttons set its visible flag to false, which is the
 * only effect either click has here.
 */
package unnamed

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

// ─── Common ──────────────────────────────────────────────────────────────────

internal class CommonCenterDialogContent(
    private val isCompact: Boolean,
    private val state: DialogState,
) {
    /**
     * As an operator, invoke lets a caller draw the content by calling the instance itself, and
     * like any composable it must run inside a composition.
     */
    @Composable
    operator fun invoke() {
        // Compact mode takes the whole available width; otherwise the width is held between 280
        // and 520 dp whatever the container offers.
        Column(
            modifier = if (isCompact) Modifier.fillMaxWidth() else Modifier.widthIn(min = 280.dp, max = 520.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = if (isCompact) Alignment.CenterHorizontally else Alignment.Start,
        ) {
            // Text alignment follows the same isCompact choice as the column's horizontal
            // alignment, so wrapped lines line up with the column.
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
            Spacer(modifier = Modifier.height(16.dp))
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

            // The larger gap before the buttons sets the button row apart from the two text lines.
            Spacer(modifier = Modifier.height(24.dp))
            // With spacedBy and Alignment.End, unweighted buttons sit against the right edge 8 dp
            // apart; in compact mode the weights take up all the width, so the end alignment has
            // no room to act.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                verticalAlignment = Alignment.Top,
            ) {
                // Clip comes before clickable so the press indication stays inside the rounded
                // corners, and padding comes last so the background and border cover the padded
                // area.
                val cancel = Modifier.Companion
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(role = Role.Companion.Button, onClick = { state.visible = false })
                    .border(1.dp, Color(0xFFBDBDBD), RoundedCornerShape(8.dp))
                    .background(Color(0x0D000000))
                    .padding(horizontal = 14.dp, vertical = 10.dp)
                // weight is only available in RowScope; with 1f on both buttons a compact row
                // gives each half the width left after the 8 dp gap.
                Box(
                    modifier = if (isCompact) cancel.weight(1f) else cancel,
                    contentAlignment = Alignment.Companion.Center,
                ) {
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

                // Like Cancel but with no border and a filled background; its click also only
                // hides the dialog.
                val continue_ = Modifier.Companion
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(role = Role.Companion.Button, onClick = { state.visible = false })
                    .background(Color(0xFFE55650))
                    .padding(horizontal = 14.dp, vertical = 10.dp)
                Box(
                    modifier = if (isCompact) continue_.weight(1f) else continue_,
                    contentAlignment = Alignment.Companion.Center,
                ) {
                    BasicText(
                        text = "Continue",
                        style = TextStyle(
                            color = Color.Companion.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 24.sp,
                        ),
                    )
                }
            }
        }
    }
}
