/*
 * Builds VoteMomentResponse values; each build call returns a new instance.
 */
package com.garnolio.kimi.proto.moment.v1

public class VoteMomentResponseBuilder(
  response: VoteMomentResponse = VoteMomentResponse(),
) {
  public fun build(): VoteMomentResponse = VoteMomentResponse()
}
