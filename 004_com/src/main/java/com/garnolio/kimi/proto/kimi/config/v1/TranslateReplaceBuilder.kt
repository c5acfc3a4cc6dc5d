/*
 * Builds a TranslateReplace step by step: the fields start from a given value, and build() turns
 * each CharSequence into a String.
 */
package com.garnolio.kimi.proto.kimi.config.v1

class TranslateReplaceBuilder(replace: TranslateReplace = TranslateReplace()) {
    var sourceLanguage: CharSequence = replace.sourceLanguage

    var targetLanguage: CharSequence = replace.targetLanguage

    var prompt: CharSequence = replace.prompt

    /**
     * Each call returns a new instance, so later changes to the builder leave earlier results
     * unchanged.
     */
    fun build(): TranslateReplace =
        TranslateReplace(
            sourceLanguage = sourceLanguage.toString(),
            targetLanguage = targetLanguage.toString(),
            prompt = prompt.toString(),
        )
}
