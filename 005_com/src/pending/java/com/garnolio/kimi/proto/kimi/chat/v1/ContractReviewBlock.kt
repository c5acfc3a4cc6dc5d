/*
 * Holds a contract review block's status, id and url, with a nested enum that maps wire numbers to
 * statuses. The enum's Serializer is built from the generated simple enum serializer, the entry
 * list and forNumber. Both serializers are created lazily on first use and then reused.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import kotlin.LazyThreadSafetyMode.PUBLICATION
import kotlinx.serialization.KSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.createSimpleEnumSerializer

@Serializable
@Stable
public data class ContractReviewBlock(
  @SerialName("status")
  public val status: Status = Status.STATUS_UNSPECIFIED,
  @SerialName("id")
  public val id: String = "",
  @SerialName("url")
  public val url: String = "",
) {
  /**
   * Gives the status's own number, so UNRECOGNIZED yields -1 rather than whatever unknown number
   * was read.
   */
  public val statusValue: Int
    get() = status.number

  @KeepGeneratedSerializer
  @Serializable(with = Status.Serializer::class)
  @Suppress(names = ["EnumEntryName"])
  public enum class Status(
    public val number: Int,
  ) {
    STATUS_UNSPECIFIED(0),

    STATUS_PENDING(1),

    STATUS_RUNNING(2),

    STATUS_DONE(3),

    STATUS_FAILED(4),

    /**
     * Any wire value that has no entry of its own.
     */
    UNRECOGNIZED(-1),
    ;

    public class Serializer : EnumKSerializer<Status>(
      kSerializer = Status.generatedSerializer(),
      entries = entries,
      forNumber = Status::forNumber,
    )

    public companion object {
      /**
       * Example: 3 gives STATUS_DONE, while 7 or -5 gives UNRECOGNIZED.
       */
      public fun forNumber(`value`: Int): Status = when (value) {
        0 -> STATUS_UNSPECIFIED
        1 -> STATUS_PENDING
        2 -> STATUS_RUNNING
        3 -> STATUS_DONE
        4 -> STATUS_FAILED
        else -> UNRECOGNIZED
      }

      public fun serializer(): KSerializer<Status> = cachedSerializer

      /**
       * PUBLICATION mode lets racing threads each build a Serializer, but only the first stored
       * result is returned.
       */
      private val cachedSerializer: KSerializer<Status> by lazy(mode = PUBLICATION) {
        Serializer()
      }

      private val cachedKeepSerializer: KSerializer<Status> by lazy(mode = PUBLICATION) {
        createSimpleEnumSerializer(
          "com.garnolio.kimi.proto.kimi.chat.v1.ContractReviewBlock.Status",
          values(),
        )
      }

      internal fun generatedSerializer(): KSerializer<Status> = cachedKeepSerializer
    }
  }

  public companion object {
    /**
     * Every field is at its default: STATUS_UNSPECIFIED, with an empty id and url.
     */
    public val default: ContractReviewBlock = ContractReviewBlock()
  }
}
