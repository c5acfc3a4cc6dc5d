/*
 * Editable form of a Card: the builder is filled from an existing message, callers edit fields or
 * lists, and build turns the current values back into a Card. The lists are fresh mutable copies
 * and buttons are held as nested builders, so edits stay inside this builder.
 */
package com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1

import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.PopupBuilder.ButtonBuilder
import com.garnolio.kimi.proto.newBuilder

public class CardBuilder public constructor(message: Card = Card()) {
  public var id: CharSequence = message.id

  public var title: CharSequence = message.title

  public var subtitle: CharSequence = message.subtitle

  public var link: CharSequence = message.link

  public var showRule: ShowRule = message.showRule

  public var priority: Int = message.priority

  public var _showStartTime: String? = message._showStartTime

  public var _showEndTime: String? = message._showEndTime

  /**
   * A new list, so adding or removing URLs here leaves the source message's list unchanged.
   */
  public var assetUrls: MutableList<String> = message.assetUrls.toMutableList()

  public var buttons: MutableList<ButtonBuilder> = message.buttons.map { it.newBuilder() }.toMutableList()

  /**
   * Each button builder is built in list order, and assetUrls is copied again so later edits to
   * this builder do not reach the returned Card.
   */
  public fun build(): Card = Card(
    id = id.toString(),
    title = title.toString(),
    subtitle = subtitle.toString(),
    link = link.toString(),
    showRule = showRule,
    priority = priority,
    _showStartTime = _showStartTime,
    _showEndTime = _showEndTime,
    assetUrls = assetUrls.toList(),
    buttons = buttons.map { it.build() },
  )
}
