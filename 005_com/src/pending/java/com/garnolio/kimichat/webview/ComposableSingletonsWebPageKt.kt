/*
 * Holds one composable lambda, created once as a val in an object, that fills its box with a
 * column centred both ways. The column shows an error icon above a message, both in the caption
 * colour, on the secondary background. The lambda takes a WebPageState but ignores it, so the same
 * content appears for every page.
 */
package com.garnolio.kimichat.webview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.page_error_and_wait
import kimi.shared.generated.resources.web_url_error
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

internal object `ComposableSingletons$WebPageKt` {
    // Placeholder content shown when the page failed to load
    internal val `lambda$1531210488`: @Composable BoxScope.(WebPageState) -> Unit = { _ ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgGpSecondary),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is fixed at 24 dp, and its painter comes from the shared generated
            // resources like the message string below.
            Icon(
                painter = painterResource(Res.drawable.web_url_error),
                contentDescription = "delete",
                modifier = Modifier.size(24.dp),
                tint = KimiComposeTheme.colors.textCaption
            )
            // The 16 dp padding on every side keeps the text away from the icon and the screen
            // edges, and the 20 sp line height spaces wrapped lines of the 16 sp text.
            KimiText(
                text = stringResource(Res.string.page_error_and_wait),
                modifier = Modifier.padding(16.dp),
                color = KimiComposeTheme.colors.textCaption,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        }
    }
}
