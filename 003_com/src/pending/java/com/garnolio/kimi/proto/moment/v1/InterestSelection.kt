/*
 * Carries one interest choice as three serializable strings whose JSON keys match the property
 * names.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to empty strings instead of failing.
 */
@Serializable
@Stable
data class InterestSelection(
  @SerialName("interestName")
  val interestName: String = "",
  @SerialName("subInterestName")
  val subInterestName: String = "",
  @SerialName("domainTag")
  val domainTag: String = "",
)
