/*
 * Submits a sample text push after one second, like the image variant but with a title, content
 * and icon.
 */
package com.garnolio.kimichat.setting.debug

import com.garnolio.kimichat.common.bus.PushItem
import com.garnolio.kimichat.data.KimiDataCenter

import kotlinx.coroutines.delay

/** 模拟文本推送：延迟 1s 后提交一条 page push。 */
suspend fun showTextPushAfterDelay() {
    delay(1_000)
    KimiDataCenter.showPagePush(
        PushItem(
            type = "text",
            title = "标题文案",
            content = "辅助文案".repeat(11),
            iconUrl = "https://avatar.example/132",
            link = "kimi://page?name=webview&push_id=kimi_activities&url=https%3A%2F%2Fassets.dev.example%2Factivities%2Fchinese-new-year-2026%3Fkflogin%3Dtrue%26hidenavbar%3Dtrue")
    )
}
