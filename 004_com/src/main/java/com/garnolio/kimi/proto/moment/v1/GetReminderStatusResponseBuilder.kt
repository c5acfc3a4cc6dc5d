/*
 * Copies a response's flag into a mutable field so it can be edited, then build creates a new
 * response from it.
 */
package com.garnolio.kimi.proto.moment.v1

public class GetReminderStatusResponseBuilder(
  response: GetReminderStatusResponse = GetReminderStatusResponse(),
) {
  public var hasUnread: Boolean = response.hasUnread

  public fun build(): GetReminderStatusResponse = GetReminderStatusResponse(
    hasUnread = this.hasUnread,
  )
}
