/*
 * Mutable builder that wraps each receipt of a response in a ReceiptBuilder for editing, then
 * builds a fresh response.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.growth.pay.v1.ReceiptStatus

class VerifyReceiptsResponseBuilder(
    response: VerifyReceiptsResponse = VerifyReceiptsResponse(),
) {
    /**
     * The list is created mutable but typed read-only; replacing the whole list is still allowed.
     */
    var receipts: List<ReceiptBuilder> = response.receipts.map { it.newBuilder() }.toMutableList()

    fun build(): VerifyReceiptsResponse = VerifyReceiptsResponse(receipts.map { it.build() })

    class ReceiptBuilder(receipt: VerifyReceiptsResponse.Receipt = VerifyReceiptsResponse.Receipt()) {
        var receipt: CharSequence = receipt.receipt
        var status: ReceiptStatus = receipt.status

        // toString captures the text receipt holds at build time.
        fun build(): VerifyReceiptsResponse.Receipt = VerifyReceiptsResponse.Receipt(receipt.toString(), status)
    }
}
