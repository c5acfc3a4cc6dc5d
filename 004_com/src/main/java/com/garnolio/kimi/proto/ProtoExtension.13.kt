/*
 * Adds a newBuilder() extension to each listed message type of the claw, mcp, project and slides
 * gateway packages, so code holding one of these messages can get a builder of the matching type
 * from it. Every function has the same body: it passes its receiver to that type's builder
 * constructor and returns the result. What a builder does with the message it receives is decided
 * by the builder classes. The functions share no state, need no call order, and each call
 * constructs a separate builder. Supporting another type means one more import pair and one more
 * three-line function written the same way.
 */
package com.garnolio.kimi.proto

import com.garnolio.kimi.proto.kimi.gateway.claw.v1.CreateModelAPIKeyRequest
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.CreateModelAPIKeyRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.DeleteBotRequest
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.DeleteBotRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.ListBotsResponse
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.ListBotsResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.ModelAPIKey
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.ModelAPIKeyBuilder
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.Profile
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.ProfileBuilder
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.UpdateBotRequest
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.UpdateBotRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.Deployment
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.DeploymentBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetCitationsByChatResponse
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetCitationsByChatResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetCitationsByShareResponse
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetCitationsByShareResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetDeploymentByChatShareRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetDeploymentByChatShareRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetDeploymentByChatShareResponse
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetDeploymentByChatShareResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetManifestRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetManifestRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetOutputFileTreeByShareResponse
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetOutputFileTreeByShareResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.ResolveFileURIByShareRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.ResolveFileURIByShareRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.ResolveFileURIByShareResponse
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.ResolveFileURIByShareResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.UnpublishDeploymentRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.UnpublishDeploymentRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.UnpublishDeploymentResponse
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.UnpublishDeploymentResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.project.v1.Project
import com.garnolio.kimi.proto.kimi.gateway.project.v1.ProjectBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.BananaOCRRequest
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.BananaOCRRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.BananaOCRResult
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.BananaOCRResultBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.ChatStreamRequest
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.ChatStreamRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.CreateSlidesRequest
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.CreateSlidesRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.CreateSlidesResponse
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.CreateSlidesResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.CreateSlidesTaskRequest
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.CreateSlidesTaskRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.CreateSlidesTaskResponse
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.CreateSlidesTaskResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.DeleteSlidesRequest
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.DeleteSlidesRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.DeleteSlidesResponse
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.DeleteSlidesResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetSlidesOutlineRequest
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetSlidesOutlineRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetSlidesOutlineResponse
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetSlidesOutlineResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetSlidesRequest
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetSlidesRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetSlidesResponse
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetSlidesResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetSlidesTaskRequest
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetSlidesTaskRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetSlidesTaskResponse
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetSlidesTaskResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetTemplateRequest
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetTemplateRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetTemplateResponse
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetTemplateResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.ListStylesRequest
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.ListStylesRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.ListStylesResponse
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.ListStylesResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.ListTemplatesRequest
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.ListTemplatesRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.ListTemplatesResponse
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.ListTemplatesResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.SlidesTask
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.SlidesTaskBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.SlidesTaskResult
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.SlidesTaskResultBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.UpdateSlidesRequest
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.UpdateSlidesRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.UpdateSlidesResponse
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.UpdateSlidesResponseBuilder

/**
 * The receiver type is non-null, so a nullable Profile must be reached with profile?.newBuilder(),
 * which gives null instead of a builder when the profile is absent.
 */
fun Profile.newBuilder(): ProfileBuilder {
    return ProfileBuilder(this)
}

/**
 * As an extension, this is chosen from the static type at the call site, so a value declared only
 * as a supertype of ModelAPIKey cannot call it.
 */
fun ModelAPIKey.newBuilder(): ModelAPIKeyBuilder {
    return ModelAPIKeyBuilder(this)
}

/**
 * A new ListBotsResponseBuilder is constructed on every call, so calling this twice on the same
 * response gives two distinct builder objects.
 */
fun ListBotsResponse.newBuilder(): ListBotsResponseBuilder {
    return ListBotsResponseBuilder(this)
}

/**
 * This is the request type that sits beside ModelAPIKey in the claw package, and its builder is a
 * separate class from ModelAPIKeyBuilder.
 */
fun CreateModelAPIKeyRequest.newBuilder(): CreateModelAPIKeyRequestBuilder {
    return CreateModelAPIKeyRequestBuilder(this)
}

