/*
 * Builds chat UI text and rows for recommended prompts. parseText splits a title around its first
 * "{{" and first "}}" and returns an AnnotatedString whose middle part is semibold and colored
 * from the item's style hint. KimiPlusRecommendPrompt reads the default KimiPlus info and the
 * message list from ChatModel, and draws each recommended prompt as a bordered, clickable row. It
 * does this only while the welcome message is the only message. Showing the rows logs one display
 * event, and each tap passes the prompt to the caller's callback before logging a click.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.welcome.model.HomeCaseItem
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_arrow_right
import org.jetbrains.compose.resources.painterResource

/**
 * 解析标题文本，处理 {{xxxx}} 格式的样式标记
 */
@Composable
private fun parseText(item: HomeCaseItem): AnnotatedString {
    // Only the first "{{" and the first "}}" are used, so any later markers stay as literal text.
    val raw = item.title
    val start = raw.indexOf("{{")
    val end = raw.indexOf("}}")

    if (start == -1 || end == -1) {
        return buildAnnotatedString { append(raw) }
    } else {
        // Worked example: "Try {{Kimi}} now" gives start=4 and end=10, so prefix is "Try ",
        // highlight is substring(6, 10) = "Kimi" and suffix is " now".
        val prefix = if (start > 0) raw.substring(0, start) else ""
        val highlight = if (start in 0..<end && end < raw.length) {
            raw.substring(start + 2, end)
        } else {
            ""
        }
        // The suffix is empty when "}}" ends the string, because nothing follows the closing
        // marker.
        val suffix = if (end > 0 && end < raw.length - 2) {
            raw.substring(end + 2)
        } else {
            ""
        }

        return buildAnnotatedString {
            append(prefix)
            // An empty marker such as "{{}}" adds no styled span, so only the prefix and suffix
            // show.
            if (highlight.isNotEmpty()) {
                // 解析高亮颜色十六进制值

                val rawColor = item.styleHint.color

                // An empty hint, or one that is not hex, falls back to the brand color.
                val colorValue = if (rawColor.isEmpty()) {
                    KimiComposeTheme.colors.textBrand
                } else {
                    // Spaces and '#' are trimmed from both ends before the value is parsed as hex.
                    // An 8-digit value above 7FFFFFFF does not fit in an Int, so it also falls
                    // back to the brand color.
                    rawColor.trim(' ', '#').toIntOrNull(16)?.let {
                        // 透明度设置为1
                        Color(it).copy(alpha = 1f)
                    } ?: KimiComposeTheme.colors.textBrand
                }

                withStyle(style = SpanStyle(
                    color = colorValue,
                    fontWeight = FontWeight.SemiBold
                )) { append(highlight) }
            }
            append(suffix)
        }
    }
}

@Composable
fun KimiPlusRecommendPrompt(
    model: ChatModel,
    item: MessageItem,
    onRecommendPromptClick: ((String) -> Unit)? = {

    },
) {
    val defaultKimiPlusInfo = model.defaultKimiPlusInfo.value

    // 是否展示 KimiPlus 推荐 Prompt
    // 对话列表只有一条消息，且是欢迎消息
    // 并且推荐 Prompt 有配置，也展示
    val showKimiPlusRecommendPrompt = model.chatMessages.value.list.size == 1 &&
            item.isWelcomeMessage() &&
            defaultKimiPlusInfo.recommendedPrompt.isNotEmpty()

    // The check is repeated on each recomposition, so the rows disappear as soon as a second
    // message joins the list.
    if (showKimiPlusRecommendPrompt) {
        // The Unit key logs the display once each time the rows enter composition, not on every
        // recomposition.
        DisposableEffect(Unit) {
            KimiPlusTracker.onKimiPlusRecommendPromptDisplayed(defaultKimiPlusInfo)
            onDispose { }
        }

        Column() {
            // Each prompt string becomes one row, drawn in list order, with a 12dp gap above the
            // border.
            defaultKimiPlusInfo.recommendedPrompt.forEach { prompt ->

                Row(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .border(
                            0.6.dp,
                            KimiComposeTheme.colors.borderNormal,
                            RoundedCornerShape(16.dp)
                        )
                        .padding(12.dp)
                        .noRippleClickable {
                            // If the callback is null, the tap is still logged.
                            onRecommendPromptClick?.invoke(prompt)
                            // 推荐 Prompt
                            KimiPlusTracker.onKimiPlusRecommendPromptClick(
                                defaultKimiPlusInfo,
                                prompt
                            )
                        },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weight without fill lets the text shrink to leave room for the arrow; long
                    // prompts are cut to two lines with an ellipsis.
                    KimiText(
                        modifier = Modifier.weight(1f, fill = false),
                        text = prompt,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            lineHeight = 20.sp,
                        ),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Icon(
                        painter = painterResource(Res.drawable.icon_arrow_right),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                        tint = KimiComposeTheme.colors.iconInvert
                    )
                }
            }
        }
    }
}
