/*
 * Builder whose build call returns a new empty SubmitSelectionsResponse each time.
 */
package com.garnolio.kimi.proto.moment.v1

public class SubmitSelectionsResponseBuilder(
  response: SubmitSelectionsResponse = SubmitSelectionsResponse(),
) {
  public fun build(): SubmitSelectionsResponse {
    return SubmitSelectionsResponse()
  }
}
