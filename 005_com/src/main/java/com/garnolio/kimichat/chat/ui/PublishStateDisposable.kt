/*
 * When the Compose effect is disposed, clears the shared publish state held by
 * CommunityDataCenter.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.community.CommunityDataCenter

// 创建自定义的 DisposableEffectResult 类来实现 clearPublishState 调用
class PublishStateDisposable : DisposableEffectResult {
    override fun dispose() {
        CommunityDataCenter.clearPublishState()
    }
}
