/*
 * Gives each gateway message type listed here, from the chat, memory and order packages, a
 * newBuilder() extension that passes the message to the constructor of its paired builder class
 * and returns that builder. No state is kept and no call order is required. Each function is a
 * single constructor call, so all the work of turning a finished message back into an editable one
 * happens inside the builder classes. Callers reach any of them by importing the shared name and
 * calling it on a message value.
 */
package com.garnolio.kimi.proto

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.BatchDeleteChatsRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.BatchDeleteChatsRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareMessageRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareMessageRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.PinChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.PinChatRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.memory.v1.ClearMemoryRequest
import com.garnolio.kimi.proto.kimi.gateway.memory.v1.ClearMemoryRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.memory.v1.ClearMemoryResponse
import com.garnolio.kimi.proto.kimi.gateway.memory.v1.ClearMemoryResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.memory.v1.DeleteMemoryRequest
import com.garnolio.kimi.proto.kimi.gateway.memory.v1.DeleteMemoryRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.memory.v1.DeleteMemoryResponse
import com.garnolio.kimi.proto.kimi.gateway.memory.v1.DeleteMemoryResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.memory.v1.ListMemoriesRequest
import com.garnolio.kimi.proto.kimi.gateway.memory.v1.ListMemoriesRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.memory.v1.ListMemoriesResponse
import com.garnolio.kimi.proto.kimi.gateway.memory.v1.ListMemoriesResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ActivityBonusRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ActivityBonusRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ActivityBonusResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ActivityBonusResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CancelSubscriptionRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CancelSubscriptionRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CancelSubscriptionResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CancelSubscriptionResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CreateSubscriptionByPaymentTokenRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CreateSubscriptionByPaymentTokenRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CreateSubscriptionByReceiptResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CreateSubscriptionByReceiptResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CreateSubscriptionRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CreateSubscriptionRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.DiscountPayload
import com.garnolio.kimi.proto.kimi.gateway.order.v1.DiscountPayloadBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GeneratePaymentTokenRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GeneratePaymentTokenRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GeneratePaymentTokenResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GeneratePaymentTokenResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetActivityStatusRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetActivityStatusRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetDiscountURLRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetDiscountURLRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetDiscountURLResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetDiscountURLResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsByGroupIDRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsByGroupIDRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsByGroupIDResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsByGroupIDResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsByPaymentTokenRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsByPaymentTokenRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsByProductIDRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsByProductIDRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsByProductIDResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsByProductIDResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetOrderRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetOrderRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetPricePosterRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetPricePosterRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetPricePosterResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetPricePosterResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetSubscriptionRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetSubscriptionRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetSubscriptionResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetSubscriptionResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ListBillingSubscriptionsRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ListBillingSubscriptionsRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ListGoodsRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ListGoodsRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ResumeSubscriptionRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ResumeSubscriptionRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ResumeSubscriptionResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ResumeSubscriptionResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.VerifyReceiptsRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.VerifyReceiptsRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.VerifyReceiptsResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.VerifyReceiptsResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.order.v1.VeryDiscountUserResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.VeryDiscountUserResponseBuilder

// Top-level `newBuilder` extension functions, one per message type, each wrapping a
// message in its matching builder.

public fun CreateSubscriptionRequest.newBuilder(): CreateSubscriptionRequestBuilder =
  CreateSubscriptionRequestBuilder(this)

/**
 * These are top-level extensions, so code outside this package must import
 * `com.garnolio.kimi.proto.newBuilder` before the call resolves. Every overload shares that one
 * name, and the receiver's static type alone picks which builder is returned.
 */
public fun GetGoodsResponse.newBuilder(): GetGoodsResponseBuilder =
  GetGoodsResponseBuilder(this)

/**
 * The signature wraps onto a second line only because of its length, and it resolves like the
 * others. A CreateSubscriptionByReceiptResponse can be rebuilt through its own builder in the same
 * way as any request.
 */
public fun CreateSubscriptionByReceiptResponse.newBuilder():
    CreateSubscriptionByReceiptResponseBuilder = CreateSubscriptionByReceiptResponseBuilder(this)

