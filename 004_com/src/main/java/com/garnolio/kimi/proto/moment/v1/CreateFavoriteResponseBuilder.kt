/*
 * build() always returns a fresh response, which carries no data to copy.
 */
package com.garnolio.kimi.proto.moment.v1

public class CreateFavoriteResponseBuilder(
  response: CreateFavoriteResponse = CreateFavoriteResponse(),
) {
  public fun build(): CreateFavoriteResponse = CreateFavoriteResponse()
}
