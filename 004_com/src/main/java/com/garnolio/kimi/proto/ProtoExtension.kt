/*
 * Gives each message type in the moment.v1 and kimi.gateway packages a uniform instance call,
 * message.newBuilder(). The call passes the message itself to the constructor of the matching
 * builder class and returns that builder. Every function here has the same name and differs only
 * in receiver type, so the compiler picks the overload from the static type of the expression at
 * the call site. Nothing is stored and the calls need no order, and each call constructs a new
 * builder object. Receivers whose simple names clash across packages, and nested message types,
 * are written with qualified names so each one reaches its own builder.
 */
package com.garnolio.kimi.proto

import com.garnolio.kimi.proto.moment.v1.AppendMuteReasonsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.AskKimiQuestionBuilder
import com.garnolio.kimi.proto.moment.v1.ChatShareCardBuilder
import com.garnolio.kimi.proto.moment.v1.CommentContentBuilder
import com.garnolio.kimi.proto.moment.v1.CreateChatRequestBuilder
import com.garnolio.kimi.proto.moment.v1.CreateCommentResponseBuilder
import com.garnolio.kimi.proto.moment.v1.CreateFavoriteResponseBuilder
import com.garnolio.kimi.proto.moment.v1.CreateFileRequestBuilder
import com.garnolio.kimi.proto.moment.v1.FeedBuilder
import com.garnolio.kimi.proto.moment.v1.GetChatShareCardRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetFeaturedWebFeedsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetHashtagRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetHashtagResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetLastChatResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetRawShareChatRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetRawShareChatResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetUserProfileResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetWebConfigRequestBuilder
import com.garnolio.kimi.proto.moment.v1.HashtagIconBuilder
import com.garnolio.kimi.proto.moment.v1.ImageExtraBuilder
import com.garnolio.kimi.proto.moment.v1.InterestSelectionBuilder
import com.garnolio.kimi.proto.moment.v1.ListBlockingsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListFeedsByArtifactShareResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListFeedsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListFollowsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListHashtagsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListHotHashtagsInSearchRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListMomentAskKimiQuestionsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListMuteReasonsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListNotificationRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListNotificationResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListSubCommentsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.MarkReadForFollowRequestBuilder
import com.garnolio.kimi.proto.moment.v1.MarkReadResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ModifyBlockResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ModifyFollowRequestBuilder
import com.garnolio.kimi.proto.moment.v1.MuteRequestBuilder
import com.garnolio.kimi.proto.moment.v1.PageStatBuilder
import com.garnolio.kimi.proto.moment.v1.RecommendHashtagsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.RecommendHashtagsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.RepliedCommentBuilder
import com.garnolio.kimi.proto.moment.v1.ReportSelectionsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponseBuilder
import com.garnolio.kimi.proto.moment.v1.VoteCommentResponseBuilder
import com.garnolio.kimi.proto.moment.v1.CommentAuthor
import com.garnolio.kimi.proto.moment.v1.CommentAuthorBuilder
import com.garnolio.kimi.proto.moment.v1.CommentStat
import com.garnolio.kimi.proto.moment.v1.CommentStatBuilder
import com.garnolio.kimi.proto.moment.v1.CountUnreadRequest
import com.garnolio.kimi.proto.moment.v1.CountUnreadRequestBuilder
import com.garnolio.kimi.proto.moment.v1.CreateChatResponse
import com.garnolio.kimi.proto.moment.v1.CreateChatResponseBuilder
import com.garnolio.kimi.proto.moment.v1.CreateCommentRequest
import com.garnolio.kimi.proto.moment.v1.CreateCommentRequestBuilder
import com.garnolio.kimi.proto.moment.v1.CreateComplaintRequest
import com.garnolio.kimi.proto.moment.v1.CreateComplaintRequestBuilder
import com.garnolio.kimi.proto.moment.v1.CreateFavoriteRequest
import com.garnolio.kimi.proto.moment.v1.CreateFavoriteRequestBuilder
import com.garnolio.kimi.proto.moment.v1.CreateFileResponse
import com.garnolio.kimi.proto.moment.v1.CreateFileResponseBuilder
import com.garnolio.kimi.proto.moment.v1.CreateMomentRequest
import com.garnolio.kimi.proto.moment.v1.CreateMomentRequestBuilder
import com.garnolio.kimi.proto.moment.v1.CreateMomentResponse
import com.garnolio.kimi.proto.moment.v1.CreateMomentResponseBuilder
import com.garnolio.kimi.proto.moment.v1.DeleteCommentRequest
import com.garnolio.kimi.proto.moment.v1.DeleteCommentRequestBuilder
import com.garnolio.kimi.proto.moment.v1.DeleteFavoriteResponse
import com.garnolio.kimi.proto.moment.v1.DeleteFavoriteResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GeneratePresignedURLResponse
import com.garnolio.kimi.proto.moment.v1.GeneratePresignedURLResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetConfigResponse
import com.garnolio.kimi.proto.moment.v1.GetConfigResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetFeedResponse
import com.garnolio.kimi.proto.moment.v1.GetFeedResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetMeRequest
import com.garnolio.kimi.proto.moment.v1.GetMeRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetMomentRequest
import com.garnolio.kimi.proto.moment.v1.GetMomentRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetOriginalMessageCountRequest
import com.garnolio.kimi.proto.moment.v1.GetOriginalMessageCountRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetOriginalMessageCountResponse
import com.garnolio.kimi.proto.moment.v1.GetOriginalMessageCountResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetReminderStatusRequest
import com.garnolio.kimi.proto.moment.v1.GetReminderStatusRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetUserProfileRequest
import com.garnolio.kimi.proto.moment.v1.GetUserProfileRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ImageUploadInfo
import com.garnolio.kimi.proto.moment.v1.ImageUploadInfoBuilder
import com.garnolio.kimi.proto.moment.v1.Interest
import com.garnolio.kimi.proto.moment.v1.InterestBuilder
import com.garnolio.kimi.proto.moment.v1.ListBlockingsResponse
import com.garnolio.kimi.proto.moment.v1.ListBlockingsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListCommentsRequest
import com.garnolio.kimi.proto.moment.v1.ListCommentsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListFeedsByArtifactShareRequest
import com.garnolio.kimi.proto.moment.v1.ListFeedsByArtifactShareRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListMentionableBotsResponse
import com.garnolio.kimi.proto.moment.v1.ListMentionableBotsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListMomentAskKimiQuestionsRequest
import com.garnolio.kimi.proto.moment.v1.ListMomentAskKimiQuestionsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListMuteReasonsResponse
import com.garnolio.kimi.proto.moment.v1.ListMuteReasonsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListSimilarMomentsRequest
import com.garnolio.kimi.proto.moment.v1.ListSimilarMomentsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListWebFeedsRequest
import com.garnolio.kimi.proto.moment.v1.ListWebFeedsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListWebFeedsResponse
import com.garnolio.kimi.proto.moment.v1.ListWebFeedsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.MarkReadForReminderRequest
import com.garnolio.kimi.proto.moment.v1.MarkReadForReminderRequestBuilder
import com.garnolio.kimi.proto.moment.v1.MarkReadForReminderResponse
import com.garnolio.kimi.proto.moment.v1.MarkReadForReminderResponseBuilder
import com.garnolio.kimi.proto.moment.v1.MarkReadRequest
import com.garnolio.kimi.proto.moment.v1.MarkReadRequestBuilder
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimi.proto.moment.v1.MentionedUserBuilder
import com.garnolio.kimi.proto.moment.v1.MuteResponse
import com.garnolio.kimi.proto.moment.v1.MuteResponseBuilder
import com.garnolio.kimi.proto.moment.v1.Notification
import com.garnolio.kimi.proto.moment.v1.NotificationBuilder
import com.garnolio.kimi.proto.moment.v1.RecEventLog
import com.garnolio.kimi.proto.moment.v1.RecEventLogBuilder
import com.garnolio.kimi.proto.moment.v1.SearchHashtagsRequest
import com.garnolio.kimi.proto.moment.v1.SearchHashtagsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.SearchMomentsRequest
import com.garnolio.kimi.proto.moment.v1.SearchMomentsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.SearchResponseItemHighlight
import com.garnolio.kimi.proto.moment.v1.SearchResponseItemHighlightBuilder
import com.garnolio.kimi.proto.moment.v1.SearchUsersRequest
import com.garnolio.kimi.proto.moment.v1.SearchUsersRequestBuilder
import com.garnolio.kimi.proto.moment.v1.SearchUsersResponse
import com.garnolio.kimi.proto.moment.v1.SearchUsersResponseBuilder
import com.garnolio.kimi.proto.moment.v1.SubInterest
import com.garnolio.kimi.proto.moment.v1.SubInterestBuilder
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimi.proto.moment.v1.UserInfoBuilder
import com.garnolio.kimi.proto.moment.v1.UserRelationStatus
import com.garnolio.kimi.proto.moment.v1.UserRelationStatusBuilder
import com.garnolio.kimi.proto.moment.v1.WebDisplayConfig
import com.garnolio.kimi.proto.moment.v1.WebDisplayConfigBuilder
import com.garnolio.kimi.proto.moment.v1.AppendMuteReasonsRequest
import com.garnolio.kimi.proto.moment.v1.AppendMuteReasonsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.AvatarImage
import com.garnolio.kimi.proto.moment.v1.AvatarImageBuilder
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.CommentBuilder
import com.garnolio.kimi.proto.moment.v1.CreateChatV2Request
import com.garnolio.kimi.proto.moment.v1.CreateChatV2RequestBuilder
import com.garnolio.kimi.proto.moment.v1.CreateChatV2Response
import com.garnolio.kimi.proto.moment.v1.CreateChatV2ResponseBuilder
import com.garnolio.kimi.proto.moment.v1.DeleteFavoriteRequest
import com.garnolio.kimi.proto.moment.v1.DeleteFavoriteRequestBuilder
import com.garnolio.kimi.proto.moment.v1.DeleteMomentRequest
import com.garnolio.kimi.proto.moment.v1.DeleteMomentRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GeneratePresignedURLRequest
import com.garnolio.kimi.proto.moment.v1.GeneratePresignedURLRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetConfigRequest
import com.garnolio.kimi.proto.moment.v1.GetConfigRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetFeaturedWebFeedsResponse
import com.garnolio.kimi.proto.moment.v1.GetFeaturedWebFeedsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetFeedRequest
import com.garnolio.kimi.proto.moment.v1.GetFeedRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetLastChatRequest
import com.garnolio.kimi.proto.moment.v1.GetLastChatRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetLastChatV2Request
import com.garnolio.kimi.proto.moment.v1.GetLastChatV2RequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetLastChatV2Response
import com.garnolio.kimi.proto.moment.v1.GetLastChatV2ResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetMomentResponse
import com.garnolio.kimi.proto.moment.v1.GetMomentResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetRawShareChatV2Request
import com.garnolio.kimi.proto.moment.v1.GetRawShareChatV2RequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetRawShareChatV2Response
import com.garnolio.kimi.proto.moment.v1.GetRawShareChatV2ResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetReminderStatusResponse
import com.garnolio.kimi.proto.moment.v1.GetReminderStatusResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetWebConfigResponse
import com.garnolio.kimi.proto.moment.v1.GetWebConfigResponseBuilder
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimi.proto.moment.v1.HashtagItemBuilder
import com.garnolio.kimi.proto.moment.v1.ImageInfo
import com.garnolio.kimi.proto.moment.v1.ImageInfoBuilder
import com.garnolio.kimi.proto.moment.v1.InterestCard
import com.garnolio.kimi.proto.moment.v1.InterestCardBuilder
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListFollowUnreadResponse
import com.garnolio.kimi.proto.moment.v1.ListFollowUnreadResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListFollowsResponse
import com.garnolio.kimi.proto.moment.v1.ListFollowsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListHashtagsResponse
import com.garnolio.kimi.proto.moment.v1.ListHashtagsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListRemindersRequest
import com.garnolio.kimi.proto.moment.v1.ListRemindersRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListSimilarMomentsResponse
import com.garnolio.kimi.proto.moment.v1.ListSimilarMomentsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListSubCommentsResponse
import com.garnolio.kimi.proto.moment.v1.ListSubCommentsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.MarkReadForFollowResponse
import com.garnolio.kimi.proto.moment.v1.MarkReadForFollowResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ModifyBlockRequest
import com.garnolio.kimi.proto.moment.v1.ModifyBlockRequestBuilder
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimi.proto.moment.v1.MomentAuthor
import com.garnolio.kimi.proto.moment.v1.MomentAuthorBuilder
import com.garnolio.kimi.proto.moment.v1.MomentBuilder
import com.garnolio.kimi.proto.moment.v1.MomentContent
import com.garnolio.kimi.proto.moment.v1.MomentContentBuilder
import com.garnolio.kimi.proto.moment.v1.ReChatRequest
import com.garnolio.kimi.proto.moment.v1.ReChatRequestBuilder
import com.garnolio.kimi.proto.moment.v1.SearchHashtagsResponse
import com.garnolio.kimi.proto.moment.v1.SearchHashtagsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.SearchHashtagsResponseItem
import com.garnolio.kimi.proto.moment.v1.SearchHashtagsResponseItemBuilder
import com.garnolio.kimi.proto.moment.v1.SearchMomentsResponse
import com.garnolio.kimi.proto.moment.v1.SearchMomentsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.SearchUsersResponseItem
import com.garnolio.kimi.proto.moment.v1.SearchUsersResponseItemBuilder
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponseItem
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponseItemBuilder
import com.garnolio.kimi.proto.moment.v1.UnMuteRequest
import com.garnolio.kimi.proto.moment.v1.UnMuteRequestBuilder
import com.garnolio.kimi.proto.moment.v1.UnMuteResponse
import com.garnolio.kimi.proto.moment.v1.UnMuteResponseBuilder
import com.garnolio.kimi.proto.moment.v1.UpdateMomentResponse
import com.garnolio.kimi.proto.moment.v1.UpdateMomentResponseBuilder
import com.garnolio.kimi.proto.moment.v1.UserStat
import com.garnolio.kimi.proto.moment.v1.UserStatBuilder
import com.garnolio.kimi.proto.moment.v1.VoteCommentRequest
import com.garnolio.kimi.proto.moment.v1.VoteCommentRequestBuilder
import com.garnolio.kimi.proto.moment.v1.VoteMomentRequest
import com.garnolio.kimi.proto.moment.v1.VoteMomentRequestBuilder
import com.garnolio.kimi.proto.moment.v1.VoteMomentResponse
import com.garnolio.kimi.proto.moment.v1.VoteMomentResponseBuilder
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

