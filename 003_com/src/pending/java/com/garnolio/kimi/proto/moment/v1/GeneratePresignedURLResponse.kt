package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 生成预签名URL响应
 */
@Serializable
@Stable
data class GeneratePresignedURLResponse(

    /**
     * 预签名URL
     */
    @SerialName("uploadUrl")
    val uploadUrl: String = "",

    /**
     * 对象名
     */
    @SerialName("objectName")
    val objectName: String = "",

    /**
     * fileId
     */
    @SerialName("fileId")
    val fileId: String = ""

)
