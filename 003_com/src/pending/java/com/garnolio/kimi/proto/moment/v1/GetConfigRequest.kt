package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * 获取配置请求
 */
@Serializable
@Stable
data class GetConfigRequest(

    /**
     * 占位字段，不参与序列化
     */
    @Transient
    private val stub: Int = 0

)
