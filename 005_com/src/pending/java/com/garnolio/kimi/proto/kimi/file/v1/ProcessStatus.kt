/*
 * Enumerates processing states, each with a fixed integer number, for use with kotlinx
 * serialization. The nested Serializer passes EnumKSerializer the generated serializer, all
 * entries and forNumber.
 */
package com.garnolio.kimi.proto.kimi.file.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@KeepGeneratedSerializer
@Serializable(with = ProcessStatus.Serializer::class)
enum class ProcessStatus(val number: Int) {
    PROCESS_STATUS_UNSPECIFIED(0),
    PROCESS_STATUS_PENDING(1),
    PROCESS_STATUS_PROCESSING(2),
    PROCESS_STATUS_SUCCESS(3),
    PROCESS_STATUS_FAILED(4),
    UNRECOGNIZED(-1);

    class Serializer :
        EnumKSerializer<ProcessStatus>(generatedSerializer(), ProcessStatus.entries, ProcessStatus.Companion::forNumber)

    companion object {
        // Unknown numbers map to UNRECOGNIZED.
        fun forNumber(value: Int): ProcessStatus = when (value) {
            0 -> PROCESS_STATUS_UNSPECIFIED
            1 -> PROCESS_STATUS_PENDING
            2 -> PROCESS_STATUS_PROCESSING
            3 -> PROCESS_STATUS_SUCCESS
            4 -> PROCESS_STATUS_FAILED
            else -> UNRECOGNIZED
        }
    }
}
