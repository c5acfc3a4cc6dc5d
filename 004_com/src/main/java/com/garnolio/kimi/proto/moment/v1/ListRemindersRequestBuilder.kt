/*
 * Builds requests; message is unused because a request carries no fields.
 */
package com.garnolio.kimi.proto.moment.v1

public class ListRemindersRequestBuilder(
  message: ListRemindersRequest = ListRemindersRequest(),
) {
  public fun build(): ListRemindersRequest = ListRemindersRequest()
}
