/*
 * Builds a request that has no fields, so build always returns a new empty instance.
 */
package com.garnolio.kimi.proto.moment.v1

class GetWebConfigRequestBuilder(
    request: GetWebConfigRequest = GetWebConfigRequest()
) {

    fun build(): GetWebConfigRequest {
        return GetWebConfigRequest()
    }

}
