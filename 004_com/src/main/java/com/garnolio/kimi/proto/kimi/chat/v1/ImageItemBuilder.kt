/*
 * Holds a mutable copy of an ImageItem's fields: the constructor seeds every var from the given
 * item, callers reassign any of them, and build() creates a new ImageItem from the current values.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

/**
 * With no argument it starts from ImageItem(), so each field begins at that constructor's default.
 */
public class ImageItemBuilder(item: ImageItem = ImageItem()) {
  public var id: CharSequence = item.id

  public var caption: CharSequence = item.caption

  public var state: ImageItem.State = item.state

  public var url: CharSequence = item.url

  public var originUrl: CharSequence = item.originUrl

  public var thumbnailUrl: CharSequence = item.thumbnailUrl

  public var fullSizeUrl: CharSequence = item.fullSizeUrl

  public var displaySource: CharSequence = item.displaySource

  public var width: Int = item.width

  public var height: Int = item.height

  public var source: ImageItem.Source = item.source

  public var fileId: CharSequence = item.fileId

  public var sourceSiteUrl: CharSequence = item.sourceSiteUrl

  /**
   * Each CharSequence is turned into a String with toString(), so a StringBuilder that is changed
   * after build() does not change the result; state, source, width and height pass through as they
   * are.
   */
  public fun build(): ImageItem = ImageItem(
      id = id.toString(),
      caption = caption.toString(),
      state = state,
      url = url.toString(),
      originUrl = originUrl.toString(),
      thumbnailUrl = thumbnailUrl.toString(),
      fullSizeUrl = fullSizeUrl.toString(),
      displaySource = displaySource.toString(),
      width = width,
      height = height,
      source = source,
      fileId = fileId.toString(),
      sourceSiteUrl = sourceSiteUrl.toString(),
      )
}
