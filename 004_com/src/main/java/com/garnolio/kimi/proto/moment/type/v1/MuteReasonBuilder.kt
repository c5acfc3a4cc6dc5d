/*
 * Mutable editor seeded from a MuteReason; build turns the edited text into a new MuteReason.
 */
package com.garnolio.kimi.proto.moment.type.v1

class MuteReasonBuilder(
  reason: MuteReason = MuteReason()
) {
  var id: CharSequence = reason.id
  var content: CharSequence = reason.content

  fun build(): MuteReason {
    return MuteReason(
      id = id.toString(),
      content = content.toString()
    )
  }
}
