/*
 * Mutable builder for TranslatePreferences. Each option becomes an editable
 * TranslateOptionBuilder, and build() builds each one back into a new list.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.newBuilder

public class TranslatePreferencesBuilder(
    preferences: TranslatePreferences = TranslatePreferences(),
) {
    public var options: MutableList<TranslateOptionBuilder> = preferences.options.map { it.newBuilder() }.toMutableList()

    public fun build(): TranslatePreferences = TranslatePreferences(
        options = options.map { it.build() },
    )
}
