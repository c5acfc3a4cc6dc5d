/*
 * Builds a GetGoodsByGroupIDRequest from an existing one and lets groupId be edited as any
 * CharSequence.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

/**
 * 依据GroupID获取商品组信息
 */
public class GetGoodsByGroupIDRequestBuilder(
  request: GetGoodsByGroupIDRequest = GetGoodsByGroupIDRequest()
) {
  public var groupId: CharSequence = request.groupId

  public fun build(): GetGoodsByGroupIDRequest {
    // Each call makes a new request, so the builder can still be changed and reused afterwards.
    return GetGoodsByGroupIDRequest(
      groupId = this@GetGoodsByGroupIDRequestBuilder.groupId.toString(),
    )
  }
}
