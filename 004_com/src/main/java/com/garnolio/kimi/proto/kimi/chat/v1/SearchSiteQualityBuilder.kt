/*
 * Mutable builder seeded from an existing quality; build() copies the current fields into a new
 * instance.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

class SearchSiteQualityBuilder(
    quality: SearchSiteQuality = SearchSiteQuality()
) {
    var isTrustedSite: Boolean = quality.isTrustedSite
    /**
     * Accepts any CharSequence, which build() turns into a String.
     */
    var description: CharSequence = quality.description

    fun build(): SearchSiteQuality = SearchSiteQuality(
        isTrustedSite = isTrustedSite,
        description = description.toString()
    )
}
