/*
 * Mutable builder seeded from an existing Action or defaults, whose fields build copies into a new
 * Action, turning both CharSequences into strings.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

public class ActionBuilder(
  action: Action = Action(),
) {
  public var type: Action.Type = action.type

  public var value: CharSequence = action.value

  public var extra: CharSequence = action.extra

  public fun build(): Action {
    return Action(
      type = this.type,
      value = this.value.toString(),
      extra = this.extra.toString(),
    )
  }
}
