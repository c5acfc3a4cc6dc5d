/*
 * Publishes a deployment through the OKC service, reports the outcome to ChatTracker, and on
 * success refreshes the stored manifests for that deployment. On failure it returns null after
 * tracking.
 */
package com.garnolio.kimichat.chat.preview.deployment

import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.OKCService
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.PublishDeploymentRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.PublishDeploymentResponse
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

suspend fun publishDeployment(
    service: OKCService,
    deploymentId: String,
    name: String,
    isPublic: Boolean
): KimiResponse<PublishDeploymentResponse>? {
    val publishDeploymentRequest = PublishDeploymentRequest(
        deploymentId,
        name
    )
    val resp = service.publishDeployment(publishDeploymentRequest)
    // A missing URL becomes an empty string, so the tracker always receives a non-null value.
    val shareUrl = resp.data?.url.orEmpty()
    var shareError = ""
    if (!resp.successful) {
        val errorDetails = resp.errorV2.details.firstOrNull()
        val specificMessage = errorDetails?.debug?.localizedMessage?.message
        shareError = specificMessage ?: resp.getErrorStringV2()
    }
    // isPublic is not part of the request and only reaches the tracker.
    ChatTracker.okcPublish(isPublic, deploymentId, name, shareUrl, shareError)
    return if (resp.successful) {
        KimiDataCenter.updateOkcManifests(deploymentId)
        resp
    } else {
        null
    }
}
