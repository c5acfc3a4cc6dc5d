/*
 * Empty serializable response: the transient stub stays out of serialized output.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * 提交选择响应
 */
@Serializable
@Stable
data class SubmitSelectionsResponse(
  @Transient private val stub: Int = 0,
) {
  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: SubmitSelectionsResponse = SubmitSelectionsResponse()
    /**
     * Returns the same shared instance as default, so no new object is built.
     */
    val Default: SubmitSelectionsResponse get() = default
  }
}
