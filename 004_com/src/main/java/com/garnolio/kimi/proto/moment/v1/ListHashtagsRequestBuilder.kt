/*
 * ListHashtagsRequest has no settable fields, so build() just creates a new instance.
 */
package com.garnolio.kimi.proto.moment.v1

public class ListHashtagsRequestBuilder(
    request: ListHashtagsRequest = ListHashtagsRequest(),
) {
    public fun build(): ListHashtagsRequest = ListHashtagsRequest()
}
