/*
 * Wraps an UnMuteResponse for building, and build returns a fresh default response.
 */
package com.garnolio.kimi.proto.moment.v1

public class UnMuteResponseBuilder(response: UnMuteResponse = UnMuteResponse()) {

    public fun build(): UnMuteResponse = UnMuteResponse()
}
