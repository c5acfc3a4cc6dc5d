/*
 * Draws the bottom controls of an upgrade page as two private composables: an upgrade button and a
 * centered agreement line followed by an info icon. The button picks its label and tap action by
 * platform, so desktop users get a hint instead of the caller's handler. The agreement line is an
 * annotated string whose bracketed protocol name has the brand color and a "pay_privacy" tag,
 * shown through ClickableText so taps can be matched to that span. The two composables share no
 * state; each reads theme colors and string resources at composition.
 */
package com.garnolio.kimichat.pay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.goto_upgrade
import kimi.shared.generated.resources.icon_info
import kimi.shared.generated.resources.payment_protocol
import kimi.shared.generated.resources.read_and_agreed
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun UpgradeButton(
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    when {
        // On desktop the upgrade can't be done here, so the button only points to the phone app
        isDesktop() -> {
            // On desktop the caller's onClick is ignored and a toast is shown, though enabled
            // still comes from the caller. Clip follows padding, so the rounded corners fall on
            // the button inset 32dp on each side, not on the full-width area.
            KimiButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(start = 32.dp, top = 0.dp, end = 32.dp)
                    .clip(RoundedCornerShape(16.dp)),
                style = KimiButtonStyle(text = "请前往手机端升级", enabled = enabled),
                onClick = {
                    showToast("请前往手机端升级~")
                }
            )
        }

        else -> {
            // Only this branch uses the localized label and forwards onClick.
            KimiButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(start = 32.dp, top = 0.dp, end = 32.dp)
                    .clip(RoundedCornerShape(16.dp)),
                style = KimiButtonStyle(text = stringResource(Res.string.goto_upgrade), enabled = enabled),
                onClick = onClick
            )
        }
    }
}

@Composable
private fun PrivacyCheckArea() {
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 34.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {

        val readAndAgree = stringResource(Res.string.read_and_agreed)
        val privacyProtocol = stringResource(Res.string.payment_protocol)
        val string1 = buildAnnotatedString {
            append(readAndAgree)
            // The index returned here marks where the brand-colored span starts.
            val styleIndex = pushStyle(SpanStyle(color = KimiComposeTheme.colors.textBrand))
            try {
                "《${privacyProtocol}》".also {
                    // The annotation stores the bracketed text itself and covers only that part,
                    // not the leading agreement text.
                    pushStringAnnotation(tag = "pay_privacy", annotation = it)
                    append(it)
                }
            } finally {
                // pop(index) ends every item pushed from that index on, so this one call closes
                // both the style and the annotation pushed after it, even if appending throws.
                pop(styleIndex)
            }
        }
        val style1 = TextStyle(
            color = KimiComposeTheme.colors.textInvert,
            fontSize = 12.sp,
            lineHeight = 20.sp
        )
        // The handler is remembered per string1 and is rebuilt only when the text changes.
        // getStringAnnotations(offset, offset) returns the annotations spanning the tapped
        // character, so a tap in the leading text returns none.
        ClickableText(
            text = string1,
            modifier = Modifier
                .padding(start = 6.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            style = style1,
            onClick = remember(string1) {
                { offset -> string1.getStringAnnotations(offset, offset).forEach {
                } }
            }
        )

        // The icon's tint uses iconInvert, the icon counterpart of the textInvert color used for
        // the text.
        Icon(
            painter = painterResource(Res.drawable.icon_info),
            contentDescription = "icon_info",
            modifier = Modifier
                .size(20.dp)
                .noRippleClickable(singleClick = false) {
                },
            tint = KimiComposeTheme.colors.iconInvert
        )
    }
}
