/*
 * Ignores its response argument; build() returns a fresh default response.
 */
package com.garnolio.kimi.proto.moment.v1

public class CreateComplaintResponseBuilder(
    response: CreateComplaintResponse = CreateComplaintResponse(),
) {
    public fun build(): CreateComplaintResponse = CreateComplaintResponse()
}
