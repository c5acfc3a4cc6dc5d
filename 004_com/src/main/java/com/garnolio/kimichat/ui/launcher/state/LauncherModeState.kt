/*
 * Builds the launcher's list of modes from the model configuration and keeps the selected index as
 * Compose state. The list is filled when the object is created and again on each refreshModes
 * call. down, up, setMode and reset only move currentIndex, and currentMode reads the list at that
 * index.
 */
package com.garnolio.kimichat.ui.launcher.state

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.config.v1.Model
import com.garnolio.kimichat.llm.ModelManager

@Stable
class LauncherModeState {
    var modes by mutableStateOf<List<LauncherMode>>(emptyList())
        private set
    var currentIndex by mutableStateOf(0)
        private set

    init {
        refreshModes()
    }

    /**
     * Falls back to Translate if the index is outside the list.
     */
    val currentMode: LauncherMode
        get() = modes.getOrNull(currentIndex) ?: LauncherMode.Translate

    fun refreshModes() {
        // 获取模型配置
        val modelConfig = ModelManager.modelConfig
        val availableModels = modelConfig.availableModelsList
        val modeList = mutableListOf<LauncherMode>()
        // Keeps at most the first two available models. If there are none, one model named "Kimi"
        // is used instead. Translate is always added last, so the list holds two or three entries
        // and is never empty.
        availableModels.take(2).forEach {
            modeList.add(LauncherMode.ModelMode(it))
        }
        if (modeList.isEmpty()) {
            // 如果没有可用模型，添加默认模型
            modeList.add(LauncherMode.ModelMode(Model(displayName = "Kimi")))
        }
        // 添加翻译模式
        modeList.add(LauncherMode.Translate)
        modes = modeList
        // 确保当前索引有效
        if (currentIndex >= modes.size) {
            currentIndex = 0
        }
    }

    fun down(): LauncherMode {
        // 向下切换模式
        currentIndex = (currentIndex + 1).coerceAtMost(modes.size) % modes.size
        return currentMode
    }

    fun up(): LauncherMode {
        // 向上切换模式
        currentIndex = (currentIndex - 1).coerceAtLeast(0) % modes.size
        return currentMode
    }

    fun setMode(mode: LauncherMode) {
        // Matches by equality; a mode not in the list leaves the index unchanged.
        val targetIndex = modes.indexOf(mode)
        if (targetIndex >= 0) {
            currentIndex = targetIndex
        }
    }

    fun reset() {
        // 重置到默认模式
        currentIndex = 0
    }
}
