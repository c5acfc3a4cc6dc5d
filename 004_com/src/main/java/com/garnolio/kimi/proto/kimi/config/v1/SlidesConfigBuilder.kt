/*
 * Turns a SlidesConfig into editable form, with one nested builder per list entry, and maps them
 * back through build() in the same order. Text fields are held as CharSequence and turned into
 * Strings only at build time.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.newBuilder

@Suppress("Deprecation_Error")
class SlidesConfigBuilder(config: SlidesConfig = SlidesConfig()) {
    @get:JvmName("getBananaStyles")
    @set:JvmName("setBananaStyles")
    var bananaStyles: List<BananaStyleBuilder> =
        config.bananaStyles.map { it.newBuilder() }.toMutableList()
    @get:JvmName("getPageLimits")
    @set:JvmName("setPageLimits")
    var pageLimits: List<PageLimitOptionBuilder> =
        config.pageLimits.map { it.newBuilder() }.toMutableList()
    /**
     * Entries are built in list order, and the order and any duplicates are kept.
     */
    fun build(): SlidesConfig = SlidesConfig(
        bananaStyles = bananaStyles.map { it.build() },
        pageLimits = pageLimits.map { it.build() },
    )
    @Suppress("Deprecation_Error")
    class BananaStyleBuilder(config: SlidesConfig.BananaStyle = SlidesConfig.BananaStyle()) {
        @get:JvmName("getId")
        @set:JvmName("setId")
        var id: CharSequence = config.id
        @get:JvmName("getName")
        @set:JvmName("setName")
        var name: CharSequence = config.name
        @get:JvmName("getThumbnailUrl")
        @set:JvmName("setThumbnailUrl")
        var thumbnailUrl: CharSequence = config.thumbnailUrl
        fun build(): SlidesConfig.BananaStyle = SlidesConfig.BananaStyle(
            id = id.toString(),
            name = name.toString(),
            thumbnailUrl = thumbnailUrl.toString(),
        )
    }
    @Suppress("Deprecation_Error")
    class PageLimitOptionBuilder(config: SlidesConfig.PageLimitOption = SlidesConfig.PageLimitOption()) {
        @get:JvmName("getValue")
        @set:JvmName("setValue")
        var value: CharSequence = config.value
        @get:JvmName("getLabel")
        @set:JvmName("setLabel")
        var label: CharSequence = config.label
        fun build(): SlidesConfig.PageLimitOption = SlidesConfig.PageLimitOption(
            value = value.toString(),
            label = label.toString(),
        )
    }
}
