/*
 * Holds one doodle event as a serializable, immutable value. Optional fields are stored nullable
 * under underscore names, and the public getters return Link.default, WelcomeMessage.default or
 * the epoch string when a field is absent. The has* flags tell absence apart from a default. Start
 * and end times are also exposed as milliseconds, parsed on first read and kept in transient
 * caches.
 */
package com.garnolio.kimi.proto.kimi.gateway.doodle.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * 涂鸦活动信息
 */
@Serializable
@Stable
public data class Doodle(
  /** 活动ID */
  @SerialName("id")
  public val id: String = "",
  /** 活动图片 */
  @SerialName("assetUrl")
  public val assetUrl: String = "",
  @SerialName("link")
  public val _link: Link? = null,
  @SerialName("welcomeMessage")
  public val _welcomeMessage: WelcomeMessage? = null,
  @SerialName("showStartTime")
  public val _showStartTime: String? = null,
  @SerialName("showEndTime")
  public val _showEndTime: String? = null,
) {
  public companion object {
    /**
     * Java callers see this as getDefaultInstance(); Default is a second Kotlin name for the same
     * instance.
     */
    @get:JvmName("getDefaultInstance")
    public val default: Doodle = Doodle()
    val Default: Doodle get() = default
  }

  /** 活动链接 */
  public val link: Link
    get() = _link ?: Link.default

  /** 是否设置了活动链接 */
  public val hasLink: Boolean
    get() = _link != null

  /** 欢迎语 */
  public val welcomeMessage: WelcomeMessage
    get() = _welcomeMessage ?: WelcomeMessage.default

  /** 是否设置了欢迎语 */
  public val hasWelcomeMessage: Boolean
    get() = _welcomeMessage != null

  /** 活动展示开始时间 */
  public val showStartTime: String
    get() = _showStartTime ?: "1970-01-01T00:00:00Z"

  /** 是否设置了活动展示开始时间 */
  public val hasShowStartTime: Boolean
    get() = _showStartTime != null

  @Transient
  private var showStartTimeMillisCached: Long? = null

  public val showStartTimeMillis: Long
    get() {
      val cached = showStartTimeMillisCached
      if (cached != null) {
        return cached
      }
      // Parses the raw nullable field rather than the defaulted showStartTime, so an absent time
      // reaches toTimeMillis as null.
      return _showStartTime.toTimeMillis().also {
        showStartTimeMillisCached = it
      }
    }

  /** 活动展示结束时间 */
  public val showEndTime: String
    get() = _showEndTime ?: "1970-01-01T00:00:00Z"

  /** 是否设置了活动展示结束时间 */
  public val hasShowEndTime: Boolean
    get() = _showEndTime != null

  @Transient
  private var showEndTimeMillisCached: Long? = null

  public val showEndTimeMillis: Long
    get() {
      val cached = showEndTimeMillisCached
      if (cached != null) {
        return cached
      }
      return _showEndTime.toTimeMillis().also {
        showEndTimeMillisCached = it
      }
    }
}
