/*
 * Maps the kimi.wiki.v1.WikiScenario proto enum to Kotlin and decodes it leniently with
 * kotlinx.serialization. Serializer.deserialize gets an index from the decoder through the
 * wrapping Descriptor. That Descriptor matches a known name first, then a numeric string via
 * forNumber, and otherwise falls back to UNRECOGNIZED. Encoding is left to the generated
 * serializer.
 */
package com.garnolio.kimi.proto.kimi.wiki.v1

import kotlinx.serialization.KSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Enum type: kimi.wiki.v1.WikiScenario
 */
@KeepGeneratedSerializer
@Serializable(with = WikiScenario.Serializer::class)
public enum class WikiScenario(
  public val number: Int,
) {
  WIKI_SCENARIO_UNSPECIFIED(0),
  WIKI_SCENARIO_PROBLEM_SOLVE(1),
  UNRECOGNIZED(-1) ;

  public companion object {
    public fun forNumber(number: Int): WikiScenario = when (number) {
      0 -> WIKI_SCENARIO_UNSPECIFIED
      1 -> WIKI_SCENARIO_PROBLEM_SOLVE
      else -> UNRECOGNIZED
    }
  }

  public class Descriptor(
    public val d: KSerializer<WikiScenario>,
  ) : SerialDescriptor by d.descriptor {
    // Unknown names are tried as proto numbers before falling back to UNRECOGNIZED
    override fun getElementIndex(name: String): Int = d.descriptor.getElementIndex(name)
      .takeIf { it >= 0 } ?: name.toIntOrNull()?.let {
      // Example: the name "1" does not match any entry name, so it is parsed as 1 and yields
      // ordinal 1. The name "7" yields UNRECOGNIZED's ordinal 2.
      forNumber(it).ordinal
    } ?: UNRECOGNIZED.ordinal
  }

  public class Serializer : KSerializer<WikiScenario> {
    public val d: KSerializer<WikiScenario> = generatedSerializer()

    override val descriptor: SerialDescriptor = Descriptor(d)

    override fun deserialize(decoder: Decoder): WikiScenario = try {
      // getOrElse turns an index outside entries, such as a negative one, into UNRECOGNIZED
      // instead of throwing.
      entries.getOrElse(decoder.decodeEnum(descriptor)) { UNRECOGNIZED }
    } catch (_: SerializationException) {
      UNRECOGNIZED
    }

    override fun serialize(encoder: Encoder, `value`: WikiScenario) = d.serialize(encoder, value)
  }
}
