/*
 * Request holding one scene type, serialized under the key sceneType, with a shared Default
 * instance that Java reaches as getDefaultInstance().
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.MentionableSceneType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListMentionableBotsRequest(
  @SerialName("sceneType")
  val sceneType: MentionableSceneType = MentionableSceneType.forNumber(0),
) {
  /**
   * Computed on each read with no backing field, so serialization skips it.
   */
  val sceneTypeValue: Int get() = sceneType.number

  companion object {
    val Default: ListMentionableBotsRequest = ListMentionableBotsRequest()
    @get:JvmName("getDefaultInstance")
    val default: ListMentionableBotsRequest get() = Default
  }
}