/**
 * If UpdateBotRequest declared a member newBuilder() with no parameters, Kotlin would call that
 * member instead of this extension at every call site.
 */
fun UpdateBotRequest.newBuilder(): UpdateBotRequestBuilder {
    return UpdateBotRequestBuilder(this)
}

/**
 * DeleteBotRequest and UpdateBotRequest have separate builder types, so a builder from one cannot
 * be used for the other.
 */
fun DeleteBotRequest.newBuilder(): DeleteBotRequestBuilder {
    return DeleteBotRequestBuilder(this)
}

/**
 * Returns the builder for the top-level project message; the two nested project types get their
 * own extensions right below.
 */
fun Project.newBuilder(): ProjectBuilder {
    return ProjectBuilder(this)
}

/**
 * The nesting is mirrored here: Project.MCPServer maps to ProjectBuilder.MCPServerBuilder, which
 * is named through the outer builder class but is constructed from the MCPServer alone, not from a
 * Project.
 */
fun Project.MCPServer.newBuilder(): ProjectBuilder.MCPServerBuilder {
    return ProjectBuilder.MCPServerBuilder(this)
}

/**
 * Calling this on a Config returns only a ConfigBuilder, so working on a project's config through
 * it does not by itself produce a ProjectBuilder.
 */
fun Project.Config.newBuilder(): ProjectBuilder.ConfigBuilder {
    return ProjectBuilder.ConfigBuilder(this)
}

/**
 * First of the mcp-package extensions. Citations fetched by chat and by share use two distinct
 * response types, each with its own builder.
 */
fun GetCitationsByChatResponse.newBuilder(): GetCitationsByChatResponseBuilder {
    return GetCitationsByChatResponseBuilder(this)
}

/**
 * Pairs with the ResolveFileURIByShareRequest extension further down; the request and the response
 * each have their own builder type.
 */
fun ResolveFileURIByShareResponse.newBuilder(): ResolveFileURIByShareResponseBuilder {
    return ResolveFileURIByShareResponseBuilder(this)
}

fun GetOutputFileTreeByShareResponse.newBuilder(): GetOutputFileTreeByShareResponseBuilder {
    return GetOutputFileTreeByShareResponseBuilder(this)
}

/**
 * Deployment is its own message type, separate from GetDeploymentByChatShareResponse below, and
 * the two have different builders.
 */
fun Deployment.newBuilder(): DeploymentBuilder {
    return DeploymentBuilder(this)
}

fun GetManifestRequest.newBuilder(): GetManifestRequestBuilder {
    return GetManifestRequestBuilder(this)
}

/**
 * Response counterpart of GetDeploymentByChatShareRequest, whose extension appears a few functions
 * later.
 */
fun GetDeploymentByChatShareResponse.newBuilder(): GetDeploymentByChatShareResponseBuilder {
    return GetDeploymentByChatShareResponseBuilder(this)
}

/**
 * Share-based counterpart of the GetCitationsByChatResponse extension above.
 */
fun GetCitationsByShareResponse.newBuilder(): GetCitationsByShareResponseBuilder {
    return GetCitationsByShareResponseBuilder(this)
}

fun UnpublishDeploymentResponse.newBuilder(): UnpublishDeploymentResponseBuilder {
    return UnpublishDeploymentResponseBuilder(this)
}

/**
 * Request and response for unpublishing are handled by two separate extensions and two separate
 * builder classes.
 */
fun UnpublishDeploymentRequest.newBuilder(): UnpublishDeploymentRequestBuilder {
    return UnpublishDeploymentRequestBuilder(this)
}

fun GetDeploymentByChatShareRequest.newBuilder(): GetDeploymentByChatShareRequestBuilder {
    return GetDeploymentByChatShareRequestBuilder(this)
}

/**
 * Request half of the file-URI pair whose response extension appears earlier in the mcp section.
 */
fun ResolveFileURIByShareRequest.newBuilder(): ResolveFileURIByShareRequestBuilder {
    return ResolveFileURIByShareRequestBuilder(this)
}

/**
 * Start of the slides-package extensions, which cover request and response messages as well as the
 * task and OCR messages.
 */
fun ChatStreamRequest.newBuilder(): ChatStreamRequestBuilder {
    return ChatStreamRequestBuilder(this)
}

fun GetSlidesOutlineResponse.newBuilder(): GetSlidesOutlineResponseBuilder {
    return GetSlidesOutlineResponseBuilder(this)
}

fun DeleteSlidesResponse.newBuilder(): DeleteSlidesResponseBuilder {
    return DeleteSlidesResponseBuilder(this)
}

