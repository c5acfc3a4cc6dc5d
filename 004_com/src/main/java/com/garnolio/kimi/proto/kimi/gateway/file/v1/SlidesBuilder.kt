/*
 * Builds a Slides from an editable name, starting from an existing Slides' name.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

public class SlidesBuilder(slides: Slides = Slides()) {

    public var name: CharSequence = slides.name

    public fun build(): Slides {
        val sdkValue = Slides(
            name = name.toString(),
        )
        return sdkValue
    }
}
