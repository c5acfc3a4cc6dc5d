/*
 * Mutable builder seeded from a given request or defaults; build() converts the CharSequence
 * fields with toString() into a new immutable request.
 */
package com.garnolio.kimi.proto.moment.v1

public class CreateComplaintRequestBuilder(
    request: CreateComplaintRequest = CreateComplaintRequest(),
) {
    public var objectType: ComplaintObjectType = request.objectType

    public var objectId: CharSequence = request.objectId

    public var reason: CharSequence = request.reason

    public fun build(): CreateComplaintRequest =
        CreateComplaintRequest(objectType,objectId.toString(),reason.toString())
}
