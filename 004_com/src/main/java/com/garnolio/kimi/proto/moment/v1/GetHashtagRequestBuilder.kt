/*
 * Copies a request's raw string id so it can be edited and rebuilt.
 */
package com.garnolio.kimi.proto.moment.v1

class GetHashtagRequestBuilder(request: GetHashtagRequest = GetHashtagRequest()) {

    var _id = request._id

    fun build() = GetHashtagRequest(
        _id,
    )
}