// Extension functions that wrap each message in its builder.

fun com.garnolio.kimi.proto.moment.v1.GetChatShareCardRequest.newBuilder(): GetChatShareCardRequestBuilder
    = GetChatShareCardRequestBuilder(this)

/**
 * The receiver is spelled with its full package path, while the builder it returns is imported by
 * simple name. The path fixes which AppendMuteReasonsResponse is extended regardless of what the
 * import list brings in. The body hands this, the message being extended, straight to the builder
 * constructor. The declared return type pins the public signature to that exact builder class.
 */
fun com.garnolio.kimi.proto.moment.v1.AppendMuteReasonsResponse.newBuilder(): AppendMuteReasonsResponseBuilder
    = AppendMuteReasonsResponseBuilder(this)

/**
 * Kotlin resolves extension functions statically, so this overload is chosen only when the
 * expression's compile-time type is MuteRequest. A value held in a variable of a wider type does
 * not reach it, even if its runtime class is MuteRequest.
 */
fun com.garnolio.kimi.proto.moment.v1.MuteRequest.newBuilder(): MuteRequestBuilder
    = MuteRequestBuilder(this)

/**
 * The receiver type is non-nullable, so a nullable GetFeaturedWebFeedsRequest has to be called as
 * request?.newBuilder(). That form yields null instead of a builder when the request is null.
 * Calling it with a plain dot on a nullable value does not compile.
 */
