/*
 * Collects a card's title and abstract as editable CharSequences, starting from a given Card or a
 * fresh default one; build converts each to a String and returns a new Card.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

/**
 * 小卡缩略信息
 */
@Suppress("MemberVisibilityCanBePrivate")
public class CardBuilder(
  origin: Card = Card(),
) {
  /**
   * 标题
   */
  public var title: CharSequence = origin.title

  /**
   * 摘要
   */
  public var abstract: CharSequence = origin.`abstract`

  public fun build(): Card = Card(
    title = title.toString(),
    `abstract` = abstract.toString(),
  )
}
