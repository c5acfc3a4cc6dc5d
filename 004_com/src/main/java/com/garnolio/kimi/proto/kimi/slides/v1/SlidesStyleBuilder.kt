/*
 * Mutable editor for SlidesStyle: the constructor copies a message's fields, wrapping config in
 * its own builder, and build assembles a new message from them.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import com.garnolio.kimi.proto.newBuilder

public class SlidesStyleBuilder {
  public var id: CharSequence

  public var type: Type

  public var _config: SlidesStyleConfigBuilder?

  public constructor(message: SlidesStyle = SlidesStyle()) {
      this.id = message.id
      this._config = message._config?.newBuilder()
      this.type = message.type
  }

  public fun build(): SlidesStyle = SlidesStyle(
      id = id.toString(),
      _config = _config?.build(),
      type = type,
      )
}
