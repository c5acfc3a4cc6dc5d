/*
 * Holds a GetKimiPlusRequest's id as an editable CharSequence and turns it back into a String when
 * build creates a new request.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class GetKimiPlusRequestBuilder(request: GetKimiPlusRequest = GetKimiPlusRequest()) {

    var id: CharSequence = request.id

    fun build(): GetKimiPlusRequest {
        return GetKimiPlusRequest(
            id = id.toString()
        )
    }
}
