/*
 * Wraps the kotlinx serialization converter for ktor and passes serialization straight through. On
 * deserialization it reads the whole body as text first. If the format is string based and the
 * body is exactly null, it decodes an empty object in its place.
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
    private val serializationConverter = KotlinxSerializationConverter(format)

    override suspend fun serialize(
        contentType: ContentType,
        charset: Charset,
        typeInfo: TypeInfo,
        value: Any?
    ): OutgoingContent? = serializationConverter.serialize(contentType, charset, typeInfo, value)

    override suspend fun deserialize(
        charset: Charset,
        typeInfo: TypeInfo,
        content: ByteReadChannel
    ): Any? {
        // The channel is used up here, so each path below builds a fresh ByteReadChannel from the
        // text it read.
        val json = content.readRemaining().readText(charset = charset)
        // 字符串格式的时候，如果内容为 "null" --> "{}"
        if (format is StringFormat && json == "null") {
            Log.e("KotlinConverter") { "deserialize:json 内容为 null" }
            return serializationConverter.deserialize(
                charset = charset,
                typeInfo = typeInfo,
                content = ByteReadChannel("{}")
            )
        }
        // Any other body is passed through unchanged, and that includes an empty one.
        return serializationConverter.deserialize(
            charset = charset,
            typeInfo = typeInfo,
            content = ByteReadChannel(json)
        )
    }
}
