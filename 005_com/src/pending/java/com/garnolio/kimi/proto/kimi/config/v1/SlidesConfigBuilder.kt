/*
 * Builds a SlidesConfig step by step. The constructor turns each banana style of a starting config
 * into a nested BananaStyleBuilder through newBuilder. Callers then edit that list and its fields.
 * build() converts every nested builder back into a BananaStyle.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.newBuilder

class SlidesConfigBuilder(
    config: SlidesConfig = SlidesConfig(),
) {
    /**
     * The list holds builders, not styles, so entries can be edited, added or removed in place
     * before build().
     */
    var bananaStyles: MutableList<BananaStyleBuilder> = config.bananaStyles.map { newBuilder(it) }.toMutableList()

    /**
     * Each call builds fresh styles from the builders' current fields.
     */
    fun build(): SlidesConfig {
        return SlidesConfig(
            bananaStyles = bananaStyles.map { it.build() },
        )
    }

    class BananaStyleBuilder(
        style: SlidesConfig.BananaStyle = SlidesConfig.BananaStyle(),
    ) {
        /**
         * Fields take any CharSequence, such as a StringBuilder; build() fixes their text with
         * toString().
         */
        var id: CharSequence = style.id
        var name: CharSequence = style.name
        var thumbnailUrl: CharSequence = style.thumbnailUrl

        fun build(): SlidesConfig.BananaStyle {
            return SlidesConfig.BananaStyle(
                id = id.toString(),
                name = name.toString(),
                thumbnailUrl = thumbnailUrl.toString(),
            )
        }
    }
}
