/*
 * Exposes the moment.v1 search RPCs as suspend methods. Each one passes its typed request to the
 * client's rpcCall under a fully qualified method string and returns the typed KimiResponse it
 * gets back. Every method string is SERVICE_NAME, then a slash, then the RPC name.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiResponse

@StabilityInferred(parameters = 1)
public class SearchService(
  public val client: KimiRpcClient = KimiRpcClient.default,
) {
  public suspend fun suggestSearchQuery(request: SuggestSearchQueryRequest): KimiResponse<SuggestSearchQueryResponse> =
      client.rpcCall(
    method = "moment.v1.SearchService/SuggestSearchQuery",
    request = request,
  )

  public suspend fun listHotHashtagsInSearch(request: ListHotHashtagsInSearchRequest):
      KimiResponse<ListHotHashtagsInSearchResponse> = client.rpcCall(
    method = "moment.v1.SearchService/ListHotHashtagsInSearch",
    request = request,
  )

  public suspend fun searchMoments(request: SearchMomentsRequest): KimiResponse<SearchMomentsResponse> =
      client.rpcCall(
    method = "moment.v1.SearchService/SearchMoments",
    request = request,
  )

  /**
   * The result type is fixed by this declaration, so rpcCall must decode the reply for this RPC as
   * SearchHashtagsResponse.
   */
  public suspend fun searchHashtags(request: SearchHashtagsRequest): KimiResponse<SearchHashtagsResponse>
      = client.rpcCall(
    method = "moment.v1.SearchService/SearchHashtags",
    request = request,
  )

  public suspend fun searchUsers(request: SearchUsersRequest): KimiResponse<SearchUsersResponse> =
      client.rpcCall(
    method = "moment.v1.SearchService/SearchUsers",
    request = request,
  )

  public companion object {
    // Every method string passed to rpcCall in this class starts with this name.
    public const val SERVICE_NAME: String = "moment.v1.SearchService"
  }
}
