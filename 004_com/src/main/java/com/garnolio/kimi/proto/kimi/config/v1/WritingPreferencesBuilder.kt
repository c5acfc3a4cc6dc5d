/*
 * Offers mutable builders for WritingPreferences and its nested Type, Replace and Option messages.
 * Each builder copies its fields from a wire value, empty by default. Nested lists hold child
 * builders. build() walks the tree from the top down and turns each child back into an immutable
 * message.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences.Option
import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences.Replace
import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences.Type
import com.garnolio.kimi.proto.newBuilder

@StabilityInferred(parameters = 0)
public class WritingPreferencesBuilder(
  wire: WritingPreferences = WritingPreferences()
) {
  /**
   * CharSequence accepts mutable text such as a StringBuilder. build() converts it with
   * toString(), so later edits to that object do not reach a message that was already built.
   */
  public var defaultTypePrompt: CharSequence = wire.defaultTypePrompt

  /**
   * Each wire Type becomes its own TypeBuilder through newBuilder, so nested entries can be edited
   * in place; build() rebuilds them in list order.
   */
  public var types: MutableList<TypeBuilder> = wire.types.map(Type::newBuilder).toMutableList()

  public fun build(): WritingPreferences = WritingPreferences(
    defaultTypePrompt = defaultTypePrompt.toString(),
    types = types.map(TypeBuilder::build),
  )

  @StabilityInferred(parameters = 0)
  public class ReplaceBuilder(
    wire: Replace = Replace()
  ) {
    public var genre: CharSequence = wire.genre

    public var prompt: CharSequence = wire.prompt

    public fun build(): Replace = Replace(
      genre = genre.toString(),
      prompt = prompt.toString(),
    )
  }

  @StabilityInferred(parameters = 0)
  public class OptionBuilder(
    wire: Option = Option()
  ) {
    public var name: CharSequence = wire.name

    public var optionType: WritingOptionType = wire.optionType

    public var prompt: CharSequence = wire.prompt

    /**
     * items is copied into a new mutable list and copied again by toList() in build(), so the
     * builder and the built Option never share one list.
     */
    public var items: MutableList<String> = wire.items.toMutableList()

    public fun build(): Option = Option(
      name = name.toString(),
      optionType = optionType,
      prompt = prompt.toString(),
      items = items.toList(),
    )
  }

  @StabilityInferred(parameters = 0)
  public class TypeBuilder(
    wire: Type = Type()
  ) {
    public var name: CharSequence = wire.name

    public var prompt: CharSequence = wire.prompt

    public var promptDefault: CharSequence = wire.promptDefault

    public var replaces: MutableList<ReplaceBuilder> = wire.replaces.map(Replace::newBuilder).toMutableList()

    public var options: MutableList<OptionBuilder> = wire.options.map(Option::newBuilder).toMutableList()

    /**
     * Child builders are built recursively here. Replaces and options keep their list order.
     */
    public fun build(): Type = Type(
      name = name.toString(),
      prompt = prompt.toString(),
      promptDefault = promptDefault.toString(),
      replaces = replaces.map(ReplaceBuilder::build),
      options = options.map(OptionBuilder::build),
    )
  }
}
