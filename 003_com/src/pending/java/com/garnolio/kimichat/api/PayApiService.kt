/*
 * Exposes the payment endpoints as callback-style calls built on KimiNet2. getDicePrice and
 * createTipOrder send their arguments as form parameters through submitFormEnqueue and return
 * nothing. getOrderStatus and leaveMessage post a request object through apiPostEnqueue and return
 * its Job, so a caller can cancel them. Every call defaults its scope to getMainScope() and passes
 * the typed success or failure result straight to the caller's callbacks.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.executor.getMainScope
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.pay.model.DiceInfo
import com.garnolio.kimichat.pay.model.LeaveMessageRequest
import com.garnolio.kimichat.pay.model.OrderStatus
import com.garnolio.kimichat.pay.model.OrderStatusReq
import com.garnolio.kimichat.pay.model.TipOrder
import io.ktor.http.Parameters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object PayApiService {

    fun getDicePrice(
        scope: CoroutineScope = getMainScope(),
        times: Int,
        onSuccess: (KimiSuccessResponse<DiceInfo>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit,
    ) {
        KimiNet2.submitFormEnqueue(
            scope = scope,
            url = "/api/pay/dice-price",
            parameters = Parameters.build {
                // Form parameters carry only text, so the count is sent as its decimal string; for
                // example, 3 becomes "3".
                append("times", times.toString())
            },
            dest = DiceInfo::class,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    fun createTipOrder(
        scope: CoroutineScope = getMainScope(),
        method: String,
        price: Int,
        type: String,
        onSuccess: (KimiSuccessResponse<TipOrder>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit,
    ) {
        KimiNet2.submitFormEnqueue(
            scope = scope,
            url = "/api/pay/create-tip-order",
            parameters = Parameters.build {
                append("method", method)
                // The integer price goes out unchanged as a string, with no scaling or formatting
                // applied here.
                append("price", price.toString())
                append("type", type)
            },
            dest = TipOrder::class,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    fun getOrderStatus(
        scope: CoroutineScope = getMainScope(),
        req: OrderStatusReq,
        onSuccess: (KimiSuccessResponse<OrderStatus>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit,
    ): Job {
        // The lambdas forward each result unchanged. The returned Job lets a caller cancel the
        // request, for example before it polls the status again.
        return KimiNet2.apiPostEnqueue<OrderStatus>(
            scope = scope,
            url = "/api/pay/get-order-status",
            data = req,
            dest = OrderStatus::class,
            onSuccess = {
                onSuccess(it)
            },
            onFailure = {
                onFailure(it)
            }
        )
    }

    fun leaveMessage(
        scope: CoroutineScope = getMainScope(),
        request: LeaveMessageRequest,
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit,
    ): Job {
        // The reply is parsed into the generic BaseResponse because this endpoint has no typed
        // payload.
        return KimiNet2.apiPostEnqueue(
            scope = scope,
            url = "/api/pay/order-feedback",
            data = request,
            dest = BaseResponse::class,
            onSuccess = { onSuccess(it) },
            onFailure = { onFailure(it) }
        )
    }

}
