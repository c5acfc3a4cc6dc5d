package com.garnolio.kimichat.chat.model

import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A MessageItem inside a server response travels as its plain chat message: decoding wraps the
 * message into a MessageItem with default local state, encoding writes only the message data.
 */
object MessageItemDataSerializer : KSerializer<MessageItem> {
    /**
     * Borrows ChatMessage's descriptor, so a MessageItem has exactly the wire shape of its
     * message.
     */
    override val descriptor: SerialDescriptor = ChatMessage.serializer().descriptor

    override fun serialize(encoder: Encoder, value: MessageItem) {
        encoder.encodeSerializableValue(ChatMessage.serializer(), value.data)
    }

    override fun deserialize(decoder: Decoder): MessageItem {
        // Only data is set; every other MessageItem field takes its constructor default, so local
        // state never survives a round trip.
        return MessageItem(data = decoder.decodeSerializableValue(ChatMessage.serializer()))
    }
}
