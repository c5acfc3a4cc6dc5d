/*
 * Mutable builder that copies a prompt's content and turns it into a String on build().
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class RecommendPromptBuilder(prompt: RecommendPrompt = RecommendPrompt()) {
  var content: CharSequence = prompt.content

  fun build() = RecommendPrompt(
    content = content.toString(),
  )
}
