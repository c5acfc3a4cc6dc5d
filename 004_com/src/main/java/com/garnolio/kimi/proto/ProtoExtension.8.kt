/*
 * Gives each order and suggest gateway message type a newBuilder() extension that starts a builder
 * from an existing message by handing the message itself to that builder's constructor. Every
 * function here is a single constructor call: it holds no state, caches nothing and shares nothing
 * between calls. The order types (subscriptions, goods, orders, activity status, billing) come
 * first, then the suggest types (popups, showcases, prompts, actions, images, event logs). Popup's
 * nested message types map to builder classes nested inside PopupBuilder rather than to top-level
 * builders. Which fields the builder takes over, and whether it copies them, is decided by each
 * builder's constructor, not here.
 */
package com.garnolio.kimi.proto

import com.garnolio.kimi.proto.kimi.gateway.order.v1.CreateSubscriptionByPaymentTokenResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CreateSubscriptionByPaymentTokenResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CreateSubscriptionByReceiptRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CreateSubscriptionByReceiptRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CreateSubscriptionResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CreateSubscriptionResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetActivityStatusResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetActivityStatusResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsByPaymentTokenResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsByPaymentTokenResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetOrderResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetOrderResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ListBillingSubscriptionsResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ListBillingSubscriptionsResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ListGoodsResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ListGoodsResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ListOrdersRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ListOrdersRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ListOrdersResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ListOrdersResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.VeryDiscountUserRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.VeryDiscountUserRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Action
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ActionBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.GetShowcaseByIDRequest
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.GetShowcaseByIDRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.GetShowcaseByIDResponse
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.GetShowcaseByIDResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.GetShowcaseByShareIDRequest
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.GetShowcaseByShareIDRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.GetShowcaseByShareIDResponse
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.GetShowcaseByShareIDResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ImageInfo
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ImageInfoBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListDefaultShowcasesRequest
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListDefaultShowcasesRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListDefaultShowcasesResponse
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListDefaultShowcasesResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListMobileHomepageShowcasesRequest
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListMobileHomepageShowcasesRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListMobileHomepageShowcasesResponse
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListMobileHomepageShowcasesResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListPopupsRequest
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListPopupsRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListPopupsResponse
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListPopupsResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListPromptsRequest
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListPromptsRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListPromptsResponse
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListPromptsResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListShowcaseCategoriesRequest
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListShowcaseCategoriesRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListShowcaseCategoriesResponse
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListShowcaseCategoriesResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListShowcasesRequest
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListShowcasesRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListShowcasesResponse
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListShowcasesResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcaseBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcaseStyleHint
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcaseStyleHintBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Popup
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.PopupBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Prompt
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.PromptBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.PromptCategory
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.PromptCategoryBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.PromptGroup
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.PromptGroupBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.RecEventLog
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.RecEventLogBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.VoteShowcaseRequest
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.VoteShowcaseRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.VoteShowcaseResponse
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.VoteShowcaseResponseBuilder

/**
 * Each call runs the constructor again, so calling newBuilder() twice on one request gives two
 * distinct builder objects rather than a shared one. The receiver type is non-null, so a nullable
 * ListOrdersRequest has to be called as value?.newBuilder(), which yields null when the value is
 * null.
 */
fun ListOrdersRequest.newBuilder(): ListOrdersRequestBuilder {
    return ListOrdersRequestBuilder(this)
}

/**
 * Kotlin picks among all these same-named extensions by the static type of the receiver, so the
 * value must be typed as CreateSubscriptionByReceiptRequest at the call site for this overload to
 * be chosen.
 */
fun CreateSubscriptionByReceiptRequest.newBuilder(): CreateSubscriptionByReceiptRequestBuilder {
    return CreateSubscriptionByReceiptRequestBuilder(this)
}

fun ListGoodsResponse.newBuilder(): ListGoodsResponseBuilder {
    return ListGoodsResponseBuilder(this)
}

