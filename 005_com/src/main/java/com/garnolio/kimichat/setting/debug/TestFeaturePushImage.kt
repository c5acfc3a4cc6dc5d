/*
 * After a one-second suspend, submits a sample image push to KimiDataCenter.
 */
package com.garnolio.kimichat.setting.debug

import com.garnolio.kimichat.common.bus.PushItem
import com.garnolio.kimichat.data.KimiDataCenter

import kotlinx.coroutines.delay

/** 模拟图片推送：延迟 1s 后提交一条 page push。 */
suspend fun showImagePushAfterDelay() {
    // Delay is cancellable; if the calling coroutine is cancelled here, no push is submitted.
    delay(1_000)
    KimiDataCenter.showPagePush(
        PushItem(
            type = "image",
            link = "kimi://page?name=webview&push_id=kimi_activities&url=https%3A%2F%2Fassets.dev.example%2Factivities%2Fchinese-new-year-2026%3Fkflogin%3Dtrue%26hidenavbar%3Dtrue",
            imageUrl = "https://avatar.example/132"
        )
    )
}
