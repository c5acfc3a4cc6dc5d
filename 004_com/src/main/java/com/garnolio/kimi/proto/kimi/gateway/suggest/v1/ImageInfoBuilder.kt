package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

/**
 * Mutable copy of an ImageInfo; build() turns the CharSequence fields into Strings.
 */
public class ImageInfoBuilder(info: ImageInfo = ImageInfo()) {
  /**
   * Starts from the given info's values; any CharSequence may be set, and build() stores its
   * toString().
   */
  public var url: CharSequence = info.url

  public var thumbnailUrl: CharSequence = info.thumbnailUrl

  public fun build(): ImageInfo = ImageInfo(
    url = url.toString(),
    thumbnailUrl = thumbnailUrl.toString(),
  )
}
