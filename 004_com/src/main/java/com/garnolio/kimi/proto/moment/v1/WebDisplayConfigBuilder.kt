/*
 * Gives an editable copy of a WebDisplayConfig; build turns the text fields into Strings and
 * snapshots the categories.
 */
package com.garnolio.kimi.proto.moment.v1

public class WebDisplayConfigBuilder(
  config: WebDisplayConfig = WebDisplayConfig(),
) {
  public var defaultCategory: CharSequence = config.defaultCategory

  public var title: CharSequence = config.title

  /**
   * Copied so edits here never change the source config's list.
   */
  public var categories: MutableList<String> = config.categories.toMutableList()

  public fun build(): WebDisplayConfig = WebDisplayConfig(
      defaultCategory= defaultCategory.toString(),
      title= title.toString(),
      categories= categories.toList(),
    )
}
