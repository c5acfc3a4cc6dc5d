/*
 * Wraps four payment endpoints on Host.Kimi as callback-style calls that hand the request to
 * KimiNet2 and return without waiting. Dice pricing and tip-order creation send their arguments as
 * Ktor form Parameters and return nothing, so they cannot be cancelled through this object.
 * Order-status and feedback calls post a request object as the body and return the Job. Every call
 * runs in kimiScope unless another scope is passed, and results arrive only through onSuccess or
 * onFailure.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.Host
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
        scope: CoroutineScope = kimiScope,
        times: Int,
        onSuccess: (KimiSuccessResponse<DiceInfo>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) {
        KimiNet2.submitFormEnqueue(
            scope = scope,
            onSuccess = onSuccess,
            onFailure = onFailure,
            url = "/api/pay/dice-price",
            host = Host.Kimi,
            kclass = DiceInfo::class,
            parameters = Parameters.build {
                // times is sent as its decimal string, so 3 becomes the form field times=3, and no
                // range check is made here.
                append("times", times.toString())
            }
        )
    }

    fun createTipOrder(
        scope: CoroutineScope = kimiScope,
        method: String,
        price: Int,
        type: String,
        onSuccess: (KimiSuccessResponse<TipOrder>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) {
        KimiNet2.submitFormEnqueue(
            scope = scope,
            onSuccess = onSuccess,
            onFailure = onFailure,
            url = "/api/pay/create-tip-order",
            host = Host.Kimi,
            kclass = TipOrder::class,
            parameters = Parameters.build {
                append("method", method)
                // price goes over as a plain integer string, for example 500 becomes "500", while
                // method and type pass through unchanged.
                append("price", price.toString())
                append("type", type)
            }
        )
    }

    fun getOrderStatus(
        scope: CoroutineScope = kimiScope,
        req: OrderStatusReq,
        onSuccess: (KimiSuccessResponse<OrderStatus>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ): Job {
        // apiPostEnqueue takes receiver-style callbacks, so each lambda forwards its receiver
        // (this) to the caller's plain callback.
        return KimiNet2.apiPostEnqueue(
            scope = scope,
            onFailure = { onFailure(this) },
            onSuccess = { onSuccess(this) },
            url = "/api/pay/get-order-status",
            host = Host.Kimi,
            body = req,
            kclass = OrderStatus::class
        )
    }

    fun leaveMessage(
        scope: CoroutineScope = kimiScope,
        request: LeaveMessageRequest,
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ): Job {
        // Uses the same callback wrapping as getOrderStatus, but reads the response as
        // BaseResponse rather than a dedicated model.
        return KimiNet2.apiPostEnqueue(
            scope = scope,
            onFailure = { onFailure(this) },
            onSuccess = { onSuccess(this) },
            url = "/api/pay/order-feedback",
            host = Host.Kimi,
            body = request,
            kclass = BaseResponse::class
        )
    }
}
