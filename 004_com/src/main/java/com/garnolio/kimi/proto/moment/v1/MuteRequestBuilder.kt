/*
 * Copies a MuteRequest's fields into mutable properties so they can be edited, then builds a new
 * MuteRequest from them.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType

public class MuteRequestBuilder(request: MuteRequest = MuteRequest()) {
    public var objectType: MuteObjectType = request.objectType
    public var objectId: CharSequence = request.objectId
    public var reason: CharSequence = request.reason
    /**
     * CharSequence values are turned into Strings here.
     */
    public fun build(): MuteRequest = MuteRequest (
        objectType = objectType,
        objectId = objectId.toString(),
        reason = reason.toString()
    )
}
