/*
 * Has nothing to set: build() ignores the passed request and returns a new empty one.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

public class ResumeSubscriptionRequestBuilder(
  request: ResumeSubscriptionRequest = ResumeSubscriptionRequest(),
) {
  public fun build(): ResumeSubscriptionRequest = ResumeSubscriptionRequest()
}
