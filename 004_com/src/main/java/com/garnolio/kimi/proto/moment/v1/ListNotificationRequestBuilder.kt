/*
 * Mutable builder, seeded from a given request, that produces a fresh immutable request.
 */
package com.garnolio.kimi.proto.moment.v1

public class ListNotificationRequestBuilder(
  request: ListNotificationRequest = ListNotificationRequest(),
) {
  public var idGt: CharSequence = request.idGt

  public var idLt: CharSequence = request.idLt

  public var limit: Int = request.limit

  /**
   * Text fields are converted with toString() only here, at build time.
   */
  public fun build(): ListNotificationRequest = ListNotificationRequest(
    idGt = idGt.toString(),
    idLt = idLt.toString(),
    limit = limit,
  )
}
