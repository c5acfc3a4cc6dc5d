/*
 * Wraps each moment-service endpoint as a suspend method that passes its typed request to
 * KimiNet2.rpcCall as the body and returns the typed KimiResponse. The methods share no state
 * except the injected client, whose config supplies the timeout. The client object itself never
 * sends anything here. Calls are independent of each other and need no order.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

// Every call is a POST to "/apiv2/<service>/<method>" on the Kimi host,
// run on Dispatchers.Default with the client's configured timeout.
class MomentService(
  val client: KimiRpcClient = KimiRpcClient.default
) {
  companion object {
    /**
     * Forms the middle segment of all eight paths below, so changing it retargets every method at
     * once.
     */
    const val SERVICE_NAME = "moment.v1.MomentService"
  }

  /**
   * The result type of rpcCall is inferred from this method's declared return type, so changing
   * that type changes what is requested.
   */
  suspend fun createMoment(input: CreateMomentRequest): KimiResponse<CreateMomentResponse> {
    return KimiNet2.rpcCall(
      path = "/apiv2/$SERVICE_NAME/CreateMoment",
      body = input,
      timeout = client.config.timeout,
    )
  }

  /**
   * The timeout is read from client.config on each call, not captured when the service is built.
   */
  suspend fun updateMoment(input: UpdateMomentRequest): KimiResponse<UpdateMomentResponse> {
    return KimiNet2.rpcCall(
      path = "/apiv2/$SERVICE_NAME/UpdateMoment",
      body = input,
      timeout = client.config.timeout
    )
  }

  suspend fun getMoment(input: GetMomentRequest): KimiResponse<GetMomentResponse> {
    return KimiNet2.rpcCall(
      path = "/apiv2/$SERVICE_NAME/GetMoment",
      body = input,
      timeout = client.config.timeout
    )
  }

  /**
   * Unit as the payload type means callers get only the KimiResponse wrapper and no data.
   */
  suspend fun deleteMoment(input: DeleteMomentRequest): KimiResponse<Unit> {
    return KimiNet2.rpcCall(
      path = "/apiv2/$SERVICE_NAME/DeleteMoment",
      body = input,
      timeout = client.config.timeout
    )
  }

  suspend fun voteMoment(input: VoteMomentRequest): KimiResponse<VoteMomentResponse> {
    return KimiNet2.rpcCall(
      path = "/apiv2/$SERVICE_NAME/VoteMoment",
      body = input,
      timeout = client.config.timeout
    )
  }

  /**
   * The PascalCase method segment is a literal string and must match the server's method name
   * exactly.
   */
  suspend fun listMomentAskKimiQuestions(input: ListMomentAskKimiQuestionsRequest):
      KimiResponse<ListMomentAskKimiQuestionsResponse> {
    return KimiNet2.rpcCall(
      path = "/apiv2/$SERVICE_NAME/ListMomentAskKimiQuestions",
      body = input,
      timeout = client.config.timeout
    )
  }

  suspend fun listSimilarMoments(input: ListSimilarMomentsRequest):
      KimiResponse<ListSimilarMomentsResponse> {
    return KimiNet2.rpcCall(
      path = "/apiv2/$SERVICE_NAME/ListSimilarMoments",
      body = input,
      timeout = client.config.timeout
    )
  }

  suspend fun getChatShareCard(input: GetChatShareCardRequest):
      KimiResponse<GetChatShareCardResponse> {
    return KimiNet2.rpcCall(
      path = "/apiv2/$SERVICE_NAME/GetChatShareCard",
      body = input,
      timeout = client.config.timeout
    )
  }
}
