package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.js.KimiJsTransient
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Error body of the REST API (`/api/...`), read for 400/401 answers, e.g.
 * `{"error_type": "auth.token.invalid", "message": "...", "detail": "..."}`.
 *
 * Every field has a default, so a body with missing keys still decodes. The `detail` may come as a
 * string or as any JSON value; a non-string value is kept as its JSON text.
 */
@KimiJsTransient
@Serializable
data class ErrorResponse(
    @SerialName("error_type")
    val type: String = "",
    @SerialName("message")
    val msg: String = "",
    @Serializable(with = AnyJsonAsStringSerializer::class)
    @SerialName("detail")
    val detail: String = "",
) {
    /** The server's error kind, e.g. the anonymous chat limit (see [RemoteErrorType]). */
    val errorType: String get() = type

    /** The human-readable message of the server. */
    val message: String get() = msg

    /** The message to show: the server message, or the detail when the message is empty. */
    fun getErrorString(): String = msg.ifEmpty { detail }
}

/**
 * Error body of the connect-RPC API (`/apiv2/...`), e.g.
 * `{"code": "permission_denied", "message": "...", "details": [{"type": ..., "value": ..., "debug": {...}}]}`.
 */
@KimiJsTransient
@Serializable
data class ErrorResponseV2(
    val code: String = "",
    val message: String = "",
    val details: List<ErrorDetailContent> = emptyList(),
)

/**
 * What a failed request hands to its `onFailure` callback: the HTTP status (or -1 when the request
 * itself failed), a message for the user, and the parsed error body when the server sent one.
 */
data class KimiFailureResponse(
    val code: Int,
    val message: String,
    val errorResponse: ErrorResponse? = null,
) {
    /** The parsed error body, null when the server sent none. */
    val errData: ErrorResponse? get() = errorResponse

    /** The server's error text (message, else detail); empty when the server sent no error body. */
    val errorString: String get() = errorResponse?.getErrorString().orEmpty()
}

/**
 * Error kinds of the chat session setup. [type] is the `error_type` string that the server sends
 * for that case.
 */
enum class RemoteErrorType(val type: String) {
    /**
     * An empty error_type matches SUCCESS; ErrorResponse also decodes a missing key to "".
     */
    SUCCESS(""),
    FAILED("failed"),
    OVER_ANONYMOUS_CHAT_LIMIT("chat.anonymous.over_limit"),
}

/**
 * Reads any JSON value as a string: a JSON string gives its content, null gives "", and any other
 * value (number, object, array) gives its JSON text. Writes the string back as a JSON string.
 */
internal object AnyJsonAsStringSerializer : KSerializer<String> {
    /**
     * Declared as a string kind, so the field keeps looking like a plain string to the format.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.garnolio.kimichat.common.network.AnyJsonAsString", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String {
        // Formats other than JSON can only hand over a plain string.
        if (decoder !is JsonDecoder) return decoder.decodeString()
        // Reading a JsonElement rather than a string is what lets detail be any value: "detail":
        // 42 gives "42", and {"a":1} gives its JSON text {"a":1}.
        return when (val element = decoder.decodeJsonElement()) {
            is JsonNull -> ""
            is JsonPrimitive -> if (element.isString) element.content else element.toString()
            else -> element.toString()
        }
    }

    override fun serialize(encoder: Encoder, value: String) {
        // Not a round trip: a detail read from an object or number is written back as a JSON
        // string.
        encoder.encodeString(value)
    }
}
