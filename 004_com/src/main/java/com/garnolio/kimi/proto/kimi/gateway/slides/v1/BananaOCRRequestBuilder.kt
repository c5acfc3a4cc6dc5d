/*
 * Builds a BananaOCRRequest by copying the source's imageUrl and accepting any CharSequence, which
 * build converts to a String.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

public class BananaOCRRequestBuilder(
    source: BananaOCRRequest = BananaOCRRequest(),
) {
    /**
     * Field: image_url
     *
     * 需要 ocr 的图片地址
     */
    public var imageUrl: CharSequence = source.imageUrl

    public fun build(): BananaOCRRequest = BananaOCRRequest(
        imageUrl = imageUrl.toString(),
    )
}
