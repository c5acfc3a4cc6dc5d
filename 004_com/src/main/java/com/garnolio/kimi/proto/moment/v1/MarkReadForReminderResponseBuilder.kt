/*
 * build returns a new empty MarkReadForReminderResponse, which holds no data.
 */
package com.garnolio.kimi.proto.moment.v1

class MarkReadForReminderResponseBuilder(response: MarkReadForReminderResponse = MarkReadForReminderResponse()) {

    fun build() = MarkReadForReminderResponse()
}
