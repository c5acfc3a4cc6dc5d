/*
 * Wraps Ktor's kotlinx serialization converter for the given format. Serializing passes straight
 * through, but deserializing first reads the whole body as text so that a literal null body from a
 * string format can be logged and decoded as an empty object.
 */
package com.garnolio.kimichat.common.network.converter.kotlinx.serialization

import com.garnolio.kimichat.common.log.Log
import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.serialization.ContentConverter
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readText
import io.ktor.utils.io.readRemaining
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
    ): OutgoingContent? {
        return serializationConverter.serialize(contentType, charset, typeInfo, value)
    }

    override suspend fun deserialize(
        charset: Charset,
        typeInfo: TypeInfo,
        content: ByteReadChannel
    ): Any? {
        // readRemaining consumes the channel, so each branch builds a new channel from the
        // buffered text for the delegate.
        val text = content.readRemaining().readText(charset)
        //内容为 null 字符串时按空对象 {} 解析
        if (format is StringFormat && text == "null") {
            Log.e("KotlinConverter", "deserialize:json 内容为 null")
            // Example: a body of exactly null is passed on as {}, so a type whose fields all have
            // defaults decodes to a default instance.
            return serializationConverter.deserialize(charset, typeInfo, ByteReadChannel("{}"))
        } else {
            return serializationConverter.deserialize(charset, typeInfo, ByteReadChannel(text))
        }
    }
}