fun com.garnolio.kimi.proto.moment.v1.GetFeaturedWebFeedsRequest.newBuilder(): GetFeaturedWebFeedsRequestBuilder
    = GetFeaturedWebFeedsRequestBuilder(this)

/**
 * Callers outside package com.garnolio.kimi.proto must import com.garnolio.kimi.proto.newBuilder.
 * That single import brings in every overload declared in this file, this ListSubCommentsRequest
 * one included, because imports select by name, not by receiver.
 */
fun com.garnolio.kimi.proto.moment.v1.ListSubCommentsRequest.newBuilder(): ListSubCommentsRequestBuilder
    = ListSubCommentsRequestBuilder(this)

/**
 * Suppose ListFollowsRequest itself declares an instance member named newBuilder that takes no
 * arguments. Kotlin then always prefers the member over this extension, and calls on a
 * ListFollowsRequest would stop reaching this function.
 */
fun com.garnolio.kimi.proto.moment.v1.ListFollowsRequest.newBuilder(): ListFollowsRequestBuilder
    = ListFollowsRequestBuilder(this)

/**
 * A separate overload further down maps GetRawShareChatV2Request to its own V2 builder. The two
 * receivers are distinct types, so a call on either one resolves to exactly one builder with no
 * ambiguity.
 */
fun com.garnolio.kimi.proto.moment.v1.GetRawShareChatRequest.newBuilder(): GetRawShareChatRequestBuilder
    = GetRawShareChatRequestBuilder(this)

/**
 * GetLastChatResponse and GetLastChatV2Response each get their own overload and builder. Passing
 * the wrong message to a builder constructor would fail to compile, so the receiver and builder on
 * each line must stay paired.
 */
fun com.garnolio.kimi.proto.moment.v1.GetLastChatResponse.newBuilder(): GetLastChatResponseBuilder
    = GetLastChatResponseBuilder(this)

/**
 * Java code sees each top-level function in this file as a static method of the facade class
 * ProtoExtensionKt, with the receiver as its first parameter. From Java, this overload is
 * therefore called as ProtoExtensionKt.newBuilder(feed).
 */
fun com.garnolio.kimi.proto.moment.v1.Feed.newBuilder(): FeedBuilder
    = FeedBuilder(this)

/**
 * RepliedComment follows the same pattern: the returned builder is constructed from this message
 * and nothing else. No extra arguments or defaults are involved.
 */
fun com.garnolio.kimi.proto.moment.v1.RepliedComment.newBuilder(): RepliedCommentBuilder
    = RepliedCommentBuilder(this)

/**
 * GetHashtagRequest and GetHashtagResponse (the latter further down) each map to their own
 * builder. Request and response types never share an overload here.
 */
fun com.garnolio.kimi.proto.moment.v1.GetHashtagRequest.newBuilder(): GetHashtagRequestBuilder
    = GetHashtagRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.MarkReadResponse.newBuilder(): MarkReadResponseBuilder
    = MarkReadResponseBuilder(this)

/**
 * The receiver's static type alone decides which overload runs. A call on a
 * ListNotificationResponse always yields a ListNotificationResponseBuilder, never the builder of
 * the matching request type.
 */
fun com.garnolio.kimi.proto.moment.v1.ListNotificationResponse.newBuilder(): ListNotificationResponseBuilder
    = ListNotificationResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.MarkReadForFollowRequest.newBuilder(): MarkReadForFollowRequestBuilder
    = MarkReadForFollowRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.GetRawShareChatResponse.newBuilder(): GetRawShareChatResponseBuilder
    = GetRawShareChatResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.CreateFavoriteResponse.newBuilder(): CreateFavoriteResponseBuilder
    = CreateFavoriteResponseBuilder(this)

