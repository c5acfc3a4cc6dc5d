/*
 * Maps the kimi.wiki.v1.WikiStatus proto enum to Kotlin with a lenient kotlinx.serialization
 * serializer. Decoding resolves an index through Descriptor, which accepts a known name or a
 * numeric string mapped by forNumber. Anything else becomes UNRECOGNIZED, as does a
 * SerializationException thrown while decoding. Encoding passes every entry, UNRECOGNIZED
 * included, to the generated serializer.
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
 * Enum type: kimi.wiki.v1.WikiStatus
 */
@KeepGeneratedSerializer
@Serializable(with = WikiStatus.Serializer::class)
public enum class WikiStatus(
  public val number: Int,
) {
  WIKI_STATUS_UNSPECIFIED(0),
  WIKI_STATUS_READY(1),
  WIKI_STATUS_GENERATING(2),
  WIKI_STATUS_FAILED(3),
  /**
   * Number -1 has no branch in forNumber, so it lands here through else, like any unlisted number
   * such as 4.
   */
  UNRECOGNIZED(-1) ;

  public companion object {
    public fun forNumber(number: Int): WikiStatus = when (number) {
      0 -> WIKI_STATUS_UNSPECIFIED
      1 -> WIKI_STATUS_READY
      2 -> WIKI_STATUS_GENERATING
      3 -> WIKI_STATUS_FAILED
      else -> UNRECOGNIZED
    }
  }

  public class Descriptor(
    public val d: KSerializer<WikiStatus>,
  ) : SerialDescriptor by d.descriptor {
    // Unknown names are tried as proto numbers before falling back to UNRECOGNIZED
    override fun getElementIndex(name: String): Int = d.descriptor.getElementIndex(name)
      .takeIf { it >= 0 } ?: name.toIntOrNull()?.let {
      // Example: "2" maps to WIKI_STATUS_GENERATING, ordinal 2, while "9" maps to UNRECOGNIZED,
      // ordinal 4.
      forNumber(it).ordinal
    } ?: UNRECOGNIZED.ordinal
  }

  public class Serializer : KSerializer<WikiStatus> {
    public val d: KSerializer<WikiStatus> = generatedSerializer()

    override val descriptor: SerialDescriptor = Descriptor(d)

    override fun deserialize(decoder: Decoder): WikiStatus = try {
      entries.getOrElse(decoder.decodeEnum(descriptor)) { UNRECOGNIZED }
    } catch (_: SerializationException) {
      UNRECOGNIZED
    }

    override fun serialize(encoder: Encoder, `value`: WikiStatus) = d.serialize(encoder, value)
  }
}
