/*
 * Models one chunk of a message speech playback response: its sequence position, synthesis status,
 * audio URL and optional source-text segment, all serializable. The nullable backing fields
 * _rawText and _text keep "absent" apart from "empty". Their public accessors substitute the
 * shared default instance or an empty string, and the has flags report whether a value was
 * actually set. SynthesisStatus is a sealed enum-like type. Its companion maps wire numbers and
 * names to fixed objects and falls back to UNRECOGNIZED for anything else. Its Serializer is built
 * on that companion.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every parameter has a default, so calling the constructor with no arguments yields the default
 * message that the companion caches.
 */
@Stable
@Serializable
/**
 * 消息播放响应
 */
public data class MessageSpeechResponse(
  /**
   * 片段顺序
   */
  @SerialName("sequenceId")
  public val sequenceId: Int = 0,
  /**
   * 合成状态
   */
  @SerialName("synthesisStatus")
  public val synthesisStatus: MessageSpeechResponse.SynthesisStatus = SynthesisStatus.forNumber(0),
  /**
   * 音频播放地址
   */
  @SerialName("audioUrl")
  public val audioUrl: String = "",
  /**
   * 原文信息
   */
  @SerialName("rawText")
  @Suppress("PropertyName")
  public val _rawText: MessageSpeechResponse.RawText? = null,
) {
  /**
   * Returns the wire number, not the index. For UNRECOGNIZED(7, name) this is 7, while its index
   * stays 3.
   */
  public val synthesisStatusValue: Int
    get() = synthesisStatus.number

  /**
   * Never null. When _rawText is absent it returns the shared RawText.default, so use hasRawText
   * to tell a missing segment from an empty one.
   */
  public val rawText: MessageSpeechResponse.RawText
    get() = _rawText ?: RawText.default

  public val hasRawText: Boolean
    get() = _rawText != null

  public companion object {
    /**
     * The JvmName makes Java callers see getDefaultInstance(), and Default is a second accessor
     * returning the same object.
     */
    @get:JvmName("getDefaultInstance")
    public val default: MessageSpeechResponse = MessageSpeechResponse()
    val Default: MessageSpeechResponse get() = default
  }

  @Stable
  @Serializable
  public data class RawText(
    /**
     * 文本
     */
    @SerialName("text")
    @Suppress("PropertyName")
    public val _text: String? = null,
    /**
     * 起始偏移量
     */
    @SerialName("startOffset")
    public val startOffset: Int = 0,
    /**
     * 结束偏移量
     */
    @SerialName("endOffset")
    public val endOffset: Int = 0,
    /**
     * 文本段id
     */
    @SerialName("blockId")
    public val blockId: String = "",
  ) {
    /**
     * An unset _text reads as an empty string. Only hasText shows whether it was set.
     */
    public val text: String
      get() = _text ?: ""

    public val hasText: Boolean
      get() = _text != null

    public companion object {
      @get:JvmName("getDefaultInstance")
      public val default: MessageSpeechResponse.RawText = RawText()
      val Default: MessageSpeechResponse.RawText get() = default
    }
  }

  @Serializable(with = SynthesisStatus.Serializer::class)
  public sealed class SynthesisStatus(
    index: Int,
    number: Int,
    name: String,
    isDefaultValue: Boolean = true,
  ) : EnumType<MessageSpeechResponse.SynthesisStatus>(index, number, name, isDefaultValue) {
    public object SYNTHESIS_STATUS_UNSPECIFIED : MessageSpeechResponse.SynthesisStatus(0, 0,
        "SYNTHESIS_STATUS_UNSPECIFIED")

    public object SYNTHESIS_STATUS_SUCCESS : MessageSpeechResponse.SynthesisStatus(1, 1,
        "SYNTHESIS_STATUS_SUCCESS")

    public object SYNTHESIS_STATUS_FAIL : MessageSpeechResponse.SynthesisStatus(2, 2,
        "SYNTHESIS_STATUS_FAIL")

    /**
     * Holds whatever number and name were received, with index 3 and isDefaultValue false. Because
     * it is a data class, two instances with the same number and name are equal.
     */
    public data class UNRECOGNIZED(
      public override val number: Int,
      public override val name: String,
    ) : MessageSpeechResponse.SynthesisStatus(3, number, name, false)

    public class Serializer :
        EnumTypeKSerializer<MessageSpeechResponse.SynthesisStatus>(Companion)

    public companion object : EnumCompanion<MessageSpeechResponse.SynthesisStatus>() {
      public val _entriesForJs: List<MessageSpeechResponse.SynthesisStatus>
        get() = entries

      public override fun unrecognized(`number`: Int, `name`: String):
          MessageSpeechResponse.SynthesisStatus = UNRECOGNIZED(number, name)

      /**
       * Lists only the three known constants, so UNRECOGNIZED values never appear in entries.
       */
      protected override fun buildEntries(): List<MessageSpeechResponse.SynthesisStatus> = kimiListOf(
        SYNTHESIS_STATUS_UNSPECIFIED, SYNTHESIS_STATUS_SUCCESS, SYNTHESIS_STATUS_FAIL)

      public override fun forName(`name`: String): MessageSpeechResponse.SynthesisStatus =
        when (name) {
          "SYNTHESIS_STATUS_UNSPECIFIED" -> SYNTHESIS_STATUS_UNSPECIFIED
          "SYNTHESIS_STATUS_SUCCESS" -> SYNTHESIS_STATUS_SUCCESS
          "SYNTHESIS_STATUS_FAIL" -> SYNTHESIS_STATUS_FAIL
          else -> unrecognized(name = name)
        }

      /**
       * An unknown number does not throw. For example, forNumber(5) returns a new UNRECOGNIZED
       * carrying 5, so unknown statuses survive a round trip.
       */
      public override fun forNumber(`number`: Int): MessageSpeechResponse.SynthesisStatus =
        when (number) {
          0 -> SYNTHESIS_STATUS_UNSPECIFIED
          1 -> SYNTHESIS_STATUS_SUCCESS
          2 -> SYNTHESIS_STATUS_FAIL
          else -> unrecognized(number = number)
        }
    }
  }
}