/**
 * The return type is written out, so changing the builder class named on the next line also means
 * updating this declaration. Otherwise the file will not compile.
 */
fun com.garnolio.kimi.proto.moment.v1.GetUserProfileResponse.newBuilder(): GetUserProfileResponseBuilder
    = GetUserProfileResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponse.newBuilder(): SuggestSearchQueryResponseBuilder
    = SuggestSearchQueryResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.RecommendHashtagsResponse.newBuilder(): RecommendHashtagsResponseBuilder
    = RecommendHashtagsResponseBuilder(this)

/**
 * ListFeedsRequest and ListFeedsResponse (further down) are separate receivers. Each overload's
 * return type names the builder that belongs to its own message.
 */
fun com.garnolio.kimi.proto.moment.v1.ListFeedsRequest.newBuilder(): ListFeedsRequestBuilder
    = ListFeedsRequestBuilder(this)

/**
 * The artifact-share variant of the feed listing has its own response builder. Its request
 * counterpart is extended further down with the block-bodied overloads.
 */
fun com.garnolio.kimi.proto.moment.v1.ListFeedsByArtifactShareResponse.newBuilder(): ListFeedsByArtifactShareResponseBuilder
    = ListFeedsByArtifactShareResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.CreateCommentResponse.newBuilder(): CreateCommentResponseBuilder
    = CreateCommentResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.GetWebConfigRequest.newBuilder(): GetWebConfigRequestBuilder
    = GetWebConfigRequestBuilder(this)

/**
 * InterestSelection, like every receiver in this block, is named with the full moment.v1 path. So
 * the extended type does not change if imports are later reordered or another package's
 * InterestSelection is imported.
 */
fun com.garnolio.kimi.proto.moment.v1.InterestSelection.newBuilder(): InterestSelectionBuilder
    = InterestSelectionBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ReportSelectionsResponse.newBuilder(): ReportSelectionsResponseBuilder
    = ReportSelectionsResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.VoteCommentResponse.newBuilder(): VoteCommentResponseBuilder
    = VoteCommentResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ModifyFollowRequest.newBuilder(): ModifyFollowRequestBuilder
    = ModifyFollowRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.RecommendHashtagsRequest.newBuilder(): RecommendHashtagsRequestBuilder
    = RecommendHashtagsRequestBuilder(this)

/**
 * PageStat is extended like the other message types. A new builder is made on each call, so two
 * calls on the same PageStat return two different builder objects.
 */
fun com.garnolio.kimi.proto.moment.v1.PageStat.newBuilder(): PageStatBuilder
    = PageStatBuilder(this)

/**
 * The outer CreateFileRequest maps to CreateFileRequestBuilder. The next overload covers the type
 * nested inside it.
 */
fun com.garnolio.kimi.proto.moment.v1.CreateFileRequest.newBuilder(): CreateFileRequestBuilder
    = CreateFileRequestBuilder(this)

/**
 * CreateFileRequest.ImageExtra is nested inside CreateFileRequest and is a different type from the
 * top-level moment.v1 ImageExtra extended further down. The nested type maps to the
 * ImageExtraBuilder nested inside CreateFileRequestBuilder. Swapping the two would pass a message
 * to a constructor that expects the other type, and that does not compile.
 */
fun com.garnolio.kimi.proto.moment.v1.CreateFileRequest.ImageExtra.newBuilder(): CreateFileRequestBuilder.ImageExtraBuilder
    = CreateFileRequestBuilder.ImageExtraBuilder(this)

/**
 * This overload covers the outer ChatShareCard. The following overloads extend the types nested in
 * it, each mapping to the builder of the same name nested under ChatShareCardBuilder.
 */
fun com.garnolio.kimi.proto.moment.v1.ChatShareCard.newBuilder(): ChatShareCardBuilder
    = ChatShareCardBuilder(this)

/**
 * HtmlFile is written through its outer type ChatShareCard, so it is kept apart from any other
 * HtmlFile. Its builder is reached the same way, through ChatShareCardBuilder.
 */
fun com.garnolio.kimi.proto.moment.v1.ChatShareCard.HtmlFile.newBuilder(): ChatShareCardBuilder.HtmlFileBuilder
    = ChatShareCardBuilder.HtmlFileBuilder(this)

/**
 * The single-image and image-list variants below are separate nested types with separate nested
 * builders. Each must be paired with the builder that takes it.
 */
fun com.garnolio.kimi.proto.moment.v1.ChatShareCard.ImageWithDominantColor.newBuilder(): ChatShareCardBuilder.ImageWithDominantColorBuilder
    = ChatShareCardBuilder.ImageWithDominantColorBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ChatShareCard.ImageListWithDominantColor.newBuilder(): ChatShareCardBuilder.ImageListWithDominantColorBuilder
    = ChatShareCardBuilder.ImageListWithDominantColorBuilder(this)

/**
 * CodeArtifact and OKCArtifact, on the next overload, are sibling nested types of ChatShareCard.
 * Each maps to its own nested builder, and neither one's builder accepts the other.
 */
fun com.garnolio.kimi.proto.moment.v1.ChatShareCard.CodeArtifact.newBuilder(): ChatShareCardBuilder.CodeArtifactBuilder
    = ChatShareCardBuilder.CodeArtifactBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ChatShareCard.OKCArtifact.newBuilder(): ChatShareCardBuilder.OKCArtifactBuilder
    = ChatShareCardBuilder.OKCArtifactBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ModifyBlockResponse.newBuilder(): ModifyBlockResponseBuilder
    = ModifyBlockResponseBuilder(this)

/**
 * AskKimiQuestion gets a builder of its own. The list response that carries such questions has a
 * separate overload and builder a few lines below.
 */
fun com.garnolio.kimi.proto.moment.v1.AskKimiQuestion.newBuilder(): AskKimiQuestionBuilder
    = AskKimiQuestionBuilder(this)

/**
 * CreateChatRequest, CreateChatResponse and their V2 counterparts elsewhere in the file are four
 * distinct receivers. A call on each one lands on its own builder.
 */
fun com.garnolio.kimi.proto.moment.v1.CreateChatRequest.newBuilder(): CreateChatRequestBuilder
    = CreateChatRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListMomentAskKimiQuestionsResponse.newBuilder(): ListMomentAskKimiQuestionsResponseBuilder
    = ListMomentAskKimiQuestionsResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListHotHashtagsInSearchRequest.newBuilder(): ListHotHashtagsInSearchRequestBuilder
    = ListHotHashtagsInSearchRequestBuilder(this)

