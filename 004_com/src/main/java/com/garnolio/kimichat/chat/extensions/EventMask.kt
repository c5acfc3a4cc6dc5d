/*
 * Maps each streamed content mask key to the field it names and to a merge interval, which depends
 * on whether the app runs on Harmony. Lookups go through a key map that is built once.
 */
package com.garnolio.kimichat.chat.extensions

import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.mutableEfficientMap

/**
 * 事件掩码：根据响应中的 mask 字段识别不同的流式内容类型。
 */
enum class EventMask(
    val key: String,
    val harmonyIntervalMs: Long,
    val defaultIntervalMs: Long
) {
    TOOL_ARGS("block.tool.args", 1000L, 1000L),
    ARTIFACT_CONTENT("block.artifact.content", 1000L, 1000L),
    TEXT_CONTENT("block.text.content", 500L, 500L),
    THINK_CONTENT("block.think.content", 500L, 500L);

    /**
     * This is re-evaluated on every read, so the platform check runs each time the interval is
     * requested.
     */
    val interval: Long get() = if (isHarmony()) harmonyIntervalMs else defaultIntervalMs

    companion object {
        private val KEY_MAP: Map<String, EventMask> =
            if (!isHarmony()) entries.associateBy { it.key }
            else entries.associateByTo(mutableEfficientMap<String, EventMask>()) { it.key }

        /**
         * A null or unknown key returns null.
         */
        fun fromKey(key: String?): EventMask? = KEY_MAP[key]
    }
}
