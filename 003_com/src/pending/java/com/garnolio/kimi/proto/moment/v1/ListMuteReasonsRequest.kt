/*
 * Serializable request carrying a MuteObjectType, which defaults to whatever
 * MuteObjectType.forNumber(0) returns when the field is absent.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取屏蔽理由列表.
 *
 * @property objectType 屏蔽对象类型.
 */
@Serializable
@Stable
data class ListMuteReasonsRequest(
  @SerialName("objectType")
  val objectType: MuteObjectType = MuteObjectType.forNumber(0),
) {
  /**
   * Read from objectType on each access rather than stored.
   */
  val objectTypeValue: Int
    @JvmName("getObjectTypeValue")
    get() = objectType.number
}
