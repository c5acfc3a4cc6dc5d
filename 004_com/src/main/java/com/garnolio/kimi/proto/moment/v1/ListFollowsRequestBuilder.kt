/*
 * Holds a request's fields as mutable vars, seeded from an existing request, and build() copies
 * them into a new request, turning text back into String and keeping a null user id.
 */
package com.garnolio.kimi.proto.moment.v1

class ListFollowsRequestBuilder(request: ListFollowsRequest = ListFollowsRequest()) {
  var followType: FollowType = request.followType
  var pageSize: Int = request.pageSize
  var pageToken: CharSequence = request.pageToken
  var _userId: CharSequence? = request._userId

  fun build(): ListFollowsRequest = ListFollowsRequest(
    followType = followType,
    pageSize = pageSize,
    pageToken = pageToken.toString(),
    _userId = _userId?.toString(),
  )
}
