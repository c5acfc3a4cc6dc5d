/*
 * Models an order status as a fixed set of singleton values, plus a carrier for values outside
 * that set, on top of the shared EnumType base. The companion turns a number or a name into a
 * value through forNumber and forName. Any input those do not match goes to unrecognized.
 * buildEntries lists the known values. The Serializer passes that companion to
 * EnumTypeKSerializer.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmName

/**
 * Each known value gets the same index and number, from 0 to 12, and leaves isOpen at its default
 * of true.
 */
@Serializable(with = OrderStatus.Serializer::class)
public sealed class OrderStatus(
    index: Int,
    number: Int,
    name: String,
    isOpen: Boolean = true,
) : EnumType<OrderStatus>(index, number, name, isOpen) {
    public object ORDER_STATUS_UNSPECIFIED : OrderStatus(0, 0, "ORDER_STATUS_UNSPECIFIED")

    public object ORDER_STATUS_PENDING : OrderStatus(1, 1, "ORDER_STATUS_PENDING")

    public object ORDER_STATUS_PROCESSING : OrderStatus(2, 2, "ORDER_STATUS_PROCESSING")

    public object ORDER_STATUS_PAID : OrderStatus(3, 3, "ORDER_STATUS_PAID")

    public object ORDER_STATUS_FAILED : OrderStatus(4, 4, "ORDER_STATUS_FAILED")

    public object ORDER_STATUS_CANCELED : OrderStatus(5, 5, "ORDER_STATUS_CANCELED")

    public object ORDER_STATUS_EXPIRED : OrderStatus(6, 6, "ORDER_STATUS_EXPIRED")

    public object ORDER_STATUS_REFUNDED : OrderStatus(7, 7, "ORDER_STATUS_REFUNDED")

    public object ORDER_STATUS_PRE_PAID : OrderStatus(8, 8, "ORDER_STATUS_PRE_PAID")

    public object ORDER_STATUS_DISCARD : OrderStatus(9, 9, "ORDER_STATUS_DISCARD")

    public object ORDER_STATUS_INITIATED_REFUNDED : OrderStatus(10, 10, "ORDER_STATUS_INITIATED_REFUNDED")

    public object ORDER_STATUS_ABNORMAL_PAID : OrderStatus(11, 11, "ORDER_STATUS_ABNORMAL_PAID")

    public object ORDER_STATUS_ABNORMAL_PAYMENT_REFUNDED : OrderStatus(12, 12, "ORDER_STATUS_ABNORMAL_PAYMENT_REFUNDED")

    /**
     * The index is fixed at 13, one past the last known index, and isOpen is false. Because this
     * is a data class, two instances with the same number and name are equal to each other.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : OrderStatus(13, number, name, isOpen = false)

    public class Serializer : EnumTypeKSerializer<OrderStatus>(Companion)

    public companion object : EnumCompanion<OrderStatus>() {
        /**
         * Returns the companion's entries property unchanged.
         */
        @JvmName("get_entriesForJs")
        public fun get_entriesForJs(): List<OrderStatus> = entries
        /**
         * The list order follows the index given to each object, so a value's position in the list
         * equals its index. A new value must be added here, in forName and in forNumber.
         */
        override fun buildEntries(): List<OrderStatus> = kimiListOf(
            ORDER_STATUS_UNSPECIFIED,
            ORDER_STATUS_PENDING,
            ORDER_STATUS_PROCESSING,
            ORDER_STATUS_PAID,
            ORDER_STATUS_FAILED,
            ORDER_STATUS_CANCELED,
            ORDER_STATUS_EXPIRED,
            ORDER_STATUS_REFUNDED,
            ORDER_STATUS_PRE_PAID,
            ORDER_STATUS_DISCARD,
            ORDER_STATUS_INITIATED_REFUNDED,
            ORDER_STATUS_ABNORMAL_PAID,
            ORDER_STATUS_ABNORMAL_PAYMENT_REFUNDED,
        )

        /**
         * Creates a new UNRECOGNIZED on each call, keeping the raw number and name it was given.
         */
        override fun unrecognized(number: Int, name: String): OrderStatus = UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive. For example, "order_status_paid" matches no branch
         * and falls through to unrecognized.
         */
        public override fun forName(name: String): OrderStatus = when (name) {
            "ORDER_STATUS_UNSPECIFIED" -> ORDER_STATUS_UNSPECIFIED
            "ORDER_STATUS_PENDING" -> ORDER_STATUS_PENDING
            "ORDER_STATUS_PROCESSING" -> ORDER_STATUS_PROCESSING
            "ORDER_STATUS_PAID" -> ORDER_STATUS_PAID
            "ORDER_STATUS_FAILED" -> ORDER_STATUS_FAILED
            "ORDER_STATUS_CANCELED" -> ORDER_STATUS_CANCELED
            "ORDER_STATUS_EXPIRED" -> ORDER_STATUS_EXPIRED
            "ORDER_STATUS_REFUNDED" -> ORDER_STATUS_REFUNDED
            "ORDER_STATUS_PRE_PAID" -> ORDER_STATUS_PRE_PAID
            "ORDER_STATUS_DISCARD" -> ORDER_STATUS_DISCARD
            "ORDER_STATUS_INITIATED_REFUNDED" -> ORDER_STATUS_INITIATED_REFUNDED
            "ORDER_STATUS_ABNORMAL_PAID" -> ORDER_STATUS_ABNORMAL_PAID
            "ORDER_STATUS_ABNORMAL_PAYMENT_REFUNDED" -> ORDER_STATUS_ABNORMAL_PAYMENT_REFUNDED
            else -> unrecognized(name = name)
        }

        /**
         * For example, 3 gives ORDER_STATUS_PAID, while 13 or -1 falls through to unrecognized, so
         * an unknown number does not throw here.
         */
        public override fun forNumber(number: Int): OrderStatus = when (number) {
            0 -> ORDER_STATUS_UNSPECIFIED
            1 -> ORDER_STATUS_PENDING
            2 -> ORDER_STATUS_PROCESSING
            3 -> ORDER_STATUS_PAID
            4 -> ORDER_STATUS_FAILED
            5 -> ORDER_STATUS_CANCELED
            6 -> ORDER_STATUS_EXPIRED
            7 -> ORDER_STATUS_REFUNDED
            8 -> ORDER_STATUS_PRE_PAID
            9 -> ORDER_STATUS_DISCARD
            10 -> ORDER_STATUS_INITIATED_REFUNDED
            11 -> ORDER_STATUS_ABNORMAL_PAID
            12 -> ORDER_STATUS_ABNORMAL_PAYMENT_REFUNDED
            else -> unrecognized(number)
        }

    }
}
