/*
 * Renders a centred payment-agreement row: text whose styled title opens a web page when tapped,
 * followed by an info icon.
 */
package com.garnolio.kimichat.pay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_info
import org.jetbrains.compose.resources.painterResource

// Agreement row: the highlighted agreement title opens the agreement page when tapped.
@Composable
private fun PrivacyCheckArea() {
    // Text and icon are centred both ways in the row, and the 34dp bottom padding leaves space
    // under it.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 34.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The click handler captures this same string, so the tap offsets it receives index into
        // exactly this text.
        val annotatedString = buildAnnotatedString {
            // This prefix carries no annotation, so taps on it do nothing.
            append("我已阅读同意")
            withStyle(SpanStyle(color = KimiComposeTheme.colors.textBrand)) {
                val agreement = "《Kimi 支付协议》"
                // The tag must match the one queried in onClick, and the annotation covers only
                // the title appended next.
                pushStringAnnotation("pay_privacy", agreement)
                append(agreement)
            }
        }
        // onClick receives the tapped character offset. Querying with start and end both set to
        // that offset returns the annotations covering it, so firstOrNull is non-null only for
        // taps on the title.
        ClickableText(
            text = annotatedString,
            modifier = Modifier.padding(start = 6.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            style = TextStyle(
                color = KimiComposeTheme.colors.textInvert,
                fontSize = 12.sp,
                lineHeight = 20.sp
            ),
            onClick = { offset ->
                annotatedString.getStringAnnotations("pay_privacy", offset, offset).firstOrNull()?.let {
                    // The annotation's value is never read, so any hit opens the same fixed
                    // address.
                    openWebPage("https://pay.example/user/agreement/userPrivacy/reward")
                }
            }
        )
        Icon(
            painter = painterResource(Res.drawable.icon_info),
            contentDescription = "icon_info",
            modifier = Modifier
                .size(20.dp)
                .noRippleClickable { },
            tint = KimiComposeTheme.colors.iconInvert
        )
    }
}
