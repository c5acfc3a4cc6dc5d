/*
 * Builder with no fields: it ignores the source request, and build() returns a new default
 * request.
 */
package com.garnolio.kimi.proto.kimi.gateway.doodle.v1

public class ListDoodlesRequestBuilder {
    public constructor()

    public constructor(request: ListDoodlesRequest) : this()

    public fun build(): ListDoodlesRequest = ListDoodlesRequest()
}
