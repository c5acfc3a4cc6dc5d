package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_launcher_translate
import kimi.shared.generated.resources.pc_launcher_button_clear
import kimi.shared.generated.resources.pc_launcher_button_translate
import kimi.shared.generated.resources.trash01
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The AnimatedVisibilityScope receiver means this can only be called from inside
 * AnimatedVisibility content. It shows the translate and clear actions side by side.
 */
@Composable
private fun AnimatedVisibilityScope.SourcePanelActions(
    onTranslateClick: () -> Unit,
    onTextChange: (String) -> Unit,
) {
    // 翻译按钮
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The padding comes after roundRippleClickable, so the 2dp ring sits inside the pressable,
        // rounded area. The same colour is passed for press and normal state.
        Row(
            modifier = Modifier
                .roundRippleClickable(
                    cornerRadius = 4.dp,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF2,
                    onClick = onTranslateClick,
                )
                .padding(2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With 1dp padding inside a 16dp box, the glyph draws at 14dp.
            Icon(
                painter = painterResource(Res.drawable.ic_launcher_translate),
                contentDescription = "close",
                modifier = Modifier.size(16.dp).padding(1.dp),
                tint = KimiComposeTheme.colors.labelsTertiary
            )
            Spacer(Modifier.size(3.dp))
            KimiText(
                text = stringResource(Res.string.pc_launcher_button_translate),
                modifier = Modifier.padding(end = 2.dp),
                style = TextStyle(
                    color = KimiComposeTheme.colors.labelsTertiary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 18.sp,
                ),
            )
        }
        // This 10dp gap is the only space between the two pressable areas.
        Spacer(Modifier.size(10.dp))
        // 清空按钮
        Row(
            modifier = Modifier
                .roundRippleClickable(
                    cornerRadius = 4.dp,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF2,
                    onClick = { onTextChange("") },
                )
                .padding(2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clearing has no callback of its own. It sends an empty string through onTextChange,
            // so the caller's text handler must accept "" as the cleared state.
            Icon(
                painter = painterResource(Res.drawable.trash01),
                contentDescription = "close",
                modifier = Modifier.size(16.dp).padding(1.dp),
                tint = KimiComposeTheme.colors.labelsTertiary
            )
            // This gap is 2dp, while the translate button uses 3dp.
            Spacer(Modifier.size(2.dp))
            KimiText(
                text = stringResource(Res.string.pc_launcher_button_clear),
                modifier = Modifier.padding(end = 2.dp),
                style = TextStyle(
                    color = KimiComposeTheme.colors.labelsTertiary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 18.sp,
                ),
            )
        }
    }

}
