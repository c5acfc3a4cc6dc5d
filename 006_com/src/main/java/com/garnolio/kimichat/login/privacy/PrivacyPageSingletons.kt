/*
 * Defines three composable lambdas, each passing a drawable resource, a title and a description to
 * SplashDescItem. Their LazyItemScope parameter lets a lazy list call them directly as item
 * content.
 */
package com.garnolio.kimichat.login.privacy

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_splash_faq
import kimi.composeapp.generated.resources.icon_splash_file
import kimi.composeapp.generated.resources.icon_splash_web

/**
 * Feature description items shown in the privacy page list.
 */
object PrivacyPageSingletons {
    /**
     * Pairs the FAQ icon with the search entry. The texts are literals rather than string
     * resources, so changing them means editing this lambda.
     */
    internal val smartSearchItem: @Composable (LazyItemScope) -> Unit = {
        SplashDescItem(
            Res.drawable.icon_splash_faq,
            "智能搜索",
            "根据对话智能联网搜索信息和资料。提供各种主题的信息，如科学、历史、文化、技术等"
        )
    }

    /**
     * Uses the file icon. The description names the supported document formats.
     */
    internal val fileAnalysisItem: @Composable (LazyItemScope) -> Unit = {
        SplashDescItem(
            Res.drawable.icon_splash_file,
            "文件分析",
            "阅读分析TXT、PDF、Word、PPT、Excel 等文件，快速摘要、翻译、答疑"
        )
    }

    /**
     * Uses the web icon for the writing-assist entry.
     */
    internal val creativeAssistItem: @Composable (LazyItemScope) -> Unit = {
        SplashDescItem(
            Res.drawable.icon_splash_web,
            "辅助创作",
            "根据你提供的网址、文件、指令，帮你梳理大纲、续写文章、创作文案、撰写方案"
        )
    }
}
