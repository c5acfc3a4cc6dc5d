/*
 * Shows up to three homepage showcase cards below the welcome message in a chat. AssistantHomeCase
 * decides from the message and ChatModel whether cases apply. It reports each card as shown and
 * then refreshes the cached message source. It only fades the cards in while the keyboard height
 * is under 100. HomeCasesPrompts draws an optional title and one clickable card per showcase.
 * parseText turns each showcase title into styled text in which the first {{...}} segment is
 * coloured.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.localKeyboardHeight
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.utils.hexColorCode2ColorOrNull
import com.garnolio.kimichat.data.config.isAgent
import kotlinx.coroutines.launch

@Composable
private fun AssistantHomeCase(
    item: MessageItem,
    model: ChatModel,
    /**
     * 通知主页案例已经展示。
     */
    onItemShow: (MobileHomepageShowcase) -> Unit = { },
    /**
     * 用户点击了某一个案例
     */
    onItemClick: (MobileHomepageShowcase) -> Unit = { },
) {
    // 是否在首页下方显示案例
    val showCases by remember {
        // Every condition must hold: a welcome message, home cases enabled, not the community
        // home, a selected task that is not an agent, the welcome already shown and no agent
        // replay. derivedStateOf recomputes only when snapshot state read here changes.
        derivedStateOf { // 非社区相关的首页消息，才需要在这里添加首页案例
            item.isWelcomeMessage() &&
                    // 非指定助理相关的首页
                    model.showHomeCases() && !model.isCommunityHomeCase() &&
                    !model.chatTasksState.selectedTask.isAgent() &&
                    model.hasShowWelcome && !model.isAgentReplay()
        }
    }
    // take(3) keeps all cases when there are fewer than three. An empty result keeps
    // HomeCasesPrompts hidden because its visibility depends on list.isNotEmpty().
    val homeCases by remember {
        derivedStateOf {
            // 目前最多显示三张案例卡片。
            WelcomeServiceManager.getHomeCases().showcases.take(3)
        }
    }
    if (showCases) {
        val easeIn = homeCases
        // Keyed on the list, so onItemShow fires for each card once per distinct list rather than
        // on every recomposition. The effect reruns only when the list is no longer equal to the
        // previous one.
        LaunchedEffect(easeIn) {
            homeCases.forEach {
                onItemShow(it)
            }
            // The refresh is launched in mainScope rather than the effect's scope, so leaving
            // composition does not cancel it.
            mainScope.launch {
                model.splitCacheMessageSot.postValue(useCache = true)
            }
        }
    }
    // The exit uses a 10 ms fade, so the cards vanish almost at once when the keyboard opens or
    // the conditions fail. The entrance uses the default tween.
    AnimatedVisibility(
        // 仅在键盘收起时显示
        visible = showCases && localKeyboardHeight.current < 100,
        enter = fadeIn(tween()),
        exit = fadeOut(tween(10)),
    ) {
        // animateEnterExit adds a 10 ms fade to this child on top of the parent's fade.
        Box(modifier = Modifier.animateEnterExit(enter = fadeIn(tween(10)))) {
            AppUserBubble {
                // A null caseTitle suppresses the title row. The click index is ignored here.
                HomeCasesPrompts(
                    caseTitle = null,
                    list = homeCases
                ) { showcase, _ ->
                    onItemClick(showcase)
                }
            }
        }
    }
}

/**
 * 首页提问推荐
 */
@Composable
fun HomeCasesPrompts(
    caseTitle: String? = "",
    horizontalPadding: Dp = 0.dp,
    list: List<MobileHomepageShowcase>,
    onRecommendPromptShow: ((MobileHomepageShowcase) -> Unit)? = { page ->

    },
    onRecommendPromptClick: ((MobileHomepageShowcase, Int) -> Unit)? = { page, index ->

    },
) {
    // The whole block, title included, is hidden when the list is empty.
    AnimatedVisibility(
        visible = list.isNotEmpty(),
        enter = fadeIn(tween(300))
    ) {
        Box(modifier = Modifier.animateEnterExit(enter = fadeIn(tween(10)))) {
            Column(
                modifier = Modifier
                    .padding(horizontal = horizontalPadding, vertical = 14.dp)
                    .fillMaxWidth()
            ) {
                // 传入空字符串或 null 时，不显示标题
                val titleText = caseTitle?.takeIf { it.isNotEmpty() }
                // takeIf already turns an empty title into null, so this only guards against null.
                if (!titleText.isNullOrEmpty()) {
                    Text(
                        text = titleText,
                        color = LocalAppColors.current.textColorQuaternary,
                        style = MaterialTheme.typography.labelLarge,
                        modifier = Modifier.padding(bottom = 12.dp)
                    )
                }
                // onRecommendPromptShow runs during composition, so it fires again on every
                // recomposition of this block.
                list.forEachIndexed { index, model ->
                    onRecommendPromptShow?.invoke(model)
                    KimiCard(
                        shape = RoundedCornerShape(24.dp),
                        backgroundColor = LocalAppColors.current.backgroundPrimary1,
                        modifier = Modifier
                            .padding(bottom = 12.dp)
                            .clickableWithoutRipple {
                                onRecommendPromptClick?.invoke(model, index)
                            }) {
                        Row(
                            modifier = Modifier
                                .padding(vertical = 12.dp)
                                .padding(start = 16.dp, end = 12.dp)
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The title is parsed on each recomposition. Long titles are cut to
                            // two lines with an ellipsis.
                            Text(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(end = 12.dp),
                                text = parseText(model, LocalAppColors.current.textColorPrimary),
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                                color = LocalAppColors.current.textColorPrimary,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                }
            }
        }
    }
}
// Parse prompt text with highlighted segments wrapped by {{...}}
private fun parseText(prompt: MobileHomepageShowcase, basicTextColor: Color): AnnotatedString {
    // Only the first "{{" and the first "}}" are used. Later markers stay as plain text.
    val text = prompt.title
    val startIndex = text.indexOf("{{")
    val endIndex = text.indexOf("}}")
    val builder = AnnotatedString.Builder()
    return if (startIndex != -1 && endIndex != -1) {
        val beforeText = if (startIndex > 0) text.substring(0, startIndex) else ""
        // For "Try {{Kimi}} now", startIndex is 4 and endIndex is 10, so the highlighted part is
        // substring(6, 10), which is "Kimi".
        val highlightedText = if (startIndex >= 0 && startIndex < endIndex && endIndex < text.length) {
            text.substring(startIndex + 2, endIndex)
        } else {
            ""
        }
        // Text is kept only if at least one character follows "}}". In the example, endIndex 10 is
        // below 13, so afterText is " now". A title ending in "}}" yields an empty string.
        val afterText = if (endIndex > 0 && endIndex < text.length - 2) {
            text.substring(endIndex + 2)
        } else {
            ""
        }
        if (beforeText.isNotEmpty()) {
            builder.append(beforeText)
        }
        if (highlightedText.isNotEmpty()) {
            // 优先使用后端提供的颜色，否则使用默认颜色
            builder.withStyle(SpanStyle(color = prompt.styleHint.color.hexColorCode2ColorOrNull() ?: basicTextColor)) {
                append(highlightedText)
            }
        }
        if (afterText.isNotEmpty()) {
            builder.append(afterText)
        }
        builder.toAnnotatedString()
    } else {
        builder.append(text)
        builder.toAnnotatedString()
    }
}
