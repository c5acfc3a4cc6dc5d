/*
 * Wraps a generated enum serializer so that decoding falls back to a default on unknown input,
 * using forNumber(-1) computed once at construction. Its descriptor maps names to ordinals, and
 * serialization is delegated unchanged.
 */
package com.garnolio.kimi.proto

import kotlin.enums.EnumEntries
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * ## 反序列化枚举时的处理逻辑
 * 反序列化失败时统一返回 forNumber(-1) 对应的默认值
 */
public abstract class EnumKSerializer<T : Enum<T>>(
    internal val kSerializer: KSerializer<T>,
    internal val entries: EnumEntries<T>,
    internal val forNumber: (Int) -> T,
) : KSerializer<T> {
    internal val default: T = forNumber(-1)

    public class Descriptor<T : Enum<T>>(
        private val host: EnumKSerializer<T>,
    ) : SerialDescriptor by host.kSerializer.descriptor {
        // Lookup order is a known name's index, then the name read as an integer and mapped
        // through forNumber to its ordinal, then the default's ordinal; for example "7" becomes
        // forNumber(7).ordinal.
        @ExperimentalSerializationApi
        override fun getElementIndex(name: String): Int =
            host.kSerializer.descriptor.getElementIndex(name).takeIf { it >= 0 }
                ?: name.toIntOrNull()?.let { host.forNumber(it).ordinal }
                ?: host.default.ordinal
    }

    override val descriptor: SerialDescriptor = Descriptor(this)

    override fun deserialize(decoder: Decoder): T {
        return try {
            // An index outside entries, or a decode error, gives default.
            entries.getOrNull(decoder.decodeEnum(descriptor)) ?: default
        } catch (e: SerializationException) {
            default
        }
    }

    override fun serialize(encoder: Encoder, value: T) {
        kSerializer.serialize(encoder, value)
    }
}
