/*
 * On disposal, removes the "ppt_create" key so a stale refresh flag is not collected on a later
 * visit.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.SavedStateHandle

/**
 * 自定义 DisposableEffect，在组件被销毁时执行清理操作
 */
class PptCreateDisposable(
    private val savedStateHandle: SavedStateHandle?,
) : DisposableEffectResult {
    override fun dispose() {
        // 离开页面，清除缓存
        savedStateHandle?.remove<Boolean>("ppt_create")
    }
}
