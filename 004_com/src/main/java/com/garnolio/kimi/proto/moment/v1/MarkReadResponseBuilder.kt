/*
 * build returns a new empty MarkReadResponse, which holds no data.
 */
package com.garnolio.kimi.proto.moment.v1

class MarkReadResponseBuilder(response: MarkReadResponse = MarkReadResponse()) {

    fun build() = MarkReadResponse()
}
