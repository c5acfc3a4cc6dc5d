/*
 * Shows a centered privacy-consent dialog that reports the user's choice to the caller as a
 * boolean. A welcome title sits above a paragraph in which two styled segments carry string
 * annotations. Tapping a segment looks up its tag in a map of actions and opens the matching
 * agreement web page. A bottom row of two equal-width buttons passes false for disagree and true
 * for agree to the callback, and this page never dismisses itself.
 */
package com.garnolio.kimichat.login.privacy

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.model.WebPageConfig
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import org.jetbrains.compose.resources.stringResource

/**
 * onPrivacyResult is called again on each button tap, with nothing to stop repeats, so the caller
 * must ignore or dismiss after the first result.
 */
@Composable
fun PrivacyPageAndroid(model: MainViewModel, onPrivacyResult: (Boolean) -> Unit) {
    // Wraps the dialog in the shared page root, with root UI state built from the model's Android
    // state and the page tagged "PrivacyPage".
    KimiPageRoot(
        Modifier,
        rememberRootUiState(rootModel = model.collectAndroidModel()),
        PageInfo("PrivacyPage"),
    ) {
        // A full-screen masked backdrop that centers the card and covers the page below it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.surfaceMask02),
            contentAlignment = Alignment.Center,
        ) {
            // width(270.dp) comes before fillMaxWidth, so the later fill only takes the already
            // fixed 270dp and the card stays at that width. The top padding goes inside the
            // rounded background.
            Column(
                modifier = Modifier
                    .background(KimiComposeTheme.colors.bubbleSurface, shape = RoundedCornerShape(16.dp))
                    .width(270.dp)
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                KimiText(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    text = stringResource(resource = Res.string.welcome_to_kimi),
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )
                val linkColor = KimiComposeTheme.colors.textBrand
                // Each key must match a tag passed to pushStringAnnotation below, since the click
                // handler looks up annotations by these keys.
                val links = mapOf<String, () -> Unit>(
                    "model" to {
                        openWebPage(
                            config = WebPageConfig("https://app.example/user/agreement/modeluse?version=v2")
                        )
                    },
                    "user_privacy" to {
                        openWebPage(
                            config = WebPageConfig("https://app.example/user/agreement/userprivacy?version=v2")
                        )
                    }
                )
                // Only the two link segments carry annotations. The connecting word and the
                // trailing text get neither the link color nor a tag, so taps on them do nothing.
                val annotatedString = buildAnnotatedString {
                    withStyle(SpanStyle(color = linkColor)) {
                        val userService = stringResource(resource = Res.string.user_service)
                        // The annotation is pushed inside withStyle, and closing that block pops
                        // back to its own index. So the "model" tag covers just the user-service
                        // text.
                        pushStringAnnotation("model", userService)
                        append(userService)
                    }
                    append(stringResource(resource = Res.string.and))
                    withStyle(SpanStyle(color = linkColor)) {
                        val privacy = stringResource(resource = Res.string.privacy_policy)
                        // Same pattern as above: the "user_privacy" tag spans only the
                        // privacy-policy text.
                        pushStringAnnotation("user_privacy", privacy)
                        append(privacy)
                    }
                    append(stringResource(resource = Res.string.privacy_page_content_2))
                }

                // For a tap at a character offset, each tag is queried over the zero-length range
                // [offset, offset]. For example, an offset inside the first segment returns an
                // annotation only for "model", which opens the model-use page. The two tagged
                // ranges don't overlap, so one tap starts at most one action.
                ClickableText(
                    text = annotatedString,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 8.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textSecondary,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    ),
                    onClick = { offset ->
                        links.keys.forEach { tag ->
                            annotatedString.getStringAnnotations(tag, offset, offset)
                                .firstOrNull()
                                ?.apply {
                                    links[tag]?.invoke()
                                }
                        }
                    }
                )

                // Padding is applied before the background, so only the 0.5dp line is colored and
                // the 16dp gap above it stays transparent.
                Spacer(
                    Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .height(.5.dp)
                        .background(KimiComposeTheme.colors.borderNormal)
                )
                // A fixed 44dp button bar. Weight 1f on both texts splits the space around the
                // divider evenly.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // indication = null turns off the press ripple. Each button remembers its own
                    // interaction source, so the two keep separate press state.
                    KimiText(
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                onPrivacyResult(false)
                            },
                        )
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        text = stringResource(resource = Res.string.disagree),
                        color = KimiComposeTheme.colors.textInvert,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                    )

                    // A vertical 0.5dp divider that fills the row's 44dp height between the two
                    // buttons.
                    Spacer(
                        Modifier
                            .width(.5.dp)
                            .fillMaxHeight()
                            .background(KimiComposeTheme.colors.borderNormal)
                    )
                    // Agree is shown in the brand color and semibold, which sets it apart from the
                    // plain inverted-color disagree option.
                    KimiText(
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                onPrivacyResult(true)
                            },
                        )
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        text = stringResource(resource = Res.string.agree),
                        color = KimiComposeTheme.colors.textBrand,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
