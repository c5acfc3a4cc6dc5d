/*
 * Mutable builder seeded from an existing category, or from an all-default one. Callers change
 * fields and then call build for a new immutable category. The source category is never modified.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.kimi.chat.v1.Scenario

class PromptCategoryBuilder(
    category: PromptCategory = PromptCategory()
) {
    /**
     * These fields accept any CharSequence, such as a StringBuilder. Build converts each to a
     * String, so later edits to that sequence don't reach categories already built.
     */
    var name: CharSequence = category.name
    var localizedName: CharSequence = category.localizedName
    var iconUrl: CharSequence = category.iconUrl
    var iconUrlDark: CharSequence = category.iconUrlDark
    var iconUrlMobile: CharSequence = category.iconUrlMobile
    var scenario: Scenario = category.scenario

    /**
     * Each call returns a fresh category from the current values, so the builder can be reused.
     */
    fun build(): PromptCategory {
        return PromptCategory(
            name = name.toString(),
            localizedName = localizedName.toString(),
            iconUrl = iconUrl.toString(),
            iconUrlDark = iconUrlDark.toString(),
            iconUrlMobile = iconUrlMobile.toString(),
            scenario = scenario,
        )
    }
}
