/*
 * Request message carrying a single FileType, which defaults to the value for number 0. It exposes
 * the raw number as fileTypeValue and keeps one shared default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.FileType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class `GeneratePresignedURLRequest`(
    @SerialName("fileType")
    public val fileType: FileType = FileType.forNumber(0),
) {
    public val fileTypeValue: Int
        get() = fileType.number

    public companion object {
        /**
         * Built once with all defaults; default returns this same object under the JVM getter
         * getDefaultInstance.
         */
        public val Default: GeneratePresignedURLRequest = GeneratePresignedURLRequest()
        @get:JvmName("getDefaultInstance")
        val default: GeneratePresignedURLRequest get() = Default
    }
}