fun GetActivityStatusResponse.newBuilder(): GetActivityStatusResponseBuilder {
    return GetActivityStatusResponseBuilder(this)
}

/**
 * If CreateSubscriptionByPaymentTokenResponse itself declared a member newBuilder() with no
 * parameters, Kotlin would call that member and skip this extension; the same rule holds for every
 * receiver in this file.
 */
fun CreateSubscriptionByPaymentTokenResponse.newBuilder(): CreateSubscriptionByPaymentTokenResponseBuilder {
    return CreateSubscriptionByPaymentTokenResponseBuilder(this)
}

fun ListBillingSubscriptionsResponse.newBuilder(): ListBillingSubscriptionsResponseBuilder {
    return ListBillingSubscriptionsResponseBuilder(this)
}

fun GetGoodsByPaymentTokenResponse.newBuilder(): GetGoodsByPaymentTokenResponseBuilder {
    return GetGoodsByPaymentTokenResponseBuilder(this)
}

/**
 * The builder receives the GetOrderResponse instance itself as its only constructor argument;
 * nothing is read from or checked on the message before it is passed.
 */
fun GetOrderResponse.newBuilder(): GetOrderResponseBuilder {
    return GetOrderResponseBuilder(this)
}

fun GetGoodsRequest.newBuilder(): GetGoodsRequestBuilder {
    return GetGoodsRequestBuilder(this)
}

fun CreateSubscriptionResponse.newBuilder(): CreateSubscriptionResponseBuilder {
    return CreateSubscriptionResponseBuilder(this)
}

fun ListOrdersResponse.newBuilder(): ListOrdersResponseBuilder {
    return ListOrdersResponseBuilder(this)
}

/**
 * This is the last of the order-package receivers; receivers from the suggest package start with
 * Popup below.
 */
fun VeryDiscountUserRequest.newBuilder(): VeryDiscountUserRequestBuilder {
    return VeryDiscountUserRequestBuilder(this)
}

/**
 * This covers only the outer Popup message. Its Text, Image, Video, Content and Button parts each
 * get their own extension below, because their builders are separate nested classes.
 */
fun Popup.newBuilder(): PopupBuilder {
    return PopupBuilder(this)
}

/**
 * Nested names mirror each other, so Popup.Text maps to PopupBuilder.TextBuilder. A new nested
 * popup type needs its own extension following the same pattern, since none of the popup
 * extensions here covers it.
 */
fun Popup.Text.newBuilder(): PopupBuilder.TextBuilder {
    return PopupBuilder.TextBuilder(this)
}

fun Popup.Image.newBuilder(): PopupBuilder.ImageBuilder {
    return PopupBuilder.ImageBuilder(this)
}

fun Popup.Video.newBuilder(): PopupBuilder.VideoBuilder {
    return PopupBuilder.VideoBuilder(this)
}

/**
 * Like the other nested popup builders, ContentBuilder is reached only through PopupBuilder's
 * scope, so the import of PopupBuilder is all this needs.
 */
fun Popup.Content.newBuilder(): PopupBuilder.ContentBuilder {
    return PopupBuilder.ContentBuilder(this)
}

fun Popup.Button.newBuilder(): PopupBuilder.ButtonBuilder {
    return PopupBuilder.ButtonBuilder(this)
}

/**
 * Request and response types with matching names, such as ListDefaultShowcasesRequest here and
 * ListDefaultShowcasesResponse at the end, each get their own extension and their own builder
 * class.
 */
fun ListDefaultShowcasesRequest.newBuilder(): ListDefaultShowcasesRequestBuilder {
    return ListDefaultShowcasesRequestBuilder(this)
}

fun GetShowcaseByShareIDRequest.newBuilder(): GetShowcaseByShareIDRequestBuilder {
    return GetShowcaseByShareIDRequestBuilder(this)
}

/**
 * RecEventLog follows the same one-argument builder pattern as the request and response messages,
 * so building a log entry from an existing one works the same way.
 */
