/*
 * Mutable builder that starts from an existing request's query.
 */
package com.garnolio.kimi.proto.moment.v1

public class SuggestSearchQueryRequestBuilder(
  request: SuggestSearchQueryRequest = SuggestSearchQueryRequest(),
) {
  public var query: CharSequence = request.query

  public fun build(): SuggestSearchQueryRequest {
    // Converts whatever CharSequence was assigned to query into a String for the immutable
    // request.
    return SuggestSearchQueryRequest(query.toString())
  }
}