/**
 * SlidesTask and SlidesTaskResult are separate messages, and each gets its own builder type.
 */
fun SlidesTask.newBuilder(): SlidesTaskBuilder {
    return SlidesTaskBuilder(this)
}

fun GetSlidesTaskResponse.newBuilder(): GetSlidesTaskResponseBuilder {
    return GetSlidesTaskResponseBuilder(this)
}

/**
 * Result half of the OCR pair; the request half is handled by the BananaOCRRequest extension near
 * the end.
 */
fun BananaOCRResult.newBuilder(): BananaOCRResultBuilder {
    return BananaOCRResultBuilder(this)
}

fun GetSlidesResponse.newBuilder(): GetSlidesResponseBuilder {
    return GetSlidesResponseBuilder(this)
}

/**
 * GetSlidesTaskRequest and GetSlidesRequest are different types with different builders, so the
 * receiver's static type decides which builder comes back.
 */
fun GetSlidesTaskRequest.newBuilder(): GetSlidesTaskRequestBuilder {
    return GetSlidesTaskRequestBuilder(this)
}

fun GetSlidesOutlineRequest.newBuilder(): GetSlidesOutlineRequestBuilder {
    return GetSlidesOutlineRequestBuilder(this)
}

/**
 * The template listing request and its response (further down) each take their own builder.
 */
fun ListTemplatesRequest.newBuilder(): ListTemplatesRequestBuilder {
    return ListTemplatesRequestBuilder(this)
}

fun GetTemplateResponse.newBuilder(): GetTemplateResponseBuilder {
    return GetTemplateResponseBuilder(this)
}

fun ListStylesRequest.newBuilder(): ListStylesRequestBuilder {
    return ListStylesRequestBuilder(this)
}

/**
 * Response of the task-creation call; its request counterpart is the CreateSlidesTaskRequest
 * extension near the end.
 */
fun CreateSlidesTaskResponse.newBuilder(): CreateSlidesTaskResponseBuilder {
    return CreateSlidesTaskResponseBuilder(this)
}

/**
 * Requests to create slides and requests to create a slides task are separate types with separate
 * builders.
 */
fun CreateSlidesRequest.newBuilder(): CreateSlidesRequestBuilder {
    return CreateSlidesRequestBuilder(this)
}

fun ListTemplatesResponse.newBuilder(): ListTemplatesResponseBuilder {
    return ListTemplatesResponseBuilder(this)
}

/**
 * UpdateSlidesRequest and UpdateSlidesResponse each have an extension here, and each returns a
 * different builder type.
 */
fun UpdateSlidesRequest.newBuilder(): UpdateSlidesRequestBuilder {
    return UpdateSlidesRequestBuilder(this)
}

fun GetTemplateRequest.newBuilder(): GetTemplateRequestBuilder {
    return GetTemplateRequestBuilder(this)
}

/**
 * Request half of the OCR pair whose result extension appears earlier in the slides section.
 */
fun BananaOCRRequest.newBuilder(): BananaOCRRequestBuilder {
    return BananaOCRRequestBuilder(this)
}

fun SlidesTaskResult.newBuilder(): SlidesTaskResultBuilder {
    return SlidesTaskResultBuilder(this)
}

fun UpdateSlidesResponse.newBuilder(): UpdateSlidesResponseBuilder {
    return UpdateSlidesResponseBuilder(this)
}

/**
 * Like every function in this set, this checks nothing about the receiver's contents before
 * passing it to the builder constructor.
 */
fun GetSlidesRequest.newBuilder(): GetSlidesRequestBuilder {
    return GetSlidesRequestBuilder(this)
}

fun CreateSlidesTaskRequest.newBuilder(): CreateSlidesTaskRequestBuilder {
    return CreateSlidesTaskRequestBuilder(this)
}

fun CreateSlidesResponse.newBuilder(): CreateSlidesResponseBuilder {
    return CreateSlidesResponseBuilder(this)
}

/**
 * DeleteSlidesRequest pairs with the DeleteSlidesResponse extension higher up in the slides
 * section.
 */
fun DeleteSlidesRequest.newBuilder(): DeleteSlidesRequestBuilder {
    return DeleteSlidesRequestBuilder(this)
}

/**
 * Response counterpart of the ListStylesRequest extension; the order of functions in this set has
 * no effect on how they are resolved.
 */
fun ListStylesResponse.newBuilder(): ListStylesResponseBuilder {
    return ListStylesResponseBuilder(this)
}
