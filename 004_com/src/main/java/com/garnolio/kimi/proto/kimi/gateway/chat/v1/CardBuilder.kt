/*
 * Editable copy of a Card: the fields start from the given card, and build() turns each
 * CharSequence into a String for a new Card.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class CardBuilder(
  card: Card = Card(),
) {
  public var title: CharSequence = card.title

  public var abstract: CharSequence = card.abstract

  public fun build(): Card = Card(
    title = title.toString(),
    abstract = abstract.toString(),
  )
}
