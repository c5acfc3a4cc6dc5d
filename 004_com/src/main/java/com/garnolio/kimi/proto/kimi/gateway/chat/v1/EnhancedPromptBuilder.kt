/*
 * Editable copy of an EnhancedPrompt's fields; build turns each CharSequence back into a String.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class EnhancedPromptBuilder(prompt: EnhancedPrompt = EnhancedPrompt()) {
    var id: CharSequence = prompt.id

    var userPrompt: CharSequence = prompt.userPrompt

    fun build() = EnhancedPrompt(
        id = id.toString(),
        userPrompt = userPrompt.toString(),
    )
}
