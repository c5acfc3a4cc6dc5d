/*
 * Holds a ChatMessage in editable form. The constructor unpacks a message, turning nested refs,
 * Kimi Plus brief, error and every block into builders via newBuilder, and copying each list into
 * a fresh mutable list. build() folds all of it back into a new ChatMessage.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

class ChatMessageBuilder {
    var id: CharSequence
    var parentId: CharSequence
    var role: Role
    /**
     * Underscored fields are nullable, and a null here passes through build() unchanged.
     */
    var _status: MessageStatus?
    var _refs: RefsBuilder?
    var scenario: Scenario
    var _kimiPlus: KimiPlusBriefBuilder?
    var _vote: ChatMessage.Vote?
    var _error: ErrorBuilder?
    var _createTime: String?
    var childrenMessageIds: MutableList<String>
    var blocks: MutableList<BlockBuilder>
    var labels: MutableList<MessageLabel>
    var labelsValue: MutableList<Int>

    constructor() : this(ChatMessage())

    constructor(message: ChatMessage) {
        id = message.id
        parentId = message.parentId
        role = message.role
        _status = message._status
        _refs = message._refs?.newBuilder()
        scenario = message.scenario
        _kimiPlus = message._kimiPlus?.newBuilder()
        _vote = message._vote
        _error = message._error?.newBuilder()
        _createTime = message._createTime
        childrenMessageIds = message.childrenMessageIds.toMutableList()
        // The list is sized to the source up front, and blocks keep their order.
        blocks = ArrayList<BlockBuilder>(message.blocks.size).also { list ->
            message.blocks.forEach { list += it.newBuilder() }
        }
        labels = message.labels.toMutableList()
        // This list is copied separately from labels, and nothing here keeps the two lists the
        // same length.
        labelsValue = message.labelsValue.toMutableList()
    }

    /**
     * CharSequence ids become Strings, and toList copies each list, so later edits to the builder
     * leave the returned message unchanged.
     */
    fun build(): ChatMessage = ChatMessage(
        id = id.toString(),
        parentId = parentId.toString(),
        role = role,
        _status = _status,
        _refs = _refs?.build(),
        scenario = scenario,
        _kimiPlus = _kimiPlus?.build(),
        _vote = _vote,
        _error = _error?.build(),
        _createTime = _createTime,
        childrenMessageIds = childrenMessageIds.toList(),
        blocks = ArrayList<Block>(blocks.size).also { list ->
            blocks.forEach { list += it.build() }
        },
        labels = labels.toList(),
        labelsValue = labelsValue.toList(),
    )
}
