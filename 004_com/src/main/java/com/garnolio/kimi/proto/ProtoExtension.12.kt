package com.garnolio.kimi.proto

import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetAvailableModelsRequest
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetAvailableModelsRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetAvailableModelsResponse
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetAvailableModelsResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentSource
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentSourceBuilder
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.GetExportDocumentJobRequest
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.GetExportDocumentJobRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.file.v1.AIPPT
import com.garnolio.kimi.proto.kimi.gateway.file.v1.AIPPTBuilder
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileBlob
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileBlobBuilder
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileBuilder
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileMeta
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileMetaBuilder
import com.garnolio.kimi.proto.kimi.gateway.file.v1.GetFileParseProgressRequest
import com.garnolio.kimi.proto.kimi.gateway.file.v1.GetFileParseProgressRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.file.v1.GetFileParseProgressResponse
import com.garnolio.kimi.proto.kimi.gateway.file.v1.GetFileParseProgressResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.file.v1.ParseProgress
import com.garnolio.kimi.proto.kimi.gateway.file.v1.ParseProgressBuilder
import com.garnolio.kimi.proto.kimi.gateway.file.v1.ParseResult
import com.garnolio.kimi.proto.kimi.gateway.file.v1.ParseResultBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.BatchGetOutputImagesRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.BatchGetOutputImagesRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.BatchGetOutputImagesResponse
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.BatchGetOutputImagesResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNodeBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetCitationsByChatRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetCitationsByChatRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetCitationsByShareRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetCitationsByShareRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetManifestResponse
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetManifestResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetOutputFileTreeByShareRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetOutputFileTreeByShareRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetOutputFileTreeRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetOutputFileTreeRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetOutputFileTreeResponse
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetOutputFileTreeResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.Manifest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.ManifestBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.PublishDeploymentRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.PublishDeploymentRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.PublishDeploymentResponse
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.PublishDeploymentResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.ResolveFileURIRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.ResolveFileURIRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.ResolveFileURIResponse
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.ResolveFileURIResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.SearchCitation
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.SearchCitationBuilder
import com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.AppHomeBanner
import com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.AppHomeBannerBuilder
import com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.ListPromotionalAssetsRequest
import com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.ListPromotionalAssetsRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.ListPromotionalAssetsResponse
import com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.ListPromotionalAssetsResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.uservote.v1.DeleteUserVoteRequest
import com.garnolio.kimi.proto.kimi.gateway.uservote.v1.DeleteUserVoteRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.uservote.v1.DeleteUserVoteResponse
import com.garnolio.kimi.proto.kimi.gateway.uservote.v1.DeleteUserVoteResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.uservote.v1.GetUserVoteRequest
import com.garnolio.kimi.proto.kimi.gateway.uservote.v1.GetUserVoteRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.uservote.v1.GetUserVoteResponse
import com.garnolio.kimi.proto.kimi.gateway.uservote.v1.GetUserVoteResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.uservote.v1.SetUserVoteRequest
import com.garnolio.kimi.proto.kimi.gateway.uservote.v1.SetUserVoteRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.uservote.v1.SetUserVoteResponse
import com.garnolio.kimi.proto.kimi.gateway.uservote.v1.SetUserVoteResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.uservote.v1.Vote
import com.garnolio.kimi.proto.kimi.gateway.uservote.v1.VoteBuilder

// It holds extension functions that wrap protobuf messages in their builders.

fun GetExportDocumentJobRequest.newBuilder() = GetExportDocumentJobRequestBuilder(this)
/**
 * Each function hands its receiver to the matching builder's constructor. A new message type needs
 * its own line here, or callers will not get newBuilder() for it.
 */
fun DocumentSource.newBuilder() = DocumentSourceBuilder(this)
/**
 * Nested message types use the builder nested inside the parent builder, so ChatArtifact maps to
 * DocumentSourceBuilder.ChatArtifactBuilder rather than to a top-level builder.
 */
fun DocumentSource.ChatArtifact.newBuilder() = DocumentSourceBuilder.ChatArtifactBuilder(this)
fun DocumentSource.OKCSandbox.newBuilder() = DocumentSourceBuilder.OKCSandboxBuilder(this)
fun FileMeta.newBuilder() = FileMetaBuilder(this)
fun GetFileParseProgressRequest.newBuilder() = GetFileParseProgressRequestBuilder(this)
fun ParseProgress.newBuilder() = ParseProgressBuilder(this)
/**
 * Slides is written with its full package path because it is not among the imports above; adding
 * an import instead would need a check that no other imported package has a type of the same
 * simple name.
 */
