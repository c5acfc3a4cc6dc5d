/*
 * Builder whose build always returns a new empty request, whatever request was passed in.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ListKimiPlusRequestBuilder(
    request: ListKimiPlusRequest = ListKimiPlusRequest()) {

    fun build(): ListKimiPlusRequest {
        return ListKimiPlusRequest()
    }

}
