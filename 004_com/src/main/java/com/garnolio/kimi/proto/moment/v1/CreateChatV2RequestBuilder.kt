/*
 * Mutable builder seeded from an existing request: callers change its fields, then build() makes a
 * new request and leaves the seed unchanged.
 */
package com.garnolio.kimi.proto.moment.v1

class CreateChatV2RequestBuilder(
    request: CreateChatV2Request = CreateChatV2Request(),
) {
    /**
     * Text fields accept any CharSequence, and build() stores each one through toString().
     */
    var momentId: CharSequence = request.momentId
    var chatType: ChatType = request.chatType
    var chatTypeSubKey: CharSequence = request.chatTypeSubKey
    var askKimiQuestion: CharSequence = request.askKimiQuestion

    fun build(): CreateChatV2Request = CreateChatV2Request(
        momentId = this.momentId.toString(),
        chatType = this.chatType,
        chatTypeSubKey = this.chatTypeSubKey.toString(),
        askKimiQuestion = this.askKimiQuestion.toString(),
    )
}
