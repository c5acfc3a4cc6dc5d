/*
 * Builds a lazy log message that renders the given error only when invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

internal class ListCommentsErrorLog(val error: ErrorResponseV2): ()->String {
  override operator fun invoke() =
    "onResponse body: $error"
}
