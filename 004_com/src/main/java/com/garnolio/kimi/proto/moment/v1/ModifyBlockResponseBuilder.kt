/*
 * Editable copy of a ModifyBlockResponse; build() calls toString() on userId, fixing a
 * StringBuilder's content at that moment.
 */
package com.garnolio.kimi.proto.moment.v1

public class ModifyBlockResponseBuilder(response: ModifyBlockResponse = ModifyBlockResponse()) {
    public var userId: CharSequence = response.userId

    public var blockStatus: BlockStatus = response.blockStatus

    public fun build(): ModifyBlockResponse = ModifyBlockResponse(userId.toString(), blockStatus)
}
