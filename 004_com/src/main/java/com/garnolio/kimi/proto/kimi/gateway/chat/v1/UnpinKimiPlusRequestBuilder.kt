/*
 * Copies a request's id into a mutable field, and build() turns it back into a String-id request.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class UnpinKimiPlusRequestBuilder(request: UnpinKimiPlusRequest = UnpinKimiPlusRequest()) {
  public var id: CharSequence = request.id

  public fun build(): UnpinKimiPlusRequest = UnpinKimiPlusRequest(id.toString())
}
