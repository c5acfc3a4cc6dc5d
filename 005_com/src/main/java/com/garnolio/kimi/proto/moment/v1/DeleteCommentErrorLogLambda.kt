/*
 * Builds a deferred log message, as a Function0, that shows a delete-comment request's parsed
 * error body.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2
import kotlin.jvm.functions.Function0

class DeleteCommentErrorLogLambda(
    private val errorBody: ErrorResponseV2,
) : Function0<String> {
    override fun invoke(): String {
        return "onResponse body: $errorBody"
    }
}
