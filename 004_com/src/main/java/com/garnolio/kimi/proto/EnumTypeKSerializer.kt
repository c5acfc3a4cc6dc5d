/*
 * Encodes EnumType values as their number, or as their name when the number is negative, and
 * decodes them through the companion's lookups. JSON input is read as a whole element, while other
 * decoders try an int first and then a string. Null maps to forNumber(0), and any
 * SerializationException maps to unrecognized() with its default arguments.
 */
package com.garnolio.kimi.proto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * ## 枚举的序列化处理逻辑
 */
public abstract class EnumTypeKSerializer<T : EnumType<T>>(
    internal val enumCompanion: EnumCompanion<T>,
) : KSerializer<T> {
    /**
     * The descriptor declares STRING even though serialize writes an int for non-negative numbers.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("EnumTypeKSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): T {
        return try {
            if (decoder is JsonDecoder) {
                val element = decoder.decodeJsonElement()
                when (element) {
                    is JsonNull -> enumCompanion.forNumber(0)
                    is JsonPrimitive -> {
                        val jsonPrimitive = element
                        // Content that is not readable as an Int, such as "FOO", is looked up with
                        // forName on the raw content.
                        val intValue = jsonPrimitive.intOrNull

                        if (intValue != null) {
                            enumCompanion.forNumber(intValue) ?: enumCompanion.forName(jsonPrimitive.content)
                        } else {
                            enumCompanion.forName(jsonPrimitive.content)
                        }
                    }
                    else -> {
                        // Arrays and objects land here, using the element's JSON text as the name.
                        enumCompanion.unrecognized(name = element.toString())
                    }
                }
            } else {
                // 非 JSON 的解码器
                if (decoder.decodeNotNullMark()) {
                    // 优先按 int 解析，失败再按字符串解析
                    runCatching { decoder.decodeInt() }.getOrNull()?.let { enumCompanion.forNumber(it) }
                        ?: runCatching { decoder.decodeString() }.getOrNull()?.let { enumCompanion.valueOf(it) }
                        ?: enumCompanion.unrecognized()
                } else {
                    enumCompanion.forNumber(0)
                }
            }
        } catch (e: SerializationException) {
            enumCompanion.unrecognized()
        }
    }

    override fun serialize(encoder: Encoder, value: T) {
        if (value.number >= 0) {
            // For example, number 2 writes 2, while a number of -1 writes the name string.
            encoder.encodeInt(value.number)
        } else {
            encoder.encodeString(value.name)
        }
    }
}
