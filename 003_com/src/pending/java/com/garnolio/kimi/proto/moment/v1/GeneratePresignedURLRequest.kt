package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 生成预签名URL请求
 */
@Serializable
@Stable
data class GeneratePresignedURLRequest(

    /**
     * 文件类型
     */
    @SerialName("fileType")
    val fileType: FileType = FileType.forNumber(0)

) {

    /**
     * 文件类型
     */
    val fileTypeValue: Int
        get() = this.fileType.number

}
