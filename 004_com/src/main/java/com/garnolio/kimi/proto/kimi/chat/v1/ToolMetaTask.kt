/*
 * Holds a task's metadata as a serializable immutable record. Nullable backing fields record
 * whether worker and start time were present, which the has getters report, while the public
 * getters substitute defaults. Parsed start time and duration are computed on first read and
 * cached in transient fields, which are left out of serialization and data-class equality.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
data class ToolMetaTask(
    val msgId: kotlin.String = "",
    val name: kotlin.String = "",
    val todoList: kotlin.String = "",
    @SerialName("worker")
    val _worker: ToolSubagentWorker? = null,
    @SerialName("startTime")
    val _startTime: kotlin.String? = null,
    @SerialName("durationSeconds")
    val _durationSeconds: kotlin.String = "0",
) {
    @Transient
    private var startTimeMillisCached: Long? = null

    @Transient
    private var durationSecondsCached: Long? = null
    val worker: ToolSubagentWorker
        get() = _worker ?: ToolSubagentWorker.default

    val hasWorker: Boolean
        get() = _worker != null

    val startTime: kotlin.String
        get() = _startTime ?: "1970-01-01T00:00:00Z"

    val hasStartTime: Boolean
        get() = _startTime != null

    /**
     * The cache cannot go stale because _startTime is a val, so parsing happens at most once per
     * successful read.
     */
    val startTimeMillis: Long
        get() = startTimeMillisCached ?: _startTime.toTimeMillis().also { startTimeMillisCached = it }

    /**
     * Duration is kept as a decimal string, and text that does not parse, such as "1.5", yields 0,
     * which is also cached.
     */
    val durationSeconds: Long
        get() = durationSecondsCached ?: (_durationSeconds.toLongOrNull() ?: 0L).also { durationSecondsCached = it }

    companion object {
        @get:JvmName("getDefaultInstance")
        val default = ToolMetaTask()
        val Default: ToolMetaTask get() = default
    }
}
