/*
 * Exposes the OKCService RPC methods as suspend functions. Each one sends its request body to a
 * fixed method path through the shared KimiRpcClient and returns the typed KimiResponse. The class
 * holds no state of its own apart from the client, so calls need no particular order. The methods
 * cover output file trees, images, manifests, deployments, file URI resolution and citations, and
 * the ByShare variants take share-based requests instead of chat-based ones.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * Client for the kimi.gateway.mcp.v1.OKCService RPC methods.
 *
 * Every call is a POST to the Kimi host under the "apiv2" prefix, using the
 * client's configured timeout and run on the default dispatcher.
 */
class OKCService(val client: KimiRpcClient = KimiRpcClient.default) {

  companion object {
    /**
     * Every method path below begins with this value, but each path is written out in full rather
     * than built from it, so renaming the service means editing every path.
     */
    public const val SERVICE_NAME: String = "kimi.gateway.mcp.v1.OKCService"
  }

  /**
   * Each path has the form service name, slash, method name, for example
   * kimi.gateway.mcp.v1.OKCService/GetOutputFileTree.
   */
  public suspend fun getOutputFileTree(body: GetOutputFileTreeRequest):
      KimiResponse<GetOutputFileTreeResponse> =
    client.rpcCall("kimi.gateway.mcp.v1.OKCService/GetOutputFileTree", body)

  public suspend fun batchGetOutputImages(body: BatchGetOutputImagesRequest):
      KimiResponse<BatchGetOutputImagesResponse> =
    client.rpcCall("kimi.gateway.mcp.v1.OKCService/BatchGetOutputImages", body)

  public suspend fun getManifest(body: GetManifestRequest): KimiResponse<GetManifestResponse> =
    client.rpcCall("kimi.gateway.mcp.v1.OKCService/GetManifest", body)

  public suspend fun publishDeployment(body: PublishDeploymentRequest):
      KimiResponse<PublishDeploymentResponse> =
    client.rpcCall("kimi.gateway.mcp.v1.OKCService/PublishDeployment", body)

  public suspend fun unpublishDeployment(body: UnpublishDeploymentRequest):
      KimiResponse<UnpublishDeploymentResponse> =
    client.rpcCall("kimi.gateway.mcp.v1.OKCService/UnpublishDeployment", body)

  public suspend fun getDeploymentByChatShare(body: GetDeploymentByChatShareRequest):
      KimiResponse<GetDeploymentByChatShareResponse> =
    client.rpcCall("kimi.gateway.mcp.v1.OKCService/GetDeploymentByChatShare", body)

  public suspend fun resolveFileURI(body: ResolveFileURIRequest):
      KimiResponse<ResolveFileURIResponse> =
    client.rpcCall("kimi.gateway.mcp.v1.OKCService/ResolveFileURI", body)

  public suspend fun resolveFileURIByShare(body: ResolveFileURIByShareRequest):
      KimiResponse<ResolveFileURIByShareResponse> =
    client.rpcCall("kimi.gateway.mcp.v1.OKCService/ResolveFileURIByShare", body)

  public suspend fun getOutputFileTreeByShare(body: GetOutputFileTreeByShareRequest):
      KimiResponse<GetOutputFileTreeByShareResponse> =
    client.rpcCall("kimi.gateway.mcp.v1.OKCService/GetOutputFileTreeByShare", body)

  /**
   * Citations can be fetched by chat here or by share below, and each lookup has its own request
   * and response types.
   */
  public suspend fun getCitationsByChat(body: GetCitationsByChatRequest):
      KimiResponse<GetCitationsByChatResponse> =
    client.rpcCall("kimi.gateway.mcp.v1.OKCService/GetCitationsByChat", body)

  public suspend fun getCitationsByShare(body: GetCitationsByShareRequest):
      KimiResponse<GetCitationsByShareResponse> =
    client.rpcCall("kimi.gateway.mcp.v1.OKCService/GetCitationsByShare", body)
}
