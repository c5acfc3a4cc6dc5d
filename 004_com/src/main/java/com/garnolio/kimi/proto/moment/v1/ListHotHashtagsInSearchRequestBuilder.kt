/*
 * Produces requests: each build call returns a new instance that holds only default values.
 */
package com.garnolio.kimi.proto.moment.v1

class ListHotHashtagsInSearchRequestBuilder(
    request: ListHotHashtagsInSearchRequest = ListHotHashtagsInSearchRequest(),
) {
    fun build(): ListHotHashtagsInSearchRequest {
        return ListHotHashtagsInSearchRequest()
    }
}
