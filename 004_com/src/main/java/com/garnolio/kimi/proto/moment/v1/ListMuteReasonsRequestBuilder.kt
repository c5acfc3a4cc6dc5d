/*
 * Mutable builder seeded from an existing request's objectType; build() creates a new request from
 * the value held at that moment.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType

class ListMuteReasonsRequestBuilder(request: ListMuteReasonsRequest = ListMuteReasonsRequest()) {
    var objectType: MuteObjectType = request.objectType

    fun build(): ListMuteReasonsRequest = ListMuteReasonsRequest(
        objectType = objectType
    )
}