/**
 * CommentContent maps to CommentContentBuilder. The enclosing Comment type is extended separately
 * in the public-marked block further down.
 */
fun com.garnolio.kimi.proto.moment.v1.CommentContent.newBuilder(): CommentContentBuilder
    = CommentContentBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.HashtagIcon.newBuilder(): HashtagIconBuilder
    = HashtagIconBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListMuteReasonsRequest.newBuilder(): ListMuteReasonsRequestBuilder
    = ListMuteReasonsRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListNotificationRequest.newBuilder(): ListNotificationRequestBuilder
    = ListNotificationRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListBlockingsRequest.newBuilder(): ListBlockingsRequestBuilder
    = ListBlockingsRequestBuilder(this)

/**
 * This is the top-level moment.v1 ImageExtra, which is different from the
 * CreateFileRequest.ImageExtra nested type extended above. Each resolves to a different builder
 * class.
 */
fun com.garnolio.kimi.proto.moment.v1.ImageExtra.newBuilder(): ImageExtraBuilder
    = ImageExtraBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListHashtagsRequest.newBuilder(): ListHashtagsRequestBuilder
    = ListHashtagsRequestBuilder(this)

/**
 * This is the last expression-bodied overload in this group. The ones that follow use block bodies
 * with an explicit return, and they behave the same.
 */
fun com.garnolio.kimi.proto.moment.v1.GetHashtagResponse.newBuilder(): GetHashtagResponseBuilder
    = GetHashtagResponseBuilder(this)

/**
 * A block body with return gives the same result as the one-line expression bodies above; only the
 * layout differs. The receiver is the simple name CreateMomentResponse, which refers to the
 * moment.v1 import.
 */
fun CreateMomentResponse.newBuilder(): CreateMomentResponseBuilder {
    return CreateMomentResponseBuilder(this)
}

/**
 * SearchHashtagsRequest uses its imported simple name. The matching response, and each response
 * item, get their own overloads further down.
 */
fun SearchHashtagsRequest.newBuilder(): SearchHashtagsRequestBuilder {
    return SearchHashtagsRequestBuilder(this)
}

/**
 * CommentAuthor is the author type for comments and is separate from MomentAuthor, which has its
 * own overload and builder below.
 */
fun CommentAuthor.newBuilder(): CommentAuthorBuilder {
    return CommentAuthorBuilder(this)
}

/**
 * Interest and SubInterest, a few lines below, are separate types with separate builders. A
 * SubInterest will not resolve to this overload.
 */
fun Interest.newBuilder(): InterestBuilder {
    return InterestBuilder(this)
}

fun ListSimilarMomentsRequest.newBuilder(): ListSimilarMomentsRequestBuilder {
    return ListSimilarMomentsRequestBuilder(this)
}

fun GetOriginalMessageCountRequest.newBuilder(): GetOriginalMessageCountRequestBuilder {
    return GetOriginalMessageCountRequestBuilder(this)
}

/**
 * Notification has its own builder. The list response that holds notifications is extended
 * separately near the top of the file.
 */
fun Notification.newBuilder(): NotificationBuilder {
    return NotificationBuilder(this)
}

fun CreateFileResponse.newBuilder(): CreateFileResponseBuilder {
    return CreateFileResponseBuilder(this)
}

/**
 * MarkReadRequest, MarkReadForReminderRequest and MarkReadForFollowRequest are three distinct
 * receivers. A call on each one resolves to its own builder.
 */
fun MarkReadRequest.newBuilder(): MarkReadRequestBuilder {
    return MarkReadRequestBuilder(this)
}

fun SubInterest.newBuilder(): SubInterestBuilder {
    return SubInterestBuilder(this)
}

fun ListMentionableBotsResponse.newBuilder(): ListMentionableBotsResponseBuilder {
    return ListMentionableBotsResponseBuilder(this)
}

fun MarkReadForReminderRequest.newBuilder(): MarkReadForReminderRequestBuilder {
    return MarkReadForReminderRequestBuilder(this)
}

fun MuteResponse.newBuilder(): MuteResponseBuilder {
    return MuteResponseBuilder(this)
}

/**
 * SearchResponseItemHighlight is shared by name across search results but has one builder of its
 * own. It is extended here once.
 */
fun SearchResponseItemHighlight.newBuilder(): SearchResponseItemHighlightBuilder {
    return SearchResponseItemHighlightBuilder(this)
}

/**
 * This MentionedUser is the top-level moment.v1 type named by the import. The type nested in
 * CreateCommentRequest, a few lines down, is a different receiver with a different builder.
 */
fun MentionedUser.newBuilder(): MentionedUserBuilder {
    return MentionedUserBuilder(this)
}

fun UserRelationStatus.newBuilder(): UserRelationStatusBuilder {
    return UserRelationStatusBuilder(this)
}

fun ListWebFeedsRequest.newBuilder(): ListWebFeedsRequestBuilder {
    return ListWebFeedsRequestBuilder(this)
}

fun CreateCommentRequest.newBuilder(): CreateCommentRequestBuilder {
    return CreateCommentRequestBuilder(this)
}

/**
 * CreateCommentRequest.MentionedUser is qualified through its outer type, so the compiler keeps it
 * apart from the top-level MentionedUser imported above. It maps to the MentionedUserBuilder
 * nested inside CreateCommentRequestBuilder.
 */
fun CreateCommentRequest.MentionedUser.newBuilder(): CreateCommentRequestBuilder.MentionedUserBuilder {
    return CreateCommentRequestBuilder.MentionedUserBuilder(this)
}

fun GetFeedResponse.newBuilder(): GetFeedResponseBuilder {
    return GetFeedResponseBuilder(this)
}

fun DeleteCommentRequest.newBuilder(): DeleteCommentRequestBuilder {
    return DeleteCommentRequestBuilder(this)
}

/**
 * ListBlockingsResponse uses the imported simple name. Its request counterpart is extended near
 * the top of the file with a fully qualified receiver, and both resolve correctly.
 */
fun ListBlockingsResponse.newBuilder(): ListBlockingsResponseBuilder {
    return ListBlockingsResponseBuilder(this)
}

fun GetReminderStatusRequest.newBuilder(): GetReminderStatusRequestBuilder {
    return GetReminderStatusRequestBuilder(this)
}

fun SearchUsersResponse.newBuilder(): SearchUsersResponseBuilder {
    return SearchUsersResponseBuilder(this)
}

fun ListCommentsRequest.newBuilder(): ListCommentsRequestBuilder {
    return ListCommentsRequestBuilder(this)
}

fun ListMuteReasonsResponse.newBuilder(): ListMuteReasonsResponseBuilder {
    return ListMuteReasonsResponseBuilder(this)
}

