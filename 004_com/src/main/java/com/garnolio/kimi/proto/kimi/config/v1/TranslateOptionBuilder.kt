/*
 * Mutable builder for TranslateOption. The constructor copies each field of a starting option,
 * copies the lists into new mutable lists and turns each replace into its own
 * TranslateReplaceBuilder, so edits here leave the source untouched.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.newBuilder

public class TranslateOptionBuilder(
    option: TranslateOption = TranslateOption(),
) {
    public var autoLanguagePrompt: CharSequence = option.autoLanguagePrompt

    public var prompt: CharSequence = option.prompt

    public var name: CharSequence = option.name

    public var style: TranslateStyle = option.style

    public var targetLanguages: MutableList<String> = option.targetLanguages.toMutableList()

    public var sourceLanguages: MutableList<String> = option.sourceLanguages.toMutableList()

    public var replaces: MutableList<TranslateReplaceBuilder> = option.replaces.map { it.newBuilder() }.toMutableList()

    /**
     * Text fields become Strings and lists are snapshotted with toList. Later edits to the builder
     * therefore don't change an option that was already built.
     */
    public fun build(): TranslateOption = TranslateOption(
        autoLanguagePrompt = autoLanguagePrompt.toString(),
        prompt = prompt.toString(),
        name = name.toString(),
        style = style,
        targetLanguages = targetLanguages.toList(),
        sourceLanguages = sourceLanguages.toList(),
        replaces = replaces.map { it.build() },
    )
}
