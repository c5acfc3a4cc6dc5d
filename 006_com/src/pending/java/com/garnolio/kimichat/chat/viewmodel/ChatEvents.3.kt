/*
 * Declares the chat screen's events. Each nested data class implements Event, returns a fixed
 * snake_case name from a getter, and carries its payload in constructor fields, so two events with
 * equal payloads are equal.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.ui.geometry.Offset
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.media.MediaResult

class ChatEvents {
  /**
   * The item is nullable, so this event can be built without a history entry.
   */
  data class LoadHistorySession(val item: HistoryChat.Item?) : Event {
    override val name: String
      get() = "load_history_session"
  }

  data class PreviewImage(val imageBundle: ImageBundle, val clickPosition: Offset, val autoEditing: Boolean = false) : Event {
    override val name: String
      get() = "preview_image"
  }

  /**
   * attachmentList defaults to a one-item list holding attachment, because a default value can
   * read an earlier parameter. The offset, enterFrom and enterMethod default to zero and empty
   * strings.
   */
  data class PreviewAttachment(
    val attachment: Attachment,
    val attachmentList: List<Attachment> = listOf(attachment),
    val clickPosition: Offset = Offset(0f, 0f),
    val enterFrom: String = "",
    val enterMethod: String = "",
  ) : Event {
    override val name: String
      get() = "preview_attachment"
  }

  data class EditPreviewImage(
    val imageBundle: ImageBundle,
    val isPick: Boolean = true,
    val enterFrom: String = "",
    val enterMethod: String = "",
  ) : Event {
    override val name: String
      get() = "edit_preview_image"
  }

  data class ShareImage(val mediaResult: MediaResult) : Event {
    override val name: String
      get() = "share_image"
  }

  data class ExtendSearchSource(val visible: Boolean, val messageId: String) : Event {
    override val name: String
      get() = "extend_search_source"
  }
}
