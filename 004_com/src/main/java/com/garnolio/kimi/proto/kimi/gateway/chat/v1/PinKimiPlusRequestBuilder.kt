/*
 * Mutable builder that copies a request's id and turns it into a String on build().
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class PinKimiPlusRequestBuilder(request: PinKimiPlusRequest = PinKimiPlusRequest()) {

  var id: CharSequence = request.id

  fun build() = PinKimiPlusRequest(
    id = id.toString(),
  )
}
