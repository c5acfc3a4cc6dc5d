package com.garnolio.kimichat.pay.model

import kotlinx.serialization.Serializable

// Billing-order messages of the payment gateway (kimi.gateway.payment.v1.PaymentService), as the
// debug subscription test sends and reads them. Every response field is optional.

/** Pay channel of a billing order. */
@Serializable
enum class PayChannelType {
    /**
     * The default of BillingOrderParams.payChannelType. The default Json instance leaves fields
     * that equal their defaults out of the encoded request.
     */
    CHANNEL_TYPE_UNSPECIFIED,
    /**
     * Enum constants are serialized by name, so renaming a constant changes its wire value.
     */
    CHANNEL_TYPE_STRIPE,
}

/** BillingOrderReview request: the amount to review. */
@Serializable
data class BillingOrderReviewParams(
    val amount: Long,
)

/** CreateBillingOrder request. */
@Serializable
data class BillingOrderParams(
    val scenarioId: String? = null,
    val activityId: String? = null,
    val couponId: String? = null,
    val payChannelType: PayChannelType = PayChannelType.CHANNEL_TYPE_UNSPECIFIED,
)

/** GoBillingOrder request: the bill to look up. */
@Serializable
data class BillingOrderDetailParams(
    val billId: String,
)

@Serializable
data class BillingScenario(
    val scenarioId: String? = null,
)

@Serializable
data class BillingScenarioInfo(
    val scenario: BillingScenario? = null,
)

@Serializable
data class BillingActivity(
    val activityId: String? = null,
)

/** BillingOrderReview response: the scenario and activity the order is made for. */
@Serializable
data class BillingOrderReviewRequest(
    val scenario: BillingScenarioInfo? = null,
    val activity: BillingActivity? = null,
)

@Serializable
data class StripePaymentElement(
    val sell_product_url: String? = null,
)

/**
 * All fields are nullable with a null default, so a response that lacks a key still decodes. Every
 * level of pay_detail must be null-checked.
 */
@Serializable
data class BillingPayInfoData(
    val stripe_payment_element: StripePaymentElement? = null,
    val pay_result_uri: String? = null,
    val redirect_url: String? = null,
)

@Serializable
data class BillingBizDetail(
    val to_pay_bill_id: String? = null,
)

@Serializable
data class BillingPayDetail(
    val info_data: BillingPayInfoData? = null,
    val biz_detail: BillingBizDetail? = null,
)

/** CreateBillingOrder / GoBillingOrder response: the order with its pay details. */
@Serializable
data class BillingOrderDetailRequest(
    val pay_detail: BillingPayDetail? = null,
    val activity: BillingActivity? = null,
)
