/*
 * Mutable copy of a Chat that can be edited field by field. Nested optional messages are turned
 * into their own builders with newBuilder(), and files become a list of FileBuilder. build() calls
 * build() on each nested builder to assemble a fresh Chat, and optional parts that were null stay
 * null.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileBuilder
import com.garnolio.kimi.proto.kimi.gateway.project.v1.ProjectBuilder
import com.garnolio.kimi.proto.newBuilder

@StabilityInferred(parameters = 0)
class ChatBuilder(
  chat: Chat = Chat(),
) {
  var id: CharSequence = chat.id

  var name: CharSequence = chat.name

  var messageContent: CharSequence = chat.messageContent

  /**
   * Null when the source chat has no KimiPlus part; assign a builder here to include one at build
   * time.
   */
  var _kimiPlus: KimiPlusBuilder? = chat._kimiPlus?.newBuilder()

  var _project: ProjectBuilder? = chat._project?.newBuilder()

  var pinned: Boolean = chat.pinned

  var _lastRequest: LastRequestContextBuilder? = chat._lastRequest?.newBuilder()

  /**
   * Timestamps are plain strings and are copied as they are, without parsing.
   */
  var _createTime: String? = chat._createTime

  var _updateTime: String? = chat._updateTime

  var _source: ChatSourceBuilder? = chat._source?.newBuilder()

  var labels: MutableList<ChatLabel> = chat.labels.toMutableList()

  var labelsValue: MutableList<Int> = chat.labelsValue.toMutableList()

  var files: MutableList<FileBuilder> = chat.files.map { it.newBuilder() }.toMutableList()

  fun build(): Chat = Chat(
      id = id.toString(),
      name = name.toString(),
      messageContent = messageContent.toString(),
      _kimiPlus = _kimiPlus?.build(),
      _project = _project?.build(),
      pinned = pinned,
      _lastRequest = _lastRequest?.build(),
      _createTime = _createTime,
      _updateTime = _updateTime,
      _source = _source?.build(),
      labels = labels.toList(),
      labelsValue = labelsValue.toList(),
      files = files.map { it.build() }
  )
}
