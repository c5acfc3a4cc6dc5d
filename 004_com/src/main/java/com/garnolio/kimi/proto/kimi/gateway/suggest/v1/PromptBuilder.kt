/*
 * Mutable builder seeded from an existing Prompt (empty by default), whose text fields accept any
 * CharSequence and whose category is edited through its own builder before build produces a new
 * Prompt.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.newBuilder

public class PromptBuilder(
  message: Prompt = Prompt(),
) {
  public var displayPrompt: CharSequence = message.displayPrompt

  public var displayPromptMobile: CharSequence = message.displayPromptMobile

  public var inputPrompt: CharSequence = message.inputPrompt

  /**
   * Stays null when the source has no category, so build keeps hasCategory false.
   */
  public var _category: PromptCategoryBuilder? = message._category?.newBuilder()

  /**
   * Each call takes a fresh snapshot, converting the text with toString, so later edits never
   * alter Prompts already built.
   */
  public fun build(): Prompt = Prompt(
    displayPrompt = displayPrompt.toString(),
    displayPromptMobile = displayPromptMobile.toString(),
    inputPrompt = inputPrompt.toString(),
    _category = _category?.build(),
  )
}
