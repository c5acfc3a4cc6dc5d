package com.garnolio.kimichat.chat.stream.asr

import com.garnolio.kimichat.common.randomUUID

/**
 * 负责Asr 的出参和入参
 */
open class IAsrService(
    // 处理asr给出的结果
    val result: (String, Boolean) -> Unit,
    // 音量变化
    val amplitudeChange: (Float) -> Unit,
) {
    // 用于唯一标识Asr信息
    val recordId: String = randomUUID()

    // 开始录音
    open fun start() {
    }

    // 停止录音
    open fun stop(): Boolean {
        // The base implementation does nothing and reports false, so subclasses must override it
        // to signal a successful stop.
        return false
    }

    //停止 asr 服务
    open fun cancel(type: String) {}
}
