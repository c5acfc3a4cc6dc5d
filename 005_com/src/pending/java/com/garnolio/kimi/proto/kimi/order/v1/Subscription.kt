/*
 * Holds one subscription record that kotlinx.serialization decodes from wire names such as
 * subscriptionId and nextBillingTime. Message fields and timestamps are stored as private nullable
 * properties. Public getters replace null with a default, and the matching has flags report
 * whether the field was present. Each timestamp also has a millis getter that converts the raw
 * string once and keeps the result in a transient field.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class Subscription(
  @SerialName("subscriptionId")
  val subscriptionId: String = "",
  @SerialName("goods")
  private val _goods: Goods? = null,
  @SerialName("subscriptionTime")
  private val _subscriptionTime: String? = null,
  @SerialName("currentStartTime")
  private val _currentStartTime: String? = null,
  @SerialName("currentEndTime")
  private val _currentEndTime: String? = null,
  @SerialName("nextBillingTime")
  private val _nextBillingTime: String? = null,
  @SerialName("status")
  val status: SubscriptionStatus = SubscriptionStatus.forNumber(0),
  @SerialName("paymentChannel") private val _paymentChannel: PaymentChannel? = null,
  @SerialName("type")
  val type: Type = Type.forNumber(0),
  @SerialName("active")
  val active: Boolean = false,
) {
  /**
   * Falls back to Goods.default when the field was absent, so callers never see null; hasGoods
   * tells the two cases apart.
   */
  val goods: Goods
    get() = _goods ?: Goods.default

  val hasGoods: Boolean
    get() = _goods != null

  /**
   * An absent value reads as the epoch string here, but subscriptionTimeMillis converts the raw
   * nullable field, not this string.
   */
  val subscriptionTime: String
    get() = _subscriptionTime ?: "1970-01-01T00:00:00Z"

  val hasSubscriptionTime: Boolean
    get() = _subscriptionTime != null

  @Transient private var subscriptionTimeMillisCached: Long? = null

  val subscriptionTimeMillis: Long
    get() {
      // After the first read the stored value is returned, so toTimeMillis runs only while the
      // cache is null.
      subscriptionTimeMillisCached?.let { return it }
      val millis = toTimeMillis(_subscriptionTime)
      subscriptionTimeMillisCached = millis
      return millis
    }

  val currentStartTime: String
    get() = _currentStartTime ?: "1970-01-01T00:00:00Z"

  val hasCurrentStartTime: Boolean
    get() = _currentStartTime != null

  @Transient private var currentStartTimeMillisCached: Long? = null

  val currentStartTimeMillis: Long
    get() {
      currentStartTimeMillisCached?.let { return it }
      val millis = toTimeMillis(_currentStartTime)
      currentStartTimeMillisCached = millis
      return millis
    }

  val currentEndTime: String
    get() = _currentEndTime ?: "1970-01-01T00:00:00Z"

  val hasCurrentEndTime: Boolean
    get() = _currentEndTime != null

  @Transient private var currentEndTimeMillisCached: Long? = null

  val currentEndTimeMillis: Long
    get() {
      currentEndTimeMillisCached?.let { return it }
      val millis = toTimeMillis(_currentEndTime)
      currentEndTimeMillisCached = millis
      return millis
    }

  val nextBillingTime: String
    get() = _nextBillingTime ?: "1970-01-01T00:00:00Z"

  val hasNextBillingTime: Boolean
    get() = _nextBillingTime != null

  @Transient private var nextBillingTimeMillisCached: Long? = null

  val nextBillingTimeMillis: Long
    get() {
      nextBillingTimeMillisCached?.let { return it }
      val millis = toTimeMillis(_nextBillingTime)
      nextBillingTimeMillisCached = millis
      return millis
    }

  val statusValue: Int
    get() = status.number

  val paymentChannel: PaymentChannel
    get() = _paymentChannel ?: PaymentChannel.forNumber(0)

  val hasPaymentChannel: Boolean
    get() = _paymentChannel != null

  val paymentChannelValue: Int
    get() = paymentChannel.number

  val typeValue: Int
    get() = type.number

  companion object {
    /**
     * Every field is at its default, for example an empty subscriptionId, absent goods and active
     * false.
     */
    val default: Subscription = Subscription()
  }

  /**
   * Keeps generatedSerializer() available alongside the custom Serializer, which passes it to
   * EnumKSerializer together with entries and forNumber.
   */
  @KeepGeneratedSerializer
  @Serializable(with = Type.Serializer::class)
  enum class Type(val number: Int) {
    TYPE_UNSPECIFIED(0),
    TYPE_PURCHASE(1),
    TYPE_EVENT(2),
    TYPE_INTERNAL(3),
    UNRECOGNIZED(-1);

    class Serializer : EnumKSerializer<Type>(Type.generatedSerializer(), entries, Type.Companion::forNumber)
    companion object {
      /**
       * Any unknown number maps to UNRECOGNIZED; forNumber(7) returns UNRECOGNIZED, so typeValue
       * then reads -1 rather than 7.
       */
      fun forNumber(number: Int): Type = when (number) {
        0 -> TYPE_UNSPECIFIED
        1 -> TYPE_PURCHASE
        2 -> TYPE_EVENT
        3 -> TYPE_INTERNAL
        else -> UNRECOGNIZED
      }
    }
  }
}
