package com.garnolio.kimi.proto.google.rpc

actual class LocalizedMessageBuilder actual constructor(message: LocalizedMessage) {
  actual var locale: CharSequence = message.locale
  actual var message: CharSequence = message.message

  /**
   * Converts both CharSequence fields with toString, so any mutable buffer assigned here is copied
   * into immutable Strings at build time.
   */
  actual fun build(): LocalizedMessage =
    LocalizedMessage(locale = locale.toString(), message = message.toString())
}
