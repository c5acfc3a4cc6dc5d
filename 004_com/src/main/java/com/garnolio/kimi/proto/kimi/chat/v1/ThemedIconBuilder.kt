/*
 * Mutable editor seeded from a given ThemedIcon or the empty one; build() snapshots each field as
 * a String.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

public class ThemedIconBuilder(icon: ThemedIcon = ThemedIcon()) {
  public var light: CharSequence = icon.light

  public var dark: CharSequence = icon.dark

  public var tintable: CharSequence = icon.tintable

  public fun build(): ThemedIcon = ThemedIcon(light = light.toString(), dark = dark.toString(),
      tintable = tintable.toString())
}