/**
 * Kotlin picks the overload from the declared type at compile time, not from the runtime class. A
 * value held in a variable of some other static type will not find this overload, even when the
 * object is a GetPricePosterRequest.
 */
public fun GetPricePosterRequest.newBuilder(): GetPricePosterRequestBuilder =
  GetPricePosterRequestBuilder(this)

/**
 * Under Kotlin's rules, a member function named newBuilder with no parameters on the message class
 * would win over this extension. Adding such a member would redirect every existing call site
 * without any compile error.
 */
public fun ResumeSubscriptionRequest.newBuilder(): ResumeSubscriptionRequestBuilder =
  ResumeSubscriptionRequestBuilder(this)

/**
 * The receiver type is non-null. For a GeneratePaymentTokenRequest? the call has to be written
 * with ?., and it then yields null instead of a builder when the message is null.
 */
public fun GeneratePaymentTokenRequest.newBuilder(): GeneratePaymentTokenRequestBuilder =
  GeneratePaymentTokenRequestBuilder(this)

/**
 * Every call constructs a new builder object, and the receiver is passed to the constructor
 * unchanged. Calling newBuilder() twice on the same CancelSubscriptionResponse gives two distinct
 * builder instances.
 */
public fun CancelSubscriptionResponse.newBuilder(): CancelSubscriptionResponseBuilder =
  CancelSubscriptionResponseBuilder(this)

public fun ResumeSubscriptionResponse.newBuilder(): ResumeSubscriptionResponseBuilder =
  ResumeSubscriptionResponseBuilder(this)

/**
 * The body is a single expression and the return type is written out. Because of that, a change to
 * a builder constructor's parameter type fails to compile here right away, not at distant call
 * sites.
 */
public fun GeneratePaymentTokenResponse.newBuilder(): GeneratePaymentTokenResponseBuilder =
  GeneratePaymentTokenResponseBuilder(this)

public fun ListGoodsRequest.newBuilder(): ListGoodsRequestBuilder =
  ListGoodsRequestBuilder(this)

/**
 * DiscountPayload has no Request or Response suffix but follows the same one-line pattern. The
 * pattern depends only on the message type, not on the role that type plays in a call.
 */
public fun DiscountPayload.newBuilder(): DiscountPayloadBuilder =
  DiscountPayloadBuilder(this)

public fun GetDiscountURLResponse.newBuilder(): GetDiscountURLResponseBuilder =
  GetDiscountURLResponseBuilder(this)

public fun GetSubscriptionResponse.newBuilder(): GetSubscriptionResponseBuilder =
  GetSubscriptionResponseBuilder(this)

public fun GetSubscriptionRequest.newBuilder(): GetSubscriptionRequestBuilder =
  GetSubscriptionRequestBuilder(this)

/**
 * These functions are public and top-level. Renaming or removing one breaks every caller that
 * imports the shared name, so keep the signature stable when editing the builder class.
 */
public fun ListBillingSubscriptionsRequest.newBuilder(): ListBillingSubscriptionsRequestBuilder =
  ListBillingSubscriptionsRequestBuilder(this)

public fun GetGoodsByPaymentTokenRequest.newBuilder(): GetGoodsByPaymentTokenRequestBuilder =
  GetGoodsByPaymentTokenRequestBuilder(this)

public fun VeryDiscountUserResponse.newBuilder(): VeryDiscountUserResponseBuilder =
  VeryDiscountUserResponseBuilder(this)

public fun GetDiscountURLRequest.newBuilder(): GetDiscountURLRequestBuilder =
  GetDiscountURLRequestBuilder(this)

public fun GetPricePosterResponse.newBuilder(): GetPricePosterResponseBuilder =
  GetPricePosterResponseBuilder(this)

public fun ActivityBonusRequest.newBuilder(): ActivityBonusRequestBuilder =
  ActivityBonusRequestBuilder(this)

public fun GetGoodsByGroupIDRequest.newBuilder(): GetGoodsByGroupIDRequestBuilder =
  GetGoodsByGroupIDRequestBuilder(this)

/**
 * The return type is on its own line and the body on a third, only for width. This is still one
 * receiver type mapped to exactly one builder type.
 */
public fun CreateSubscriptionByPaymentTokenRequest.newBuilder():
    CreateSubscriptionByPaymentTokenRequestBuilder =
  CreateSubscriptionByPaymentTokenRequestBuilder(this)