fun ListWebFeedsResponse.newBuilder(): ListWebFeedsResponseBuilder {
    return ListWebFeedsResponseBuilder(this)
}

fun DeleteFavoriteResponse.newBuilder(): DeleteFavoriteResponseBuilder {
    return DeleteFavoriteResponseBuilder(this)
}

fun CreateChatResponse.newBuilder(): CreateChatResponseBuilder {
    return CreateChatResponseBuilder(this)
}

/**
 * WebDisplayConfig has its own builder. The web config request and response types are extended by
 * other overloads in this file.
 */
fun WebDisplayConfig.newBuilder(): WebDisplayConfigBuilder {
    return WebDisplayConfigBuilder(this)
}

fun CreateMomentRequest.newBuilder(): CreateMomentRequestBuilder {
    return CreateMomentRequestBuilder(this)
}

fun ListMomentAskKimiQuestionsRequest.newBuilder(): ListMomentAskKimiQuestionsRequestBuilder {
    return ListMomentAskKimiQuestionsRequestBuilder(this)
}

fun GetMeRequest.newBuilder(): GetMeRequestBuilder {
    return GetMeRequestBuilder(this)
}

/**
 * The simple name GetConfigResponse resolves to the moment.v1 import. The gateway config.v1 type
 * of the same name, further down, has to be written with its full package path, because only one
 * type can be imported under a given simple name.
 */
fun GetConfigResponse.newBuilder(): GetConfigResponseBuilder {
    return GetConfigResponseBuilder(this)
}

fun SearchUsersRequest.newBuilder(): SearchUsersRequestBuilder {
    return SearchUsersRequestBuilder(this)
}

fun RecEventLog.newBuilder(): RecEventLogBuilder {
    return RecEventLogBuilder(this)
}

fun MarkReadForReminderResponse.newBuilder(): MarkReadForReminderResponseBuilder {
    return MarkReadForReminderResponseBuilder(this)
}

/**
 * GeneratePresignedURLResponse pairs with its request type, which is extended in the public-marked
 * block below. Each has its own builder.
 */
fun GeneratePresignedURLResponse.newBuilder(): GeneratePresignedURLResponseBuilder {
    return GeneratePresignedURLResponseBuilder(this)
}

fun CountUnreadRequest.newBuilder(): CountUnreadRequestBuilder {
    return CountUnreadRequestBuilder(this)
}

fun CreateComplaintRequest.newBuilder(): CreateComplaintRequestBuilder {
    return CreateComplaintRequestBuilder(this)
}

/**
 * GetUserProfileRequest maps to its own builder. The matching response is extended earlier with a
 * fully qualified receiver.
 */
fun GetUserProfileRequest.newBuilder(): GetUserProfileRequestBuilder {
    return GetUserProfileRequestBuilder(this)
}

fun ImageUploadInfo.newBuilder(): ImageUploadInfoBuilder {
    return ImageUploadInfoBuilder(this)
}

fun GetOriginalMessageCountResponse.newBuilder(): GetOriginalMessageCountResponseBuilder {
    return GetOriginalMessageCountResponseBuilder(this)
}

fun SearchMomentsRequest.newBuilder(): SearchMomentsRequestBuilder {
    return SearchMomentsRequestBuilder(this)
}

fun CommentStat.newBuilder(): CommentStatBuilder {
    return CommentStatBuilder(this)
}

/**
 * UserInfo and UserStat, extended just below, are separate types. A call on one never resolves to
 * the builder of the other.
 */
fun UserInfo.newBuilder(): UserInfoBuilder {
    return UserInfoBuilder(this)
}

fun CreateFavoriteRequest.newBuilder(): CreateFavoriteRequestBuilder {
    return CreateFavoriteRequestBuilder(this)
}

fun GetMomentRequest.newBuilder(): GetMomentRequestBuilder {
    return GetMomentRequestBuilder(this)
}

/**
 * This is the last block-bodied overload. The functions below switch to an explicit public
 * modifier with expression bodies, and that does not change how they resolve.
 */
fun ListFeedsByArtifactShareRequest.newBuilder(): ListFeedsByArtifactShareRequestBuilder {
    return ListFeedsByArtifactShareRequestBuilder(this)
}

// Extension functions that wrap protobuf messages in their builder types
// through newBuilder overloads.

// region momentv1

public fun UserStat.newBuilder(): UserStatBuilder = UserStatBuilder(this)

/**
 * Kotlin's default visibility is public, so the explicit modifier here makes these declarations
 * exactly as visible as the unmarked ones above. GetConfigRequest is the moment.v1 import; the
 * gateway config.v1 GetConfigRequest near the end of the file is fully qualified for the same
 * name-clash reason as GetConfigResponse.
 */
public fun GetConfigRequest.newBuilder(): GetConfigRequestBuilder =
    GetConfigRequestBuilder(this)

public fun GetReminderStatusResponse.newBuilder(): GetReminderStatusResponseBuilder =
    GetReminderStatusResponseBuilder(this)

/**
 * Comment maps to CommentBuilder. The nested content and author types have their own overloads
 * elsewhere in the file.
 */
public fun Comment.newBuilder(): CommentBuilder = CommentBuilder(this)

public fun GetMomentResponse.newBuilder(): GetMomentResponseBuilder =
    GetMomentResponseBuilder(this)

public fun GetFeaturedWebFeedsResponse.newBuilder(): GetFeaturedWebFeedsResponseBuilder =
    GetFeaturedWebFeedsResponseBuilder(this)

public fun DeleteFavoriteRequest.newBuilder(): DeleteFavoriteRequestBuilder =
    DeleteFavoriteRequestBuilder(this)

public fun ListHashtagsResponse.newBuilder(): ListHashtagsResponseBuilder =
    ListHashtagsResponseBuilder(this)

/**
 * Moment is the outer type. Its content and author parts, and the media and link types nested in
 * MomentContent, each have a separate overload.
 */
public fun Moment.newBuilder(): MomentBuilder = MomentBuilder(this)

/**
 * The constructor call is split across lines, but the behaviour is the same as the one-line forms:
 * this goes to MomentContentBuilder.
 */
public fun MomentContent.newBuilder(): MomentContentBuilder = MomentContentBuilder(
    this
)

public fun MomentAuthor.newBuilder(): MomentAuthorBuilder = MomentAuthorBuilder(
    this
)

public fun SearchHashtagsResponse.newBuilder(): SearchHashtagsResponseBuilder =
    SearchHashtagsResponseBuilder(this)

public fun ListFeedsResponse.newBuilder(): ListFeedsResponseBuilder =
    ListFeedsResponseBuilder(this)

