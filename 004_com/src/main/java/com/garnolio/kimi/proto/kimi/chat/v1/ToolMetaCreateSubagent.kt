/*
 * Immutable serializable record of a subagent to create: its name and ordered workers, under the
 * JSON keys "name" and "workers"; a missing name decodes as an empty string.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 创建subagent
 */
@Stable
@Serializable
data class ToolMetaCreateSubagent(
    /**
     * subagent名称
     */
    @SerialName("name")
    val name: String = "",

    /**
     * 任务列表
     */
    @SerialName("workers")
    val workers: List<com.garnolio.kimi.proto.kimi.chat.v1.ToolSubagentWorker> = com.garnolio.kimi.proto.kimiListOf(),
) {
    val workersList: List<com.garnolio.kimi.proto.kimi.chat.v1.ToolSubagentWorker>
        get() = workers

    val workersCount: Int
        get() = workers.size

    companion object {
        val Default: com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaCreateSubagent =
            com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaCreateSubagent()
        /**
         * The JVM getter is renamed because Default and default would otherwise both compile to
         * getDefault and clash.
         */
        @get:JvmName("getDefaultInstance")
        val default: com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaCreateSubagent get() = Default
    }
}