public fun CancelSubscriptionRequest.newBuilder(): CancelSubscriptionRequestBuilder =
  CancelSubscriptionRequestBuilder(this)

/**
 * A request and the response of the same call each get a separate builder. A
 * GetGoodsByProductIDRequestBuilder can only be obtained from a GetGoodsByProductIDRequest, never
 * from the response.
 */
public fun GetGoodsByProductIDRequest.newBuilder(): GetGoodsByProductIDRequestBuilder =
  GetGoodsByProductIDRequestBuilder(this)

/**
 * This is the response half of the product-ID pair. Its builder type differs from the request's,
 * so the two builders cannot be swapped at a call site without a compile error.
 */
public fun GetGoodsByProductIDResponse.newBuilder(): GetGoodsByProductIDResponseBuilder =
  GetGoodsByProductIDResponseBuilder(this)

public fun GetActivityStatusRequest.newBuilder(): GetActivityStatusRequestBuilder =
  GetActivityStatusRequestBuilder(this)

public fun GetGoodsByGroupIDResponse.newBuilder(): GetGoodsByGroupIDResponseBuilder =
  GetGoodsByGroupIDResponseBuilder(this)

public fun ActivityBonusResponse.newBuilder(): ActivityBonusResponseBuilder =
  ActivityBonusResponseBuilder(this)

public fun VerifyReceiptsResponse.newBuilder(): VerifyReceiptsResponseBuilder =
  VerifyReceiptsResponseBuilder(this)

/**
 * Receipt is a type nested inside VerifyReceiptsResponse, and its builder is nested inside
 * VerifyReceiptsResponseBuilder. Calling newBuilder() on a value typed
 * VerifyReceiptsResponse.Receipt returns ReceiptBuilder, not the response builder. A single
 * receipt is therefore rebuilt separately from the response that holds it.
 */
public fun VerifyReceiptsResponse.Receipt.newBuilder():
    VerifyReceiptsResponseBuilder.ReceiptBuilder =
  VerifyReceiptsResponseBuilder.ReceiptBuilder(this)

public fun GetOrderRequest.newBuilder(): GetOrderRequestBuilder =
  GetOrderRequestBuilder(this)

public fun VerifyReceiptsRequest.newBuilder(): VerifyReceiptsRequestBuilder =
  VerifyReceiptsRequestBuilder(this)

/**
 * The memory messages start here. Types from the chat, memory and order packages are imported by
 * simple name. A new type whose simple name already exists in another of these packages would need
 * an import alias before its extension could be added.
 */
public fun DeleteMemoryRequest.newBuilder(): DeleteMemoryRequestBuilder =
  DeleteMemoryRequestBuilder(this)

public fun ListMemoriesRequest.newBuilder(): ListMemoriesRequestBuilder =
  ListMemoriesRequestBuilder(this)

public fun DeleteMemoryResponse.newBuilder(): DeleteMemoryResponseBuilder =
  DeleteMemoryResponseBuilder(this)

public fun ListMemoriesResponse.newBuilder(): ListMemoriesResponseBuilder =
  ListMemoriesResponseBuilder(this)

public fun ClearMemoryRequest.newBuilder(): ClearMemoryRequestBuilder =
  ClearMemoryRequestBuilder(this)

public fun ClearMemoryResponse.newBuilder(): ClearMemoryResponseBuilder =
  ClearMemoryResponseBuilder(this)

/**
 * This one fits on a single line, but it behaves exactly like the wrapped forms above.
 */
public fun PinChatRequest.newBuilder(): PinChatRequestBuilder = PinChatRequestBuilder(this)

public fun BatchDeleteChatsRequest.newBuilder(): BatchDeleteChatsRequestBuilder =
  BatchDeleteChatsRequestBuilder(this)

public fun ListChatsRequest.newBuilder(): ListChatsRequestBuilder = ListChatsRequestBuilder(this)

/**
 * To support another message type, import the type and its builder, then add one function in this
 * same form. Nothing else in the file needs to change, because no overload depends on any other.
 */
public fun GetChatShareMessageRequest.newBuilder(): GetChatShareMessageRequestBuilder =
  GetChatShareMessageRequestBuilder(this)
