/*
 * Mutable builder seeded from a request; build() copies the current id as a String into a new
 * request.
 */
package com.garnolio.kimi.proto.moment.v1

public class CreateFavoriteRequestBuilder(
  request: CreateFavoriteRequest = CreateFavoriteRequest(),
) {
  public var momentId: CharSequence = request.momentId

  public fun build(): CreateFavoriteRequest = CreateFavoriteRequest(momentId = momentId.toString())
}
