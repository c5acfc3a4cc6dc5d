/*
 * Holds one decoded slides template. status and type expose their enum numbers through the *Value
 * getters. Tags and the two times sit behind nullable backing fields, each with a has* flag and a
 * non-null getter. The preview urls get list and count aliases. Every getter recomputes from the
 * constructor values, so the millisecond times are parsed again on each read.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A slides template: cover, payload and pptx urls, preview images and optional tags. The times
 * are kept as the wire strings; absent ones read as the epoch.
 */
@Serializable
@Stable
public data class SlidesTemplate(
  @SerialName("id")
  public val id: String = "",
  @SerialName("title")
  public val title: String = "",
  @SerialName("status")
  public val status: TemplateStatus = TemplateStatus.forNumber(0),
  @SerialName("tags")
  public val _tags: TemplateTag? = null,
  @SerialName("coverUrl")
  public val coverUrl: String = "",
  @SerialName("payloadUrl")
  public val payloadUrl: String = "",
  @SerialName("pptxUrl")
  public val pptxUrl: String = "",
  @SerialName("createTime")
  public val _createTime: String? = null,
  @SerialName("updateTime")
  public val _updateTime: String? = null,
  @SerialName("type")
  public val type: TemplateType = TemplateType.forNumber(0),
  @SerialName("sourceUrl")
  public val sourceUrl: String = "",
  @SerialName("colorschemeDesc")
  public val colorschemeDesc: String = "",
  @SerialName("previewUrls")
  public val previewUrls: List<String> = kimiListOf(),
) {
  public val statusValue: Int
    get() = status.number

  /**
   * An absent tags block reads as the shared TemplateTag.default; only hasTags tells it from tags
   * that were sent.
   */
  public val tags: TemplateTag
    get() = _tags ?: TemplateTag.default

  public val hasTags: Boolean
    get() = _tags != null

  public val createTime: String
    get() = _createTime ?: "1970-01-01T00:00:00Z"

  public val hasCreateTime: Boolean
    get() = _createTime != null

  /**
   * Parses _createTime on every call; Comment caches its value, but this class does not, so
   * repeated reads repeat the conversion.
   */
  public val createTimeMillis: Long
    get() = _createTime.toTimeMillis()

  public val updateTime: String
    get() = _updateTime ?: "1970-01-01T00:00:00Z"

  public val hasUpdateTime: Boolean
    get() = _updateTime != null

  /**
   * Same per-read conversion, applied to _updateTime.
   */
  public val updateTimeMillis: Long
    get() = _updateTime.toTimeMillis()

  public val typeValue: Int
    get() = type.number

  /**
   * Returns the previewUrls property itself, so both names refer to the same list object.
   */
  public val previewUrlsList: List<String>
    get() = previewUrls

  /**
   * Counts previewUrls as it is read, with no stored total.
   */
  public val previewUrlsCount: Int
    get() = previewUrls.size

  public companion object {
    /**
     * Java callers reach this instance through getDefaultInstance; Default below returns the same
     * object.
     */
    @get:JvmName("getDefaultInstance")
    public val default: SlidesTemplate = SlidesTemplate()
    public val Default: SlidesTemplate get() = default
  }
}
