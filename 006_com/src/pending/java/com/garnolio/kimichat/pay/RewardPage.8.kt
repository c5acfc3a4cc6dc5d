/*
 * Defines two private composable buttons for the reward page, each sized to fill the width at 56dp
 * tall with 32dp side insets and corners clipped at 16dp so they line up when stacked. The caller
 * supplies isShow and onClick for each button. ReplaceButton draws an outlined button with an icon
 * and a label. UpgradeButton hands its look to KimiButton through a KimiButtonStyle.
 */
package com.garnolio.kimichat.pay

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiText
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.change_another_one
import kimi.composeapp.generated.resources.goto_upgrade
import kimi.composeapp.generated.resources.icon_circle
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Outlined button that stays visible but faded and disabled when isShow is false.
@Composable
private fun ReplaceButton(
    isShow:Boolean = true,
    text: String = stringResource(Res.string.change_another_one),
    onClick: () -> Unit = {}
) {
    // remember keeps the same MutableInteractionSource across recompositions, so press and focus
    // state is not lost when isShow or text changes.
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters here: padding comes before clip and border, so the rounded clip and
    // the 1dp border wrap the inset area rather than the full width. The disabled colors match the
    // enabled ones, so the 0.2 alpha is the only visual sign of the disabled state. Zero
    // contentPadding lets the inner Row take the whole button.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .alpha(if(isShow) 1f else 0.2f)
            .padding(start = 32.dp, top = 0.dp, end = 32.dp, bottom = 0.dp)
            .clip(RoundedCornerShape(16.dp))
            .border(width = 1.dp, color = KimiComposeTheme.colors.iconFloat, shape = RoundedCornerShape(16.dp)),
        enabled = isShow,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = KimiComposeTheme.colors.iconFloat,
            containerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = KimiComposeTheme.colors.iconFloat,
        ),
        contentPadding = PaddingValues(0.dp),
        interactionSource = interactionSource
    ) {
        // The Row centers the icon, gap and label as one group across the button's width.
        Row(modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center) {
            // The 12dp start padding on the 24dp icon pushes the centered group slightly right of
            // the true center.
            Image(modifier = Modifier.padding(start = 12.dp, top = 0.dp, end = 0.dp, bottom = 0.dp).size(24.dp).align(Alignment.CenterVertically), painter = painterResource(Res.drawable.icon_circle),
                contentDescription = "image_replace"
            )
            // This puts a fixed 8dp gap between the icon and the label.
            Spacer(Modifier.width(8.dp))
            // The label is given the theme's textPrimary color in its own style, which is separate
            // from the button's iconFloat contentColor.
            KimiText( modifier = Modifier.align(Alignment.CenterVertically),
                text = text,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                )
            )
        }
    }

}

/**
 * In UpgradeButton, isShow only sets showShadow in the style; unlike ReplaceButton, the button is
 * never faded or disabled.
 */
@Composable
private fun UpgradeButton(isShow:Boolean = true,
    onClick: () -> Unit = {}){
    // The label always comes from the goto_upgrade resource, since there is no text parameter to
    // override it.
    KimiButton(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(start = 32.dp, top = 0.dp, end = 32.dp, bottom = 0.dp)
            .clip(RoundedCornerShape(16.dp)),
        style = KimiButtonStyle(
            text = stringResource(Res.string.goto_upgrade),
            showShadow = isShow
        ),
        onClick = onClick)
}
