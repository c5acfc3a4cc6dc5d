/*
 * Editable copy of a resume response: the constructor takes its status, and build() makes a new
 * response with the current status.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

public class ResumeSubscriptionResponseBuilder(
  response: ResumeSubscriptionResponse = ResumeSubscriptionResponse(),
) {
  public var status: ResumeSubscriptionStatus = response.status

  public fun build(): ResumeSubscriptionResponse = ResumeSubscriptionResponse(
    status = status,
  )
}