fun com.garnolio.kimi.proto.kimi.gateway.file.v1.Slides.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.file.v1.SlidesBuilder(this)
fun File.newBuilder() = FileBuilder(this)
fun ParseResult.newBuilder() = ParseResultBuilder(this)
fun AIPPT.newBuilder() = AIPPTBuilder(this)
fun FileBlob.newBuilder() = FileBlobBuilder(this)
fun GetFileParseProgressResponse.newBuilder() = GetFileParseProgressResponseBuilder(this)
/**
 * The uservote extensions follow no request/response order. Each receiver type appears only once,
 * so order does not affect which overload is chosen.
 */
fun SetUserVoteRequest.newBuilder() = SetUserVoteRequestBuilder(this)
fun Vote.newBuilder() = VoteBuilder(this)
fun SetUserVoteResponse.newBuilder() = SetUserVoteResponseBuilder(this)
fun DeleteUserVoteRequest.newBuilder() = DeleteUserVoteRequestBuilder(this)
fun GetUserVoteResponse.newBuilder() = GetUserVoteResponseBuilder(this)
fun DeleteUserVoteResponse.newBuilder() = DeleteUserVoteResponseBuilder(this)
fun GetUserVoteRequest.newBuilder() = GetUserVoteRequestBuilder(this)
fun GetAvailableModelsResponse.newBuilder() = GetAvailableModelsResponseBuilder(this)
/**
 * GetConfigResponse and GetConfigRequest are fully qualified because they are not imported, unlike
 * the other config.v1 types above.
 */
fun com.garnolio.kimi.proto.kimi.gateway.config.v1.GetConfigResponse.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.config.v1.GetConfigResponseBuilder(this)
fun com.garnolio.kimi.proto.kimi.gateway.config.v1.GetConfigRequest.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.config.v1.GetConfigRequestBuilder(this)
fun GetAvailableModelsRequest.newBuilder() = GetAvailableModelsRequestBuilder(this)
/**
 * Card is fully qualified because it is not imported, unlike the other promotionalasset.v1 types.
 */
fun com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.Card.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.CardBuilder(this)
fun ListPromotionalAssetsResponse.newBuilder() = ListPromotionalAssetsResponseBuilder(this)
fun AppHomeBanner.newBuilder() = AppHomeBannerBuilder(this)
fun ListPromotionalAssetsRequest.newBuilder() = ListPromotionalAssetsRequestBuilder(this)
/**
 * Each extension is resolved by its receiver's static type. Two lines with the same receiver type
 * would clash at compile time instead of one replacing the other.
 */
fun BatchGetOutputImagesResponse.newBuilder() = BatchGetOutputImagesResponseBuilder(this)
fun BatchGetOutputImagesRequest.newBuilder() = BatchGetOutputImagesRequestBuilder(this)
fun FileTreeNode.newBuilder() = FileTreeNodeBuilder(this)
/**
 * Extra is nested in FileTreeNode, so its builder is the ExtraBuilder nested in
 * FileTreeNodeBuilder.
 */
fun FileTreeNode.Extra.newBuilder() = FileTreeNodeBuilder.ExtraBuilder(this)
fun PublishDeploymentResponse.newBuilder() = PublishDeploymentResponseBuilder(this)
fun GetCitationsByShareRequest.newBuilder() = GetCitationsByShareRequestBuilder(this)
fun PublishDeploymentRequest.newBuilder() = PublishDeploymentRequestBuilder(this)
fun GetOutputFileTreeRequest.newBuilder() = GetOutputFileTreeRequestBuilder(this)
fun GetOutputFileTreeByShareRequest.newBuilder() = GetOutputFileTreeByShareRequestBuilder(this)
fun Manifest.newBuilder() = ManifestBuilder(this)
fun ResolveFileURIRequest.newBuilder() = ResolveFileURIRequestBuilder(this)
fun SearchCitation.newBuilder() = SearchCitationBuilder(this)
fun GetOutputFileTreeResponse.newBuilder() = GetOutputFileTreeResponseBuilder(this)
fun GetManifestResponse.newBuilder() = GetManifestResponseBuilder(this)
fun GetCitationsByChatRequest.newBuilder() = GetCitationsByChatRequestBuilder(this)
fun ResolveFileURIResponse.newBuilder() = ResolveFileURIResponseBuilder(this)
