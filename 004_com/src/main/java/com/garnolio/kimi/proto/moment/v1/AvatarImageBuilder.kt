/*
 * Copies an AvatarImage's url into an editable field; build converts it back to a String.
 */
package com.garnolio.kimi.proto.moment.v1

public class AvatarImageBuilder(image: AvatarImage = AvatarImage()) {
    public var url: CharSequence = image.url

    public fun build(): AvatarImage = AvatarImage(url = url.toString())
}
