package com.garnolio.kimi.proto.kimi.slides.v1

@Suppress(
    "NDV_DECLARING_VARS",
    "NON_FINAL_MEMBER_IN_FINAL_CLASS",
    "REMOVAL",
)
/**
 * With no argument, the builder starts from an image whose url and thumbnailUrl are both empty.
 */
public class StyleImageBuilder(
    image: StyleImage = StyleImage(),
) {
    /** URL path of the image server
    user can preview. */
    public var url: CharSequence = image.url

    /** URL path of the image thumbnail.

     */
    public var thumbnailUrl: CharSequence = image.thumbnailUrl

    /**
     * toString() copies each CharSequence at this point, so later edits to a StringBuilder set as
     * url do not change an image already built.
     */
    public fun build(): StyleImage {
        val _url = url.toString()
        val _thumbnailUrl = thumbnailUrl.toString()
        return StyleImage(
            url = _url,
            thumbnailUrl = _thumbnailUrl,
        )
    }
}
