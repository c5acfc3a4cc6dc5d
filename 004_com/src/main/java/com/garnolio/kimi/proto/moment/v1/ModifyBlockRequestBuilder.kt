/*
 * Mutable builder seeded from an existing ModifyBlockRequest; build() copies its current fields
 * into a new request.
 */
package com.garnolio.kimi.proto.moment.v1

public class ModifyBlockRequestBuilder(request: ModifyBlockRequest = ModifyBlockRequest()) {
    public var userId: CharSequence = request.userId

    public var action: BlockAction = request.action

    public fun build(): ModifyBlockRequest = ModifyBlockRequest(userId.toString(), action)
}
