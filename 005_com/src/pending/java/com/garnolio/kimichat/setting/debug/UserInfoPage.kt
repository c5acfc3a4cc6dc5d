/*
 * Renders a debug screen that shows the current session's credentials and the build-time endpoint
 * settings as selectable text. UserInfoPage puts two bordered cards into one lazy-list item.
 * UserInfo reads GlobalCookie.cookieTree and two BuildKonfig header values, and BuildInfo reads
 * BuildKonfig endpoint values. Both cards share one layout: a brand-colored 20sp title, a 4dp gap,
 * then a multi-line string. Nothing here holds state; the values are read when each card composes.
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
import androidx.compose.material3.Text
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

@Composable
fun UserInfoPage(
    modifier: Modifier = Modifier,
) {
    // The list fills the screen with 16dp padding, while the caller's modifier goes to each card
    // rather than to the list.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
    ) {
        // Both cards sit in a single item, so they compose and scroll as one unit rather than
        // lazily one by one.
        item {
            UserInfo(modifier)
            Spacer(Modifier.height(32.dp))

            BuildInfo(modifier)
        }
    }
}

@Composable
private fun UserInfo(modifier: Modifier = Modifier) {
    // Clip and border use the same 12dp rounded shape so the outline follows the clipped corners.
    // Padding comes last, so it lies inside the border.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .border(
                width = 1.dp,
                color = KimiComposeTheme.colors.borderNormal,
                shape = RoundedCornerShape(12.dp),
            )
            .padding(14.dp)
    ) {
        // The title size is set both in the span style and on KimiText.
        KimiText(buildAnnotatedString {
            withStyle(
                SpanStyle(
                    color = KimiComposeTheme.colors.textBrand,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            ) {
                append("用户信息")
            }
         }, fontSize = 20.sp)

        Spacer(Modifier.height(4.dp))
        // SelectionContainer lets the tokens and ids be selected and copied off the screen.
        SelectionContainer {
            Text(
                buildString {
                    // Each field falls back to a placeholder such as "<no-userId>" when cookieTree
                    // or that field is null, so a signed-out state still prints every line.
                    appendLine("userId: ${GlobalCookie.cookieTree?.userId ?: "<no-userId>"}")
                    appendLine("  -> accessToken: ${GlobalCookie.cookieTree?.accessToken ?: "<no-accessToken>"}")
                    appendLine("  -> refreshToken: ${GlobalCookie.cookieTree?.refreshToken ?: "<no-refreshToken>"}")
                    // expiresAt is converted with toLocalDateTime before printing; a null anywhere
                    // in that chain yields "<no-expiresAt>".
                    appendLine("  -> expiresAt: ${GlobalCookie.cookieTree?.expiresAt?.toLocalDateTime()?.toString() ?: "<no-expiresAt>"}")
                    appendLine("  -> session: ${GlobalCookie.cookieTree?.session ?: "<no-session>"}")
                    // The blank line separates the cookie values from the request header values
                    // below.
                    appendLine()
                    appendLine("user-agent: ${BuildKonfig.API_CHATBOT_USER_AGENT}")
                    appendLine("x-msh-device-id: ${BuildKonfig.API_CHATBOT_X_MSH_DEVICE_ID}")
                }
            )
        }
    }
}

@Composable
private fun BuildInfo(modifier: Modifier = Modifier) {
    // Same card frame as UserInfo: a 12dp rounded clip and border, with 14dp padding inside.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .border(
                width = 1.dp,
                color = KimiComposeTheme.colors.borderNormal,
                shape = RoundedCornerShape(12.dp),
            )
            .padding(14.dp)
    ) {
        KimiText(buildAnnotatedString {
            withStyle(
                SpanStyle(
                    color = KimiComposeTheme.colors.textBrand,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            ) {
                append("Build 信息")
            }
        }, fontSize = 20.sp)
        Spacer(Modifier.height(4.dp))

        SelectionContainer {
            Text(
                buildString {
                    // These are BuildKonfig constants fixed when the app is built, so this card
                    // shows which endpoints and default language the build was configured with.
                    appendLine("DefaultLang: ${BuildKonfig.API_CHATBOT_DEFAULT_LANG}")
                    appendLine("WebBaseURL: ${BuildKonfig.API_WEB_BASE_URL}")
                    appendLine("Webb: ${BuildKonfig.API_WEB_URI}")
                    appendLine("AppWebSocketUri: ${BuildKonfig.API_APP_WEBSOCKET_URI}")
                    appendLine("ChatbotWebSocketUri: ${BuildKonfig.API_CHATBOT_WEBSOCKET_URI}")
                }
            )
        }
    }
}
