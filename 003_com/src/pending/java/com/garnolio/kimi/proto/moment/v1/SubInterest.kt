/*
 * Serializable pair of name and domainTag strings; each may be left out on decode because it has a
 * default.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class SubInterest(
  @SerialName("name")
  public val name: String = "",
  @SerialName("domainTag")
  public val domainTag: String = "",
)
