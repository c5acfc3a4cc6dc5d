/*
 * Builder for the field-less request, whose build returns a fresh instance with nothing to copy.
 */
package com.garnolio.kimi.proto.moment.v1

@Suppress("unused")
class MarkReadForReminderRequestBuilder internal constructor(
    request: MarkReadForReminderRequest = MarkReadForReminderRequest(),
) {

    fun build(): MarkReadForReminderRequest {
        return MarkReadForReminderRequest(
        )
    }
}
