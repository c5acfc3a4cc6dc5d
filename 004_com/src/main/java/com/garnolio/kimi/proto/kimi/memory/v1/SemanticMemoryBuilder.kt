package com.garnolio.kimi.proto.kimi.memory.v1

/**
 * Builder for [SemanticMemory].
 */
public class SemanticMemoryBuilder(
    message: SemanticMemory = SemanticMemory(),
) {
    /**
     * id of the memory
     */
    public var id: CharSequence = message.id

    /**
     * content of the memory
     */
    public var content: CharSequence = message.content

    /**
     * create time of the memory
     */
    public var _createTime: String? = message._createTime

    /**
     * update time of the memory
     */
    public var _updateTime: String? = message._updateTime

    /**
     * CharSequence fields are copied to String here, so later edits to a mutable builder input do
     * not change the built message.
     */
    public fun build(): SemanticMemory = SemanticMemory(
        id = id.toString(),
        content = content.toString(),
        _createTime = _createTime,
        _updateTime = _updateTime,
    )
}
