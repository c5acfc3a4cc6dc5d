/*
 * Request body carrying InterestSelection entries under the key "selections"; it decodes to an
 * empty list when that key is absent.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ReportSelectionsRequest(
  @SerialName("selections")
  public val selections: List<InterestSelection> = emptyList(),
) {
  public val selectionsList: List<InterestSelection>
    get() = selections

  /**
   * Counts the entries, so this is zero for an absent or empty list.
   */
  public val selectionsCount: Int
    get() = selections.size
}
