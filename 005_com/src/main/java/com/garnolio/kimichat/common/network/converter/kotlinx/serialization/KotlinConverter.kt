/*
 * Adapts a kotlinx serialization format to Ktor's content conversion. Serializing is passed
 * straight to the wrapped converter. Deserializing first reads the whole body as text. If a string
 * format receives the literal text "null", it decodes "{}" instead, so that a value of the
 * requested type can still be built.
 */
package com.garnolio.kimichat.common.network.converter.kotlinx.serialization

import com.garnolio.kimichat.common.log.Log
import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.serialization.ContentConverter
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import io.ktor.utils.io.core.readText
import java.nio.charset.Charset
import kotlinx.serialization.SerialFormat
import kotlinx.serialization.StringFormat

class KotlinConverter(private val format: SerialFormat) : ContentConverter {
    /**
     * A single delegate built from the same format handles both directions, so request and
     * response encoding stay consistent.
     */
    private val serializationConverter = KotlinxSerializationConverter(format)
    override suspend fun serialize(
        contentType: ContentType,
        charset: Charset,
        typeInfo: TypeInfo,
        value: Any?
    ): OutgoingContent? {
        return serializationConverter.serialize(contentType, charset, typeInfo, value)
    }

    override suspend fun deserialize(
        charset: Charset,
        typeInfo: TypeInfo,
        content: ByteReadChannel
    ): Any? {
        // The channel can be read only once. The text is therefore buffered here and wrapped in a
        // fresh channel for the delegate.
        val jsonString = content.readRemaining().readText(charset)
        // Only an exact match counts. For example, "null\n" or a binary format takes the normal
        // path below.
        if (format is StringFormat && jsonString == "null") {
            Log.e(TAG) { "deserialize:json 内容为 null" }
            // 内容为 null 时改用空 json 对象解析
            return serializationConverter.deserialize(
                charset,
                typeInfo,
                ByteReadChannel("{}")
            )
        }
        return serializationConverter.deserialize(charset, typeInfo, ByteReadChannel(jsonString))
    }

    companion object {
        private const val TAG = "KotlinConverter"
    }
}