public fun GetWebConfigResponse.newBuilder(): GetWebConfigResponseBuilder =
    GetWebConfigResponseBuilder(this)

public fun ListSimilarMomentsResponse.newBuilder(): ListSimilarMomentsResponseBuilder =
    ListSimilarMomentsResponseBuilder(this)

public fun AvatarImage.newBuilder(): AvatarImageBuilder = AvatarImageBuilder(this)

/**
 * CreateChatV2Response and CreateChatV2Request, below, are separate from the non-V2 chat types
 * near the top. Each maps to a V2-specific builder.
 */
public fun CreateChatV2Response.newBuilder(): CreateChatV2ResponseBuilder =
    CreateChatV2ResponseBuilder(this)

public fun ReChatRequest.newBuilder(): ReChatRequestBuilder =
    ReChatRequestBuilder(this)

public fun ListFollowsResponse.newBuilder(): ListFollowsResponseBuilder =
    ListFollowsResponseBuilder(this)

/**
 * GetLastChatV2Request is a distinct receiver from the plain GetLastChatRequest extended further
 * down, so the two calls never collide.
 */
public fun GetLastChatV2Request.newBuilder(): GetLastChatV2RequestBuilder =
    GetLastChatV2RequestBuilder(this)

public fun GetRawShareChatV2Request.newBuilder(): GetRawShareChatV2RequestBuilder =
    GetRawShareChatV2RequestBuilder(this)

/**
 * The item type inside a hashtag search response gets its own builder, separate from the builder
 * for the response that lists those items.
 */
public fun SearchHashtagsResponseItem.newBuilder(): SearchHashtagsResponseItemBuilder =
    SearchHashtagsResponseItemBuilder(this)

public fun UnMuteResponse.newBuilder(): UnMuteResponseBuilder =
    UnMuteResponseBuilder(this)

public fun GeneratePresignedURLRequest.newBuilder(): GeneratePresignedURLRequestBuilder =
    GeneratePresignedURLRequestBuilder(this)

public fun ListFollowUnreadResponse.newBuilder(): ListFollowUnreadResponseBuilder =
    ListFollowUnreadResponseBuilder(this)

public fun ListSubCommentsResponse.newBuilder(): ListSubCommentsResponseBuilder =
    ListSubCommentsResponseBuilder(this)

public fun UpdateMomentResponse.newBuilder(): UpdateMomentResponseBuilder =
    UpdateMomentResponseBuilder(this)

public fun MarkReadForFollowResponse.newBuilder(): MarkReadForFollowResponseBuilder =
    MarkReadForFollowResponseBuilder(this)

public fun SuggestSearchQueryResponseItem.newBuilder(): SuggestSearchQueryResponseItemBuilder =
    SuggestSearchQueryResponseItemBuilder(this)

public fun DeleteMomentRequest.newBuilder(): DeleteMomentRequestBuilder =
    DeleteMomentRequestBuilder(this)

public fun CreateChatV2Request.newBuilder(): CreateChatV2RequestBuilder =
    CreateChatV2RequestBuilder(this)

public fun GetLastChatV2Response.newBuilder(): GetLastChatV2ResponseBuilder =
    GetLastChatV2ResponseBuilder(this)

public fun HashtagItem.newBuilder(): HashtagItemBuilder = HashtagItemBuilder(this)

public fun ListCommentsResponse.newBuilder(): ListCommentsResponseBuilder =
    ListCommentsResponseBuilder(this)

public fun ListRemindersRequest.newBuilder(): ListRemindersRequestBuilder =
    ListRemindersRequestBuilder(this)

public fun GetFeedRequest.newBuilder(): GetFeedRequestBuilder =
    GetFeedRequestBuilder(this)

public fun InterestCard.newBuilder(): InterestCardBuilder = InterestCardBuilder(this)

/**
 * MomentMedia is nested in MomentContent and maps to the builder nested in MomentContentBuilder.
 * The outer MomentContent overload above is chosen only for the outer type.
 */
public fun MomentContent.MomentMedia.newBuilder(): MomentContentBuilder.MomentMediaBuilder =
    MomentContentBuilder.MomentMediaBuilder(this)

public fun VoteMomentResponse.newBuilder(): VoteMomentResponseBuilder =
    VoteMomentResponseBuilder(this)

public fun UnMuteRequest.newBuilder(): UnMuteRequestBuilder =
    UnMuteRequestBuilder(this)

public fun ModifyBlockRequest.newBuilder(): ModifyBlockRequestBuilder =
    ModifyBlockRequestBuilder(this)

/**
 * MomentExternalLink is a second nested type of MomentContent. It is paired with the nested
 * MomentExternalLinkBuilder in the same way as MomentMedia.
 */
public fun MomentContent.MomentExternalLink.newBuilder(): MomentContentBuilder.MomentExternalLinkBuilder =
    MomentContentBuilder.MomentExternalLinkBuilder(this)

public fun GetRawShareChatV2Response.newBuilder(): GetRawShareChatV2ResponseBuilder =
    GetRawShareChatV2ResponseBuilder(this)

public fun SearchUsersResponseItem.newBuilder(): SearchUsersResponseItemBuilder =
    SearchUsersResponseItemBuilder(this)

public fun SearchMomentsResponse.newBuilder(): SearchMomentsResponseBuilder =
    SearchMomentsResponseBuilder(this)

public fun AppendMuteReasonsRequest.newBuilder(): AppendMuteReasonsRequestBuilder =
    AppendMuteReasonsRequestBuilder(this)

public fun GetLastChatRequest.newBuilder(): GetLastChatRequestBuilder =
    GetLastChatRequestBuilder(this)

/**
 * VoteMomentRequest and VoteCommentRequest, on the next overload, are separate receivers. The
 * gateway uservote Vote types near the end of the file are also unrelated receivers.
 */
public fun VoteMomentRequest.newBuilder(): VoteMomentRequestBuilder =
    VoteMomentRequestBuilder(this)

public fun VoteCommentRequest.newBuilder(): VoteCommentRequestBuilder =
    VoteCommentRequestBuilder(this)

/**
 * ImageInfo is the last receiver in the moment.v1 region.
 */
public fun ImageInfo.newBuilder(): ImageInfoBuilder = ImageInfoBuilder(this)

// endregion

// It holds extension functions that wrap protobuf messages in their builders.

fun GetExportDocumentJobRequest.newBuilder() = GetExportDocumentJobRequestBuilder(this)
/**
 * From here on the return type is left to inference, so it is whatever class the constructor on
 * the right creates. Editing that constructor changes the type callers see, with no separate
 * declaration to update. DocumentSource is the gateway converter.v1 type named by the import.
 */
