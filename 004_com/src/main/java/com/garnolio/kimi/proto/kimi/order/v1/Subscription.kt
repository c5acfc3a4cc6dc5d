/*
 * Models an order subscription for serialization. Nullable backing fields hold the raw values, and
 * the public getters put defaults in their place: Goods.default, an epoch timestamp string and
 * PaymentChannel number 0. The has* flags report whether a value was actually present. Each of the
 * four timestamp strings is parsed to milliseconds by toTimeMillis on first read and cached in a
 * transient var. A nested sealed Type maps numbers and names to singleton objects, falls back to
 * UNRECOGNIZED for anything else, and is serialized through its companion.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.toTimeMillis
import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class Subscription(
  public val subscriptionId: String = "",
  @SerialName(value = "goods")
  public val `_goods`: Goods? = null,
  @SerialName(value = "subscriptionTime")
  public val `_subscriptionTime`: String? = null,
  @SerialName(value = "currentStartTime")
  public val `_currentStartTime`: String? = null,
  @SerialName(value = "currentEndTime")
  public val `_currentEndTime`: String? = null,
  @SerialName(value = "nextBillingTime")
  public val `_nextBillingTime`: String? = null,
  public val status: SubscriptionStatus = SubscriptionStatus.forNumber(0),
  @SerialName(value = "paymentChannel")
  public val `_paymentChannel`: PaymentChannel? = null,
  public val type: Type = Type.forNumber(0),
  public val active: Boolean = false,
) {
  // Parsed timestamps, computed on first access and kept out of serialization.
  @Transient
  private var subscriptionTimeMillisCached: Long? = null

  /**
   * These caches are declared outside the primary constructor, so they take no part in equals,
   * hashCode, toString or copy. A copied instance starts with empty caches and parses its
   * timestamps again.
   */
  @Transient
  private var currentStartTimeMillisCached: Long? = null

  @Transient
  private var currentEndTimeMillisCached: Long? = null

  @Transient
  private var nextBillingTimeMillisCached: Long? = null

  /**
   * An absent goods reads as Goods.default. Use hasGoods to tell an absent value from one that is
   * equal to the default.
   */
  public val goods: Goods
    get() = `_goods` ?: Goods.default

  public val hasGoods: Boolean
    get() = `_goods`!=null

  /**
   * An absent time reads as the Unix epoch string. hasSubscriptionTime separates a real epoch
   * value from a missing one.
   */
  public val subscriptionTime: String
    get() = `_subscriptionTime` ?: "1970-01-01T00:00:00Z"

  public val hasSubscriptionTime: Boolean
    get() = `_subscriptionTime`!=null

  /**
   * On a cache miss, the return inside run leaves the getter directly. The raw value is passed to
   * toTimeMillis even when it is null, and whatever it returns is cached.
   */
  public val subscriptionTimeMillis: Long
    get() = subscriptionTimeMillisCached ?: run {
      val value = `_subscriptionTime`.toTimeMillis()
      subscriptionTimeMillisCached = value
      return value
    }

  public val currentStartTime: String
    get() = `_currentStartTime` ?: "1970-01-01T00:00:00Z"

  public val hasCurrentStartTime: Boolean
    get() = `_currentStartTime`!=null

  public val currentStartTimeMillis: Long
    get() = currentStartTimeMillisCached ?: run {
      val value = `_currentStartTime`.toTimeMillis()
      currentStartTimeMillisCached = value
      return value
    }

  public val currentEndTime: String
    get() = `_currentEndTime` ?: "1970-01-01T00:00:00Z"

  public val hasCurrentEndTime: Boolean
    get() = `_currentEndTime`!=null

  public val currentEndTimeMillis: Long
    get() = currentEndTimeMillisCached ?: run {
      val value = `_currentEndTime`.toTimeMillis()
      currentEndTimeMillisCached = value
      return value
    }

  public val nextBillingTime: String
    get() = `_nextBillingTime` ?: "1970-01-01T00:00:00Z"

  public val hasNextBillingTime: Boolean
    get() = `_nextBillingTime`!=null

  public val nextBillingTimeMillis: Long
    get() = nextBillingTimeMillisCached ?: run {
      val value = `_nextBillingTime`.toTimeMillis()
      nextBillingTimeMillisCached = value
      return value
    }

  /**
   * This is the numeric code behind status. For UNRECOGNIZED values it is the number that was
   * received.
   */
  public val statusValue: Int
    get() = status.number

  /**
   * When the channel is absent, this falls back to the channel whose number is 0.
   */
  public val paymentChannel: PaymentChannel
    get() = `_paymentChannel` ?: PaymentChannel.forNumber(0)

  public val hasPaymentChannel: Boolean
    get() = `_paymentChannel`!=null

  public val paymentChannelValue: Int
    get() = paymentChannel.number

  public val typeValue: Int
    get() = type.number

  @Serializable(with = Type.Serializer::class)
  public sealed class Type(
    index: Int,
    number: Int,
    name: String,
    isDeprecated: Boolean = true,
  ) : EnumType<Type>(index, number, name, isDeprecated) {
    /**
     * The first constructor argument is the position among the built-ins and the second is the
     * wire number. For these four constants the two match.
     */
    public object TYPE_UNSPECIFIED : Type(0, 0, "TYPE_UNSPECIFIED", false)

    public object TYPE_PURCHASE : Type(1, 1, "TYPE_PURCHASE", false)

    public object TYPE_EVENT : Type(2, 2, "TYPE_EVENT", false)

    public object TYPE_INTERNAL : Type(3, 3, "TYPE_INTERNAL", false)

    /**
     * This variant keeps the received number and name, so unknown codes survive a round trip. All
     * unknown codes share index 4.
     */
    public data class UNRECOGNIZED(
      override val number: Int,
      override val name: String,
    ) : Type(4, number, name, false)

    public companion object : EnumCompanion<Type>() {
      public val `_entriesForJs`: List<Type>
        get() = super.entries

      /**
       * For example, 2 gives TYPE_EVENT, while 7 goes to unrecognized(7).
       */
      public override fun forNumber(number: Int): Type = when (number) {
        0 -> TYPE_UNSPECIFIED
        1 -> TYPE_PURCHASE
        2 -> TYPE_EVENT
        3 -> TYPE_INTERNAL
        else -> unrecognized(number)
      }

      /**
       * Each call builds a new instance. Because it is a data class, two results with the same
       * number and name are equal.
       */
      public override fun unrecognized(number: Int, name: String): Type = UNRECOGNIZED(number,
          name)

      protected override fun buildEntries(): List<Type> {
        // The array order must follow the indexes 0 to 3 given to the constants.
        val builtIns = arrayOf<Type>(TYPE_UNSPECIFIED, TYPE_PURCHASE, TYPE_EVENT, TYPE_INTERNAL)
        return kimiListOf(*builtIns)
      }

      /**
       * Matching is by exact, case-sensitive name. Any other string goes to unrecognized.
       */
      public override fun forName(name: String): Type = when (name) {
        "TYPE_UNSPECIFIED" -> TYPE_UNSPECIFIED
        "TYPE_PURCHASE" -> TYPE_PURCHASE
        "TYPE_EVENT" -> TYPE_EVENT
        "TYPE_INTERNAL" -> TYPE_INTERNAL
        else -> unrecognized(name = name)
      }
    }

    public class Serializer : EnumTypeKSerializer<Type>(Companion)
  }

  public companion object {
    /**
     * The default instance is built once from all the constructor defaults. Java callers see its
     * getter as getDefaultInstance, and Default is an alias for it.
     */
    @get:JvmName("getDefaultInstance")
    public val default: Subscription = Subscription()
    val Default: Subscription get() = default
  }
}
