/*
 * Starts from a request's idLte; build turns the CharSequence into a String.
 */
package com.garnolio.kimi.proto.moment.v1

class MarkReadRequestBuilder(request: MarkReadRequest = MarkReadRequest()) {

    var idLte: CharSequence = request.idLte

    fun build() = MarkReadRequest(
        idLte = idLte.toString(),
    )
}
