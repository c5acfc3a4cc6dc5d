/*
 * Shows a consent dialog centred on a dimmed full-screen backdrop. It has a welcome title, a
 * paragraph with two tappable link phrases that open web pages, and a row of two text buttons that
 * report the choice through onPrivacyResult. Links work by tagging spans of an annotated string
 * with keys that also index a map of actions. A tap offset is then matched against those tags to
 * pick the action. The composable keeps no consent state of its own, so the callback is its only
 * output.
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
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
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

/**
 * onPrivacyResult gets false from the left button and true from the right one, once per tap.
 * Nothing here removes the dialog after a choice, so dismissing it is left to the caller.
 */
@Composable
fun PrivacyPageAndroid(
    viewModel: MainViewModel,
    onPrivacyResult: (agree: Boolean) -> Unit
) {
    // The page-root state is built from viewModel.collectAndroidModel() and remembered, so
    // KimiPageRoot keeps the same state object across recompositions.
    val rootUiState = rememberRootUiState(viewModel.collectAndroidModel())
    KimiPageRoot(
        pageInfo = PageInfo("PrivacyPage"),
        containerModifier = Modifier,
        uiState = rootUiState
    ) {
        // The backdrop fills the whole page in the mask colour and centres the dialog card both
        // ways.
        Box(
            modifier = Modifier.fillMaxSize()
                .background(KimiComposeTheme.colors.surfaceMask02),
            contentAlignment = Alignment.Center
        ) {
            // width(270.dp) fixes the constraints first, so the later fillMaxWidth only fills
            // those 270dp. The background comes before the padding, so the 16dp top gap sits
            // inside the rounded card.
            Column(
                modifier = Modifier
                    .background(
                        color = KimiComposeTheme.colors.bubbleSurface,
                        shape = RoundedCornerShape(16.dp)
                    )
                    .width(270.dp)
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,

                ) {
                KimiText(
                    text = stringResource(Res.string.welcome_to_kimi),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                // The colour is read once so both link spans share it. Because SpanStyle colour
                // overrides the paragraph colour, these phrases stand out from the
                // secondary-coloured text.
                val linkColor = KimiComposeTheme.colors.textBrand

                // The keys must equal the annotation tags pushed below; a key with no matching tag
                // can never fire. remember keeps each action lambda the same object across
                // recompositions, although the map itself is rebuilt every time.
                val linkMap = mapOf(
                    "model" to remember {
                        {
                            openWebPage(
                                WebPageConfig(
                                    url = "https://www.assistant.example/user/agreement/modeluse?version=v2"
                                )
                            )
                        }
                    },
                    "user_privacy" to remember {
                        {
                            openWebPage(
                                WebPageConfig(
                                    url = "https://www.assistant.example/user/agreement/userprivacy?version=v2"
                                )
                            )
                        }
                    }
                )

                // The resulting text has the form [user_service link][and][privacy_policy
                // link][privacy_page_content_2]. Each annotation is pushed inside withStyle, whose
                // closing pop ends the style and the annotation together. So each tag covers only
                // its own phrase: with a 4-character first phrase, offsets 0–3 carry "model".
                val annotatedString = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = linkColor,
                        )
                    ) {
                        // stringResource can be called here because buildAnnotatedString is inline
                        // and runs within this composable.
                        val modelText = stringResource(Res.string.user_service)
                        pushStringAnnotation("model", modelText)
                        append(modelText)
                    }
                    append(stringResource(Res.string.and))
                    withStyle(
                        SpanStyle(
                            color = linkColor,
                        )
                    ) {
                        val keyText = stringResource(Res.string.privacy_policy)
                        pushStringAnnotation("user_privacy", keyText)
                        append(keyText)
                    }
                    append(stringResource(Res.string.privacy_page_content_2))
                }

                // Centre alignment and secondary colour apply to the whole paragraph. Only the two
                // linked spans override the colour.
                val textStyle = TextStyle(color = KimiComposeTheme.colors.textSecondary, fontSize = 14.sp, textAlign = TextAlign.Center)

                // Opens the link whose annotation covers the tapped offset
                val onClick = remember(annotatedString) {
                    { offset: Int ->
                        linkMap.keys.forEach { key ->
                            annotatedString.getStringAnnotations(
                                key, offset, offset
                            ).firstOrNull()?.let {
                                // Every key is checked, but the two tagged ranges never overlap,
                                // so at most one action runs per tap. A tap on untagged text
                                // matches nothing and does nothing.
                                linkMap[key]?.invoke()
                            }
                        }
                    }
                }
                // ClickableText turns a tap into the character offset under the finger and passes
                // it to onClick.
                ClickableText(
                    text = annotatedString,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 8.dp),
                    style = textStyle,
                    onClick = onClick
                )
                // This draws a 0.5dp horizontal divider. The padding comes before height and
                // background, so the 16dp gap stays transparent and only the thin line is painted.
                Spacer(
                    modifier = Modifier.padding(top = 16.dp)
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(KimiComposeTheme.colors.borderNormal)
                )

                // The row is 44dp tall. The two weighted buttons split what is left after the
                // 0.5dp divider equally, for example (270 − 0.5) / 2 = 134.75dp each.
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .height(44.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    val unAgreeText = stringResource(Res.string.disagree)
                    // With indication set to null the tap shows no ripple. Remembering the
                    // interaction source keeps it stable across recompositions.
                    val unAgreeInteraction = remember { MutableInteractionSource() }
                    KimiText(
                        text = unAgreeText,
                        modifier = Modifier.clickable(
                            interactionSource = unAgreeInteraction,
                            indication = null
                        ) {
                            // Disagreeing reports false; any follow-up handling is done by the
                            // caller.
                            onPrivacyResult(false)
                        }
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        color = KimiComposeTheme.colors.textInvert,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )

                    // This vertical divider fills the row height of 44dp and separates the two
                    // buttons.
                    Spacer(
                        modifier = Modifier
                            .width(0.5.dp)
                            .fillMaxHeight()
                            .background(KimiComposeTheme.colors.borderNormal)
                    )

                    val agreeText = stringResource(Res.string.agree)
                    val agreeInteraction = remember { MutableInteractionSource() }

                    KimiText(
                        text = agreeText,
                        modifier = Modifier.clickable(
                            interactionSource = agreeInteraction,
                            indication = null
                        ) {
                            // Agreeing reports true. The button uses the brand colour and semibold
                            // weight, which sets it apart from the disagree option.
                            onPrivacyResult(true)
                        }.weight(1f)
                            .align(Alignment.CenterVertically),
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
