/*
 * Serializable page of blocked-user results that pairs a next-page token with UserInfo entries;
 * both fields have defaults, so either may be absent when decoding.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class ListBlockingsResponse(
  @SerialName("nextPageToken")
  public val nextPageToken: String = "",
  @SerialName("userInfos")
  public val userInfos: List<UserInfo> = kimiListOf(),
) {
  /**
   * Both getters read the same userInfos list and copy nothing.
   */
  public val userInfosList: List<UserInfo>
    get() = userInfos

  public val userInfosCount: Int
    get() = userInfos.size

  public companion object {
    /**
     * One shared instance with all defaults, which the getDefaultInstance getter also returns.
     */
    public val Default: ListBlockingsResponse = ListBlockingsResponse()
    @get:JvmName("getDefaultInstance")
    val default: ListBlockingsResponse get() = Default
  }
}