fun DocumentSource.newBuilder() = DocumentSourceBuilder(this)
/**
 * ChatArtifact is nested in DocumentSource and maps to the builder nested in
 * DocumentSourceBuilder. The outer overload on the previous line handles only DocumentSource
 * itself.
 */
fun DocumentSource.ChatArtifact.newBuilder() = DocumentSourceBuilder.ChatArtifactBuilder(this)
/**
 * OKCSandbox is a second nested type of DocumentSource. It is paired with the nested
 * OKCSandboxBuilder, not with the outer DocumentSourceBuilder.
 */
fun DocumentSource.OKCSandbox.newBuilder() = DocumentSourceBuilder.OKCSandboxBuilder(this)
fun FileMeta.newBuilder() = FileMetaBuilder(this)
fun GetFileParseProgressRequest.newBuilder() = GetFileParseProgressRequestBuilder(this)
fun ParseProgress.newBuilder() = ParseProgressBuilder(this)
/**
 * Slides and SlidesBuilder are written with their full gateway file.v1 path on both sides, since
 * neither is imported. This keeps the overload pinned to that package's Slides.
 */
fun com.garnolio.kimi.proto.kimi.gateway.file.v1.Slides.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.file.v1.SlidesBuilder(this)
/**
 * File resolves to the imported gateway file.v1 type, so this overload extends only that File
 * class and no other class with the same simple name.
 */
fun File.newBuilder() = FileBuilder(this)
fun ParseResult.newBuilder() = ParseResultBuilder(this)
fun AIPPT.newBuilder() = AIPPTBuilder(this)
fun FileBlob.newBuilder() = FileBlobBuilder(this)
fun GetFileParseProgressResponse.newBuilder() = GetFileParseProgressResponseBuilder(this)
/**
 * The uservote request, response and Vote types below each get their own overload. The calls are
 * independent of each other and can be made in any order.
 */
fun SetUserVoteRequest.newBuilder() = SetUserVoteRequestBuilder(this)
fun Vote.newBuilder() = VoteBuilder(this)
fun SetUserVoteResponse.newBuilder() = SetUserVoteResponseBuilder(this)
fun DeleteUserVoteRequest.newBuilder() = DeleteUserVoteRequestBuilder(this)
/**
 * GetUserVoteResponse has its own builder, separate from GetUserVoteRequest two lines down. Each
 * receiver resolves to exactly one builder.
 */
fun GetUserVoteResponse.newBuilder() = GetUserVoteResponseBuilder(this)
fun DeleteUserVoteResponse.newBuilder() = DeleteUserVoteResponseBuilder(this)
fun GetUserVoteRequest.newBuilder() = GetUserVoteRequestBuilder(this)
fun GetAvailableModelsResponse.newBuilder() = GetAvailableModelsResponseBuilder(this)
/**
 * Both sides are fully qualified to the gateway config.v1 package because the simple names
 * GetConfigResponse and GetConfigResponseBuilder are already taken by the moment.v1 imports.
 * Without the path, this line would redeclare the moment.v1 overload.
 */
fun com.garnolio.kimi.proto.kimi.gateway.config.v1.GetConfigResponse.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.config.v1.GetConfigResponseBuilder(this)
/**
 * The same name clash applies to GetConfigRequest. The full config.v1 path keeps this overload
 * separate from the moment.v1 one in the public-marked block.
 */
fun com.garnolio.kimi.proto.kimi.gateway.config.v1.GetConfigRequest.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.config.v1.GetConfigRequestBuilder(this)
fun GetAvailableModelsRequest.newBuilder() = GetAvailableModelsRequestBuilder(this)
/**
 * Card and CardBuilder are reached by their full promotionalasset.v1 path with no import, so no
 * other Card type can take this overload.
 */
fun com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.Card.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.CardBuilder(this)
fun ListPromotionalAssetsResponse.newBuilder() = ListPromotionalAssetsResponseBuilder(this)
fun AppHomeBanner.newBuilder() = AppHomeBannerBuilder(this)
fun ListPromotionalAssetsRequest.newBuilder() = ListPromotionalAssetsRequestBuilder(this)
/**
 * BatchGetOutputImagesResponse and the request on the next line are distinct receivers in the
 * gateway mcp.v1 package. Each builds its own type.
 */
fun BatchGetOutputImagesResponse.newBuilder() = BatchGetOutputImagesResponseBuilder(this)
fun BatchGetOutputImagesRequest.newBuilder() = BatchGetOutputImagesRequestBuilder(this)
/**
 * FileTreeNode is the outer type. The nested Extra on the next line has its own builder, nested
 * inside FileTreeNodeBuilder.
 */
fun FileTreeNode.newBuilder() = FileTreeNodeBuilder(this)
/**
 * FileTreeNode.Extra is qualified through its outer type and maps to
 * FileTreeNodeBuilder.ExtraBuilder. The outer FileTreeNodeBuilder would not accept it.
 */
fun FileTreeNode.Extra.newBuilder() = FileTreeNodeBuilder.ExtraBuilder(this)
fun PublishDeploymentResponse.newBuilder() = PublishDeploymentResponseBuilder(this)
fun GetCitationsByShareRequest.newBuilder() = GetCitationsByShareRequestBuilder(this)
fun PublishDeploymentRequest.newBuilder() = PublishDeploymentRequestBuilder(this)
/**
 * GetOutputFileTreeRequest and the by-share variant on the next line are different receivers. Each
 * resolves to its own builder.
 */
fun GetOutputFileTreeRequest.newBuilder() = GetOutputFileTreeRequestBuilder(this)
fun GetOutputFileTreeByShareRequest.newBuilder() = GetOutputFileTreeByShareRequestBuilder(this)
fun Manifest.newBuilder() = ManifestBuilder(this)
fun ResolveFileURIRequest.newBuilder() = ResolveFileURIRequestBuilder(this)
/**
 * SearchCitation is the mcp.v1 citation type. The two request types for citations, by chat and by
 * share, are extended as separate overloads.
 */
fun SearchCitation.newBuilder() = SearchCitationBuilder(this)
fun GetOutputFileTreeResponse.newBuilder() = GetOutputFileTreeResponseBuilder(this)
fun GetManifestResponse.newBuilder() = GetManifestResponseBuilder(this)
fun GetCitationsByChatRequest.newBuilder() = GetCitationsByChatRequestBuilder(this)
/**
 * ResolveFileURIResponse is the last overload. Like every function in this file, it creates one
 * new builder from the receiver and returns it.
 */
fun ResolveFileURIResponse.newBuilder() = ResolveFileURIResponseBuilder(this)
