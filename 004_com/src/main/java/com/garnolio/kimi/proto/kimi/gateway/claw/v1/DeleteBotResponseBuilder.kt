/*
 * Mutable builder seeded from a DeleteBotResponse: id accepts any CharSequence, and build() stores
 * its string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

class DeleteBotResponseBuilder(response: DeleteBotResponse = DeleteBotResponse()) {
    /**
     * ID of the Claw to delete
     */
    var id: CharSequence = response.id

    fun build(): DeleteBotResponse {
        return DeleteBotResponse(
            id = id.toString()
        )
    }
}
