/*
 * Groups the payment calls: dice price lookup, tip order creation, order status query and order
 * feedback. Each method hands a fixed path and its inputs to KimiNet2 and returns at once, and the
 * outcome arrives later through onSuccess or onFailure. getDicePrice and createTipOrder send query
 * parameters through submitFormEnqueue and return nothing. getOrderStatus and leaveMessage post a
 * request object through apiPostEnqueue and return its Job. Unless the caller passes another
 * scope, kimiScope is used.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.executor.kimiScope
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

/**
 * A singleton with no fields, so the calls share no state and may be made in any order.
 */
object PayApiService {

    /**
     * 获取打赏金额
     * @param scope 协程作用域
     * @param times 次数
     */
    fun getDicePrice(
        scope: CoroutineScope = kimiScope,
        times: Int,
        onSuccess: (KimiSuccessResponse<DiceInfo>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) {
        // The count is sent as decimal text, so times = 3 becomes the parameter times=3.
        KimiNet2.submitFormEnqueue<DiceInfo>(
            scope = scope,
            path = "/api/pay/dice-price",
            encodedQueryParams = Parameters.build {
                append("times", times.toString())
            },
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 打赏支付
     *
     * @param scope 协程作用域
     * @param method 支付渠道
     * @param price 金额
     * @param type 端类型
     */
    fun createTipOrder(
        scope: CoroutineScope = kimiScope,
        method: String,
        price: Int,
        type: String,
        onSuccess: (KimiSuccessResponse<TipOrder>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) {
        KimiNet2.submitFormEnqueue<TipOrder>(
            scope = scope,
            path = "/api/pay/create-tip-order",
            encodedQueryParams = Parameters.build {
                append("method", method)
                append("price", price.toString())
                append("type", type)
            },
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 支付查询
     * @param scope 协程作用域
     * @param req 支付查询请求
     */
    fun getOrderStatus(
        scope: CoroutineScope = kimiScope,
        req: OrderStatusReq,
        onSuccess: (KimiSuccessResponse<OrderStatus>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ): Job {
       // The lambdas only forward to the caller's callbacks. The returned Job lets the caller
       // cancel a status poll that is still pending.
       return KimiNet2.apiPostEnqueue<OrderStatus>(
            scope = scope,
            path = "/api/pay/get-order-status",
            body = req,
            onSuccess = {
                onSuccess(it)
            },
            onFailure = {
                onFailure(it)
            }
        )
    }

    /**
     * 打赏内容反馈
     * @param scope 协程作用域
     * @param request 打赏反馈请求
     * @param onSuccess 成功回调，返回打赏反馈内容[BaseResponse]
     * @param onFailure 失败回调，返回失败信息[KimiFailureResponse]
     */
    fun leaveMessage(
        scope: CoroutineScope = kimiScope,
        request: LeaveMessageRequest,
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ): Job {
       // The feedback reply is typed as BaseResponse, so success carries only the generic response
       // fields.
       return KimiNet2.apiPostEnqueue<BaseResponse>(
            scope = scope,
            path = "/api/pay/order-feedback",
            body = request,
            onSuccess = {
                onSuccess(it)
            },
            onFailure = {
                onFailure(it)
            }
        )
    }

}
