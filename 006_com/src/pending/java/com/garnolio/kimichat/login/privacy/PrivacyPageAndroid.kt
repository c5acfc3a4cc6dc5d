/*
 * Shows a consent dialog, a rounded card centred on a dimmed full-screen backdrop, inside the
 * app's page root, and reports the user's answer through onPrivacyResult. The body text has two
 * brand-coloured titles carrying string annotations. A tap on the text looks up the annotations at
 * the tapped character offset and runs the matching action from a map keyed by the same tag
 * strings. Two buttons under a divider pass false or true to the callback. The composable holds no
 * visibility state, so the caller must hide it after a result.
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

import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

@Composable
fun PrivacyPageAndroid(model: MainViewModel, onPrivacyResult: (Boolean) -> Unit) {
    val state = rememberRootUiState(model.model)
    KimiPageRoot(
        modifier = Modifier,
        rootUiState = state,
        pageInfo = PageInfo("PrivacyPage")
    ) {
        // The box fills the page and paints the mask colour, and Alignment.Center places the card
        // in the middle of the screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.surfaceMask02),
            contentAlignment = Alignment.Center
        ) {
            // width(270.dp) comes before fillMaxWidth, so it fixes the card at 270dp and the later
            // fill only takes up those 270dp. The background comes before the padding, so the 16dp
            // top inset is painted in the card colour with rounded corners.
            Column(
                modifier = Modifier
                    .background(
                        KimiComposeTheme.colors.bubbleSurface,
                        RoundedCornerShape(16.dp)
                    )
                    .width(270.dp)
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                KimiText(
                    text = "欢迎使用 Kimi",
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    textAlign = TextAlign.Center
                )
                // These strings are the tags pushed into the annotated text and also the keys of
                // links. If a tag and its key differ, taps on that title find no action.
                val userPrivacyAnnotationLink = "user_privacy"
                val modelAnnotation = "model"
                val highlightTextStyle = KimiComposeTheme.colors.textBrand
                // remember with no keys keeps each click lambda as one instance across
                // recompositions. The map itself is rebuilt on every recomposition.
                val links = mapOf(
                    modelAnnotation to remember {
                        { openWebPage("https://agreements.example/user/agreement/modeluse") }
                    },
                    userPrivacyAnnotationLink to remember {
                        { openWebPage("https://agreements.example/user/agreement/userprivacy") }
                    }
                )
                // withStyle pops its SpanStyle when its block ends, so the connector and the
                // closing sentence fall back to the secondary colour set in the ClickableText
                // style.
                val annotatedText = buildAnnotatedString {
                    withStyle(style = SpanStyle(color = highlightTextStyle)) {
                        // The annotation value only repeats the visible title. The click handler
                        // reads just the tag, not this value.
                        pushStringAnnotation(
                            tag = modelAnnotation,
                            annotation = "《用户服务》"
                        )
                        append("《用户服务》")
                    }
                    append("和")
                    withStyle(style = SpanStyle(color = highlightTextStyle)) {
                        pushStringAnnotation(
                            tag = userPrivacyAnnotationLink,
                            annotation = "《隐私协议》"
                        )
                        append("《隐私协议》")
                    }
                    append("帮助您了解服务内容及个人信息保护方式，点击同意即表示您同意上述协议")
                }
                // ClickableText passes the character offset of the tap. For each tag, the handler
                // queries a zero-length range at that offset, and firstOrNull limits each tag to
                // one call. For example, offset 0 is the first character of 《用户服务》, which carries
                // only the "model" tag there, because the second annotation starts at index 7 (six
                // title characters plus 和). So only links["model"] runs.
                ClickableText(
                    text = annotatedText,
                    onClick = { offset ->
                        // Open the link of every tag annotated at the tapped offset
                        links.keys.forEach { tag ->
                            annotatedText
                                .getStringAnnotations(
                                    tag,
                                    start = offset,
                                    end = offset
                                )
                                .firstOrNull()
                                ?.let { range ->
                                    links[tag]?.invoke()
                                }
                        }
                    },
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textSecondary,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, start = 16.dp, end = 16.dp)
                )
                // The padding is applied before the height, so the 16dp gap sits outside the line.
                // The background comes after the height, so it paints only the 0.5dp hairline
                // across the full card width.
                Spacer(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(KimiComposeTheme.colors.borderNormal)
                )
                // The row height is fixed at 44dp. Each button's align(CenterVertically) overrides
                // the row's Top alignment for that child.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) on both buttons splits the width left after the 0.5dp divider
                    // into two equal halves.
                    KimiText(
                        text = "不同意",
                        color = KimiComposeTheme.colors.textInvert,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .clickable(interactionSource = remember {
                                // A remembered interaction source together with indication = null
                                // makes the button clickable without a ripple or pressed
                                // highlight.
                                MutableInteractionSource()
                            }, indication = null) {
                                // Reports refusal. Nothing here closes the dialog.
                                onPrivacyResult.invoke(false)
                            }
                            .weight(1f)
                            .align(Alignment.CenterVertically)
                    )
                    // fillMaxHeight stretches the vertical divider to the row's full 44dp.
                    Spacer(
                        modifier = Modifier
                            .width(0.5.dp)
                            .fillMaxHeight()
                            .background(KimiComposeTheme.colors.borderNormal)
                    )
                    KimiText(
                        text = "同意",
                        color = KimiComposeTheme.colors.textBrand,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .clickable(interactionSource = remember {
                                MutableInteractionSource()
                            }, indication = null) {
                                // Reports acceptance. The caller decides what happens next.
                                onPrivacyResult.invoke(true)
                            }
                            .weight(1f)
                            .align(Alignment.CenterVertically)
                    )
                }
            }
        }
    }
}
