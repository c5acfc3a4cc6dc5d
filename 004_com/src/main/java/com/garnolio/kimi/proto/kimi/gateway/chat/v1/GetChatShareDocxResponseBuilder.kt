/*
 * A mutable copy of a response's URL, seeded from the given response or an empty one; build()
 * turns the CharSequence into a String for a new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class GetChatShareDocxResponseBuilder(response: GetChatShareDocxResponse = GetChatShareDocxResponse()) {
    var docxUrl: CharSequence = response.docxUrl

    fun build(): GetChatShareDocxResponse {
        return GetChatShareDocxResponse(
            docxUrl = docxUrl.toString(),
        )
    }
}
