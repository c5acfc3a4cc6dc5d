/*
 * Declares the show rules as an enum whose entries carry stable numbers, and serializes it through
 * EnumKSerializer. That serializer is given the plain name-based serializer, the entry list and
 * forNumber for mapping numbers back to entries.
 */
package com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable
import kotlin.LazyThreadSafetyMode

@KeepGeneratedSerializer
@Serializable(with = ShowRule.Serializer::class)
enum class ShowRule(val number: Int) {
  SHOW_RULE_UNSPECIFIED(0),
  SHOW_RULE_ALWAYS(1),
  SHOW_RULE_ONCE(2),
  SHOW_RULE_DAILY(3),
  UNRECOGNIZED(-1);

  companion object {
    /**
     * Any number outside 0 to 3 maps to UNRECOGNIZED, so -1, 7 or -5 never throw here.
     */
    fun forNumber(`value`: Int): ShowRule = when (value) {
      0 -> SHOW_RULE_UNSPECIFIED
      1 -> SHOW_RULE_ALWAYS
      2 -> SHOW_RULE_ONCE
      3 -> SHOW_RULE_DAILY
      else -> UNRECOGNIZED
    }

    fun serializer(): KSerializer<ShowRule> = cachedSerializer

    /**
     * PUBLICATION mode may build the serializer more than once under concurrent first access, but
     * every caller sees one published instance.
     */
    private val cachedSerializer: KSerializer<ShowRule> by lazy(LazyThreadSafetyMode.PUBLICATION)
        {
      Serializer()
    }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private val cachedKeepSerializer: KSerializer<ShowRule> by lazy(LazyThreadSafetyMode.PUBLICATION)
        {
      // Builds the name-based serializer under the fully qualified serial name.
      kotlinx.serialization.internal.createSimpleEnumSerializer("com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.ShowRule",
          values())
    }

    internal fun generatedSerializer(): KSerializer<ShowRule> = cachedKeepSerializer
  }

  class Serializer : EnumKSerializer<ShowRule>(
    ShowRule.generatedSerializer(),
    ShowRule.entries,
    ShowRule.Companion::forNumber,
  )
}
