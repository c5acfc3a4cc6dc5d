/*
 * Serializable data model of a receipt-verification response: a list of receipts, each pairing a
 * receipt string with a ReceiptStatus. Constructor defaults let an instance be built with no
 * arguments. Derived getters read straight from the stored fields, and companions hold one shared
 * default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.growth.pay.v1.ReceiptStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class VerifyReceiptsResponse(
    @SerialName("receipts")
    val receipts: List<Receipt> = kimiListOf(),
) {
    val receiptsList: List<Receipt>
        get() = receipts

    /**
     * Recomputed from receipts on every read, so it always matches the list size.
     */
    val receiptsCount: Int
        get() = receipts.size

    @Serializable
    @Stable
    data class Receipt(
        @SerialName("receipt")
        val receipt: String = "",
        @SerialName("status")
        val status: ReceiptStatus = ReceiptStatus.forNumber(0),
    ) {
        /**
         * Reads status.number on each access rather than storing a separate copy.
         */
        val statusValue: Int
            get() = status.number

        companion object {
            val Default: Receipt = Receipt()
            @get:JvmName("getDefaultInstance")
            val default: Receipt get() = Default
        }
    }

    companion object {
        /**
         * Built once from all defaults; default returns this same object, named getDefaultInstance
         * for Java callers.
         */
        val Default: VerifyReceiptsResponse = VerifyReceiptsResponse()
        @get:JvmName("getDefaultInstance")
        val default: VerifyReceiptsResponse get() = Default
    }
}
