/*
 * Edits a preferences value through mutable fields; build() makes a new value from them.
 */
package com.garnolio.kimi.proto.kimi.config.v1

class ImageGenPreferencesBuilder(
    preferences: ImageGenPreferences = ImageGenPreferences(),
) {
    var prompt: CharSequence = preferences.prompt
    var ratios: List<String> = preferences.ratios.toMutableList()

    /**
     * toList copies ratios, so later builder edits don't reach the result.
     */
    fun build(): ImageGenPreferences = ImageGenPreferences(
        prompt = prompt.toString(),
        ratios = ratios.toList(),
    )
}
