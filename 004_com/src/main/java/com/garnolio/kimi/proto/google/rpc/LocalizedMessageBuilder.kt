/*
 * Mutable builder seeded from an existing LocalizedMessage; build() turns both CharSequence fields
 * into strings.
 */
package com.garnolio.kimi.proto.google.rpc

class LocalizedMessageBuilder constructor(message: LocalizedMessage = LocalizedMessage()) {
  var locale: CharSequence = message.locale
  var message: CharSequence = message.message

  fun build(): LocalizedMessage =
    LocalizedMessage(locale = locale.toString(), message = message.toString())
}
