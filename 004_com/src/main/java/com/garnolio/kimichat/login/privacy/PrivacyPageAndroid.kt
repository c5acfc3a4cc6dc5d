/*
 * Shows a consent card centred over a dimmed backdrop that asks the user to agree to the service
 * agreement and privacy policy, and passes the answer to the caller. The page is wrapped in
 * KimiPageRoot using root UI state built from the view model's Android model. Inside the card, a
 * title sits above a paragraph in which two tagged spans open web pages when tapped. Below the
 * paragraph, two equal-width buttons call onPrivacyResult with false or true. This composable does
 * not store the choice itself; what happens next is left to the callback.
 */
package com.garnolio.kimichat.login.privacy

import androidx.compose.foundation.background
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
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClickable
import com.garnolio.kimichat.web.WebPageConfig

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.agree
import kimi.shared.generated.resources.and
import kimi.shared.generated.resources.disagree
import kimi.shared.generated.resources.privacy_page_content_2
import kimi.shared.generated.resources.privacy_policy
import kimi.shared.generated.resources.user_service
import kimi.shared.generated.resources.welcome_to_kimi

import org.jetbrains.compose.resources.stringResource

@Composable
fun PrivacyPageAndroid(viewModel: MainViewModel, onPrivacyResult: (Boolean) -> Unit) {
    // The state is built from the view model's collected model and handed to KimiPageRoot; nothing
    // else on this page reads it.
    val uiState = rememberRootUiState(viewModel.collectAndroidModel())
    KimiPageRoot(
        modifier = Modifier,
        state = uiState,
        info = PageInfo(pageName = "PrivacyPage")
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.surfaceMask02),
            contentAlignment = Alignment.Center
        ) {
            // width(270.dp) comes before fillMaxWidth, so the card is fixed at 270dp and
            // fillMaxWidth only fills within that width. The top padding sits inside the rounded
            // background, so it spaces the title from the card's edge.
            Column(
                Modifier
                    .background(
                        color = KimiComposeTheme.colors.bubbleSurface,
                        shape = RoundedCornerShape(16.dp)
                    )
                    .width(270.dp)
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(top = 16.dp)
            ) {
                KimiText(
                    text = stringResource(Res.string.welcome_to_kimi),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                val textColor = KimiComposeTheme.colors.textBrand
                // Annotation tag -> page opened when that part of the text is clicked
                val onAnnotatedTextClick: Map<String, () -> Unit> = mapOf(
                    "model" to {
                        openWebPage(WebPageConfig("https://www.assistant.example/user/agreement/modeluse?version=v2"))
                    },
                    "user_privacy" to {
                        openWebPage(WebPageConfig("https://www.assistant.example/user/agreement/userprivacy?version=v2"))
                    }
                )
                // The text is built as linked service text, then the "and" text, then linked
                // privacy text, then the closing sentence. Only the two coloured spans carry
                // annotations.
                val annotatedText = buildAnnotatedString {
                    withStyle(SpanStyle(color = textColor)) {
                        val userServiceTxt = stringResource(Res.string.user_service)
                        // This annotation is never popped directly; it ends when withStyle pops
                        // back to its style index, which removes both entries. Because of that, it
                        // covers only userServiceTxt and not the text that follows.
                        pushStringAnnotation(tag = "model", annotation = userServiceTxt)
                        append(userServiceTxt)
                    }
                    append(stringResource(Res.string.and))
                    withStyle(SpanStyle(color = textColor)) {
                        val privacyTxt = stringResource(Res.string.privacy_policy)
                        // This is closed the same way as the one above, so its range stops at the
                        // end of privacyTxt.
                        pushStringAnnotation(tag = "user_privacy", annotation = privacyTxt)
                        append(privacyTxt)
                    }
                    append(stringResource(Res.string.privacy_page_content_2))
                }
                // The offset is the index of the tapped character in annotatedText. For example, a
                // tap on the third character of the service text gives offset 2. The "model" query
                // returns that span and opens its page, while the "user_privacy" query returns an
                // empty list. A tap on the "and" text or the closing sentence matches neither tag,
                // so nothing happens.
                ClickableText(
                    text = annotatedText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 8.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textSecondary,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    ),
                    onClick = { offset ->
                        onAnnotatedTextClick.keys.forEach { anno ->
                            annotatedText.getStringAnnotations(
                                tag = anno,
                                start = offset,
                                end = offset
                            ).firstOrNull()?.let {
                                // The two annotated ranges do not overlap, so at most one page
                                // opens per tap, even though every tag is checked.
                                onAnnotatedTextClick[anno]?.invoke()
                            }
                        }
                    }
                )

                // The top padding comes before height and background, so there is a 16dp gap above
                // a 0.5dp line that spans the card.
                Spacer(
                    Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(KimiComposeTheme.colors.borderNormal)
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp), //大按钮
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) on both buttons splits the row's width evenly around the 0.5dp
                    // divider. Tapping this half reports false, meaning the user refused.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .kimiClickable(onClick = { onPrivacyResult(false) })
                            .weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        KimiText(
                            text = stringResource(Res.string.disagree),
                            modifier = Modifier,
                            color = KimiComposeTheme.colors.textInvert,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                    // This is a vertical rule the full height of the 44dp row, separating the two
                    // buttons.
                    Spacer(
                        Modifier
                            .width(0.5.dp)
                            .fillMaxHeight()
                            .background(KimiComposeTheme.colors.borderNormal)
                    )
                    // Tapping this half reports true. It mirrors the refuse button, but its label
                    // uses the brand colour and a semi-bold weight to mark agreement.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .kimiClickable(onClick = { onPrivacyResult(true) })
                            .weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        KimiText(
                            text = stringResource(Res.string.agree),
                            modifier = Modifier,
                            color = KimiComposeTheme.colors.textBrand,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}
