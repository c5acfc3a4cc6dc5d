/*
 * Editable builder for ChatSource that copies the type and the three optional ids, after which
 * build() creates a new ChatSource.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

@ProtoDsl
public class ChatSourceBuilder(_builtInstance: ChatSource = ChatSource()) {
    public var type: ChatSource.ChatSourceType = _builtInstance.type

    public var _projectId: CharSequence? = _builtInstance._projectId

    public var _momentId: CharSequence? = _builtInstance._momentId

    public var _kimiplusId: CharSequence? = _builtInstance._kimiplusId

    public fun build(): ChatSource {
        // Ids that are null stay null, and ids that are set are converted to String.
        val instance = ChatSource(type = type, _projectId = _projectId?.toString(), _momentId =
                _momentId?.toString(), _kimiplusId = _kimiplusId?.toString())
        return instance
    }
}
