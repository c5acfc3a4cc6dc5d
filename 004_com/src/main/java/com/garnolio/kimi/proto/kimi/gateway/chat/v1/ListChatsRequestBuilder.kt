/*
 * Gives a mutable copy of a ListChatsRequest: the constructor loads each field from the given
 * request, and build converts the CharSequence fields back to Strings in a new request.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ListChatsRequestBuilder(request: ListChatsRequest = ListChatsRequest()) {

    var `_projectId`: CharSequence? = request.`_projectId`
    var `_query`: CharSequence? = request.`_query`
    var `_kimiPlusId`: CharSequence? = request.`_kimiPlusId`
    var `_withMessageContent`: Boolean? = request.`_withMessageContent`
    var pageSize: Int = request.pageSize
    var pageToken: CharSequence = request.pageToken

    /**
     * Null optional fields stay null, so the built request's has-flags match the builder's state.
     */
    fun build()= ListChatsRequest(
        `_projectId` = `_projectId`?.toString(),
        `_query` = `_query`?.toString(),
        `_kimiPlusId` = `_kimiPlusId`?.toString(),
        `_withMessageContent` = `_withMessageContent`,
        pageSize = pageSize,
        pageToken = pageToken.toString(),
    )
}
