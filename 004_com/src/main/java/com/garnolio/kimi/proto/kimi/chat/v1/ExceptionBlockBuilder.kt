/*
 * Holds an editable copy of an ExceptionBlock; a null error stays null through build().
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

class ExceptionBlockBuilder(block: ExceptionBlock = ExceptionBlock()) {
    var _error: ErrorBuilder? = block._error?.newBuilder()

    fun build(): ExceptionBlock = ExceptionBlock(
        _error = _error?.build()
    )
}
