/*
 * Holds one stage record decoded with kotlinx.serialization, keeping its creation time and
 * duration as optional strings. It exposes numeric views of those strings that are parsed on first
 * read and then cached. The enum fields default to the value for number 0. The nested StageStatus
 * maps numbers and names to three known singletons and wraps any other number or name in
 * UNRECOGNIZED. The companion offers a shared instance built entirely from defaults.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.chatty.v1.StageName
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class StageBlock(
  val name: StageName = StageName.forNumber(0),
  @SerialName("createTime")
  val _createTime: String? = null,
  @SerialName("durationSeconds")
  val _durationSeconds: String? = null,
  val description: String = "",
  val index: Int = 0,
  val status: StageStatus = StageStatus.forNumber(0),
) {
  /**
   * These caches are body properties, so they are not serialized and play no part in equals or
   * copy; a copied instance starts with both caches empty.
   */
  @Transient
  private var createTimeMillisCached: Long? = null

  @Transient
  private var durationSecondsCached: Long? = null

  val nameValue: Int get() = name.number

  /**
   * An absent createTime reads as the epoch string, so hasCreateTime is the only way to tell a
   * missing value from an explicit epoch.
   */
  val createTime: String get() = _createTime ?: "1970-01-01T00:00:00Z"

  val hasCreateTime: Boolean get() = _createTime != null

  val createTimeMillis: Long get() {
    val cached = createTimeMillisCached
    if (cached != null) return cached
    // This is parsed once per instance, and a null cache means the value has not been computed
    // yet.
    val computed = _createTime.toTimeMillis()
    createTimeMillisCached = computed
    return computed
  }

  val durationSeconds: Long get() {
    val cached = durationSecondsCached
    if (cached != null) return cached
    // For example, "90" gives 90, while null or a non-numeric value such as "1.5s" gives 0, and
    // that 0 is cached too.
    val computed = _durationSeconds?.toLongOrNull() ?: 0L
    durationSecondsCached = computed
    return computed
  }

  val hasDurationSeconds: Boolean get() = _durationSeconds != null

  val statusValue: Int get() = status.number

  @Serializable(with = StageStatus.Serializer::class)
  sealed class StageStatus(
    index: Int,
    number: Int,
    name: String,
    isRecognized: Boolean = true,
  ) : EnumType<StageStatus>(index, number, name, isRecognized) {
    public object STAGE_STATUS_UNSPECIFIED : StageStatus(
      0,
      0,
      "STAGE_STATUS_UNSPECIFIED",
      true
    )

    public object STAGE_STATUS_START : StageStatus(
      1,
      1,
      "STAGE_STATUS_START",
      true
    )

    public object STAGE_STATUS_END : StageStatus(
      2,
      2,
      "STAGE_STATUS_END",
      true
    )

    /**
     * Every unrecognized value shares index 3, while its number and name keep the received value.
     */
    public data class UNRECOGNIZED(
      override val number: Int,
      override val name: String,
    ) : StageStatus(3, number, name, false)

    public class Serializer : EnumTypeKSerializer<StageStatus>(StageStatus)

    public companion object : EnumCompanion<StageStatus>() {
      override fun buildEntries(): List<StageStatus> = kimiListOf(
        STAGE_STATUS_UNSPECIFIED,
        STAGE_STATUS_START,
        STAGE_STATUS_END
      )

      override fun unrecognized(number: Int, name: String): StageStatus = UNRECOGNIZED(number, name)

      override fun forName(name: String): StageStatus = when (name) {
        "STAGE_STATUS_END" -> STAGE_STATUS_END
        "STAGE_STATUS_UNSPECIFIED" -> STAGE_STATUS_UNSPECIFIED
        "STAGE_STATUS_START" -> STAGE_STATUS_START
        else -> unrecognized(name = name)
      }

      /**
       * For example, 1 gives STAGE_STATUS_START, and 7 goes to unrecognized with number 7.
       */
      override fun forNumber(number: Int): StageStatus = when (number) {
        0 -> STAGE_STATUS_UNSPECIFIED
        1 -> STAGE_STATUS_START
        2 -> STAGE_STATUS_END
        else -> unrecognized(number)
      }


      /**
       * JS-exposed version of [entries] property.
       */
      public val _entriesForJs: List<StageStatus> get() = super.entries
    }
  }

  public companion object {
    /**
     * This is exposed to Java as getDefaultInstance.
     */
    @get:JvmName("getDefaultInstance")
    public val default: StageBlock = StageBlock()
    val Default: StageBlock get() = default
  }
}
