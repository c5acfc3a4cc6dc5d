package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

/**
 * ASR（自动语音识别）分段数据
 *
 * 记录分段索引、文本与是否已结束一句
 */
@Serializable
data class AsrSegmentData(
    /** 分段索引 */
    val index: Int = 0,
    /** 分段文本 */
    var text: String = "",
) {
    /** 是否已结束一句（参与序列化，但不参与 equals/hashCode/copy） */
    var sentenceEnded: Boolean = false
}