fun RecEventLog.newBuilder(): RecEventLogBuilder {
    return RecEventLogBuilder(this)
}

fun ImageInfo.newBuilder(): ImageInfoBuilder {
    return ImageInfoBuilder(this)
}

fun ListPromptsResponse.newBuilder(): ListPromptsResponseBuilder {
    return ListPromptsResponseBuilder(this)
}

fun MobileHomepageShowcase.newBuilder(): MobileHomepageShowcaseBuilder {
    return MobileHomepageShowcaseBuilder(this)
}

fun ListShowcasesResponse.newBuilder(): ListShowcasesResponseBuilder {
    return ListShowcasesResponseBuilder(this)
}

fun Action.newBuilder(): ActionBuilder {
    return ActionBuilder(this)
}

fun VoteShowcaseRequest.newBuilder(): VoteShowcaseRequestBuilder {
    return VoteShowcaseRequestBuilder(this)
}

fun GetShowcaseByShareIDResponse.newBuilder(): GetShowcaseByShareIDResponseBuilder {
    return GetShowcaseByShareIDResponseBuilder(this)
}

fun ListPromptsRequest.newBuilder(): ListPromptsRequestBuilder {
    return ListPromptsRequestBuilder(this)
}

/**
 * Prompt, PromptGroup and PromptCategory each map to a separate top-level builder, not to classes
 * nested in one outer builder as the popup types are.
 */
fun Prompt.newBuilder(): PromptBuilder {
    return PromptBuilder(this)
}

fun PromptGroup.newBuilder(): PromptGroupBuilder {
    return PromptGroupBuilder(this)
}

fun ListShowcaseCategoriesResponse.newBuilder(): ListShowcaseCategoriesResponseBuilder {
    return ListShowcaseCategoriesResponseBuilder(this)
}

fun VoteShowcaseResponse.newBuilder(): VoteShowcaseResponseBuilder {
    return VoteShowcaseResponseBuilder(this)
}

/**
 * The style hint gets its own extension apart from MobileHomepageShowcase. Starting a builder from
 * a showcase therefore does not by itself give a builder for its style hint.
 */
fun MobileHomepageShowcaseStyleHint.newBuilder(): MobileHomepageShowcaseStyleHintBuilder {
    return MobileHomepageShowcaseStyleHintBuilder(this)
}

fun ListPopupsResponse.newBuilder(): ListPopupsResponseBuilder {
    return ListPopupsResponseBuilder(this)
}

fun PromptCategory.newBuilder(): PromptCategoryBuilder {
    return PromptCategoryBuilder(this)
}

fun ListMobileHomepageShowcasesResponse.newBuilder(): ListMobileHomepageShowcasesResponseBuilder {
    return ListMobileHomepageShowcasesResponseBuilder(this)
}

fun GetShowcaseByIDResponse.newBuilder(): GetShowcaseByIDResponseBuilder {
    return GetShowcaseByIDResponseBuilder(this)
}

fun ListPopupsRequest.newBuilder(): ListPopupsRequestBuilder {
    return ListPopupsRequestBuilder(this)
}

fun ListShowcaseCategoriesRequest.newBuilder(): ListShowcaseCategoriesRequestBuilder {
    return ListShowcaseCategoriesRequestBuilder(this)
}

fun ListShowcasesRequest.newBuilder(): ListShowcasesRequestBuilder {
    return ListShowcasesRequestBuilder(this)
}

fun GetShowcaseByIDRequest.newBuilder(): GetShowcaseByIDRequestBuilder {
    return GetShowcaseByIDRequestBuilder(this)
}

fun ListMobileHomepageShowcasesRequest.newBuilder(): ListMobileHomepageShowcasesRequestBuilder {
    return ListMobileHomepageShowcasesRequestBuilder(this)
}

/**
 * Any message type in these two packages that has no function in this list cannot call
 * newBuilder() through this file.
 */
fun ListDefaultShowcasesResponse.newBuilder(): ListDefaultShowcasesResponseBuilder {
    return ListDefaultShowcasesResponseBuilder(this)
}
