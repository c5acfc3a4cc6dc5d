package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * Service upload moment media
 *
 * @param client The KimiRpcClient instance for making network requests
 */
class UploadService(
    val client: KimiRpcClient = KimiRpcClient.default
) {
    /**
     * 获取上传动态媒体资料的 URL
     *
     * @param request The request containing the data
     * @return KimiResponse containing GeneratePresignedURLResponse
     */
    suspend fun generatePresignedURL(request: GeneratePresignedURLRequest): KimiResponse<GeneratePresignedURLResponse> {
        // The timeout comes from the injected client's config, while the host is fixed to
        // Host.Kimi, so a custom client changes only the timeout, not the server.
        return KimiNet2.rpcCall<GeneratePresignedURLResponse>(
            host = Host.Kimi,
            path = "/apiv2/$SERVICE_NAME/GeneratePresignedURL",
            body = request,
            timeout = client.config.timeout
        )
    }

    /**
     * 创建文件记录
     *
     * @param request The request containing the data
     * @return KimiResponse containing CreateFileResponse
     */
    suspend fun createFile(request: CreateFileRequest): KimiResponse<CreateFileResponse> {
        // Same route shape and timeout rule as generatePresignedURL; only the method segment
        // differs.
        return KimiNet2.rpcCall<CreateFileResponse>(
            host = Host.Kimi,
            path = "/apiv2/$SERVICE_NAME/CreateFile",
            body = request,
            timeout = client.config.timeout
        )
    }

    companion object {
        /**
         * Both RPC paths embed this as "/apiv2/moment.v1.UploadService/<Method>", so changing it
         * moves every call in this service to a different endpoint.
         */
        const val SERVICE_NAME = "moment.v1.UploadService"
    }
}
