package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * Generated client for the gateway's KimiPlusService; each method forwards its request to the
 * shared client under a "service/method" path and may return null.
 */
@StabilityInferred(parameters = 1)
class KimiPlusService(val client: KimiRpcClient = KimiRpcClient.Default) {
  companion object {
    /**
     * Fully qualified protobuf service name; every method path is built as this prefix plus "/"
     * plus the rpc name, so it must match the server definition exactly.
     */
    const val SERVICE_NAME: String = "kimi.gateway.chat.v1.KimiPlusService"
  }

  /**
   * 获取 Kimi-Plus 列表的接口
   * ```protobuf
   * rpc ListKimiPlus(ListKimiPlusRequest) returns (ListKimiPlusResponse)
   * ```
   */
  public suspend fun listKimiPlus(`request`: ListKimiPlusRequest): KimiResponse<ListKimiPlusResponse>? = this.client.rpcCall(
      "${KimiPlusService.SERVICE_NAME}/ListKimiPlus",
      `request`,
  )

  /**
   * 获取已 Pin 的 Kimi-Plus 列表。接口定义和 [listKimiPlus] 保持一致。
   * ```protobuf
   * rpc ListPinnedKimiPlus(ListPinnedKimiPlusRequest) returns (ListPinnedKimiPlusResponse)
   * ```
   */
  public suspend
      /**
       * Same call shape as listKimiPlus, only the rpc name and message types differ.
       */
      fun listPinnedKimiPlus(`request`: ListPinnedKimiPlusRequest): KimiResponse<ListPinnedKimiPlusResponse>? = this.client.rpcCall(
      "${KimiPlusService.SERVICE_NAME}/ListPinnedKimiPlus",
      `request`,
  )

  /**
   * 获取 Kimi-Plus 详细信息的接口
   * ```protobuf
   * rpc GetKimiPlus(GetKimiPlusRequest) returns (GetKimiPlusResponse)
   * ```
   */
  public suspend fun getKimiPlus(`request`: GetKimiPlusRequest): KimiResponse<GetKimiPlusResponse>? = this.client.rpcCall(
      "${KimiPlusService.SERVICE_NAME}/GetKimiPlus",
      `request`,
  )

  /**
   * Pin Kimi-Plus
   * ```protobuf
   * rpc PinKimiPlus(PinKimiPlusRequest) returns (Empty)
   * ```
   */
  public suspend fun pinKimiPlus(`request`: PinKimiPlusRequest): KimiResponse<Unit>? = this.client.rpcCall(
      "${KimiPlusService.SERVICE_NAME}/PinKimiPlus",
      `request`,
  )

  /**
   * Unpin Kimi-Plus
   * ```protobuf
   * rpc UnpinKimiPlus(UnpinKimiPlusRequest) returns (Empty)
   * ```
   */
  public suspend fun unpinKimiPlus(`request`: UnpinKimiPlusRequest): KimiResponse<Unit>? = this.client.rpcCall(
      "${KimiPlusService.SERVICE_NAME}/UnpinKimiPlus",
      `request`,
  )
}
