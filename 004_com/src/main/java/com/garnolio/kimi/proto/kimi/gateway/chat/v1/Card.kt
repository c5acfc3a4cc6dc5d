/*
 * Serializable card with a title and an abstract; both default to empty strings, so Card() is an
 * empty card, shared as one instance by the companion.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class Card(
  @SerialName("title")
  public val title: String = "",
  @SerialName("abstract")
  public val abstract: String = "",
) {
  public companion object {
    public val Default: Card = Card()
    /**
     * Java callers see this as getDefaultInstance(); it returns the same object as Default rather
     * than building a new Card.
     */
    @get:JvmName("getDefaultInstance")
    val default: Card get() = Default
  }
}
