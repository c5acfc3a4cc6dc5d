/*
 * Models a block whose only field is a Protobuf-style type enum, with kotlinx serialization and a
 * builder for making changed copies. Decoding goes through the custom enum serializer. Its
 * descriptor resolves either declared entry names or numeric strings to entries. An unknown
 * number, an unparseable name or a failed decode all end as UNRECOGNIZED, so reading this field
 * does not throw.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
@Stable
data class ContainerBlock(
    @SerialName("type")
    val type: Type = Type.forNumber(0),
) {
    @Serializable(with = Type.Serializer::class)
    @KeepGeneratedSerializer
    enum class Type(val number: Int) {
        TYPE_UNSPECIFIED(0),
        TYPE_AGENT(1),
        UNRECOGNIZED(-1),
        ;

        companion object {
            /**
             * Any number other than 0 or 1, including -1, maps to UNRECOGNIZED.
             */
            fun forNumber(number: Int): Type {
                return when (number) {
                    0 -> TYPE_UNSPECIFIED
                    1 -> TYPE_AGENT
                    else -> UNRECOGNIZED
                }
            }
        }

        internal class Serializer: KSerializer<Type> {
            val d = generatedSerializer()
            @OptIn(ExperimentalSerializationApi::class)
            override val descriptor: SerialDescriptor = Descriptor(d)

            override fun deserialize(decoder: Decoder): Type {
                return try {
                    // getOrNull covers an index outside entries, and the catch turns a decoding
                    // error into UNRECOGNIZED instead of failing the whole message.
                    entries.getOrNull(decoder.decodeEnum(descriptor)) ?: Type.UNRECOGNIZED
                } catch(_: SerializationException) {
                    Type.UNRECOGNIZED
                }
            }
            /**
             * Encoding is passed to the generated serializer unchanged.
             */
            override fun serialize(encoder: Encoder, value: Type) = d.serialize(encoder, value)
        }
        @OptIn(ExperimentalSerializationApi::class)
        private class Descriptor(val d: KSerializer<Type>): SerialDescriptor by d.descriptor {
            override fun getElementIndex(name: String): Int {
                if (d.descriptor.getElementIndex(name) >= 0) {
                    // Name is not an integral index.
                    return d.descriptor.getElementIndex(name)
                }
                // The integral index here is a Protobuf enum value.
                val fieldNumber = name.toIntOrNull() ?: return Type.UNRECOGNIZED.ordinal
                // For example, "1" gives TYPE_AGENT's ordinal 1, while "7" falls to UNRECOGNIZED
                // and gives ordinal 2.
                return Type.forNumber(fieldNumber).ordinal
            }
        }
    }

    /**
     * Returns the raw number, so UNRECOGNIZED reads as -1.
     */
    val typeValue: Int get() = type.number

    fun newBuilder(): Builder = Builder(this)
    /**
     * Starts from the given block's values, and build returns a new instance, leaving that block
     * unchanged.
     */
    class Builder(block: ContainerBlock = ContainerBlock()) {
        var type: Type = block.type

        fun build(): ContainerBlock = ContainerBlock(
            type = type,
        )
    }
}
