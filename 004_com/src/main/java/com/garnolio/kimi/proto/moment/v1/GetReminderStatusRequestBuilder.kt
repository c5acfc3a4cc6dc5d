/*
 * Ignores its argument and builds a fresh empty request, which has no fields to copy.
 */
package com.garnolio.kimi.proto.moment.v1

public class GetReminderStatusRequestBuilder(
  request: GetReminderStatusRequest = GetReminderStatusRequest(),
) {
  public fun build(): GetReminderStatusRequest = GetReminderStatusRequest()
}
