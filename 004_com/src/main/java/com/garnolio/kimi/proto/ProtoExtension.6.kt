package com.garnolio.kimi.proto

import com.garnolio.kimi.proto.kimi.chat.v1.AIPPTBlock
import com.garnolio.kimi.proto.kimi.chat.v1.AIPPTBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.BlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessageBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ChatRequestOptions
import com.garnolio.kimi.proto.kimi.chat.v1.ChatRequestOptionsBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ChatShareCreator
import com.garnolio.kimi.proto.kimi.chat.v1.ChatShareCreatorBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ChatSource
import com.garnolio.kimi.proto.kimi.chat.v1.ChatSourceBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ContentViewZhidemaiBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ContentViewZhidemaiBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ContractReviewBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ContractReviewBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Done
import com.garnolio.kimi.proto.kimi.chat.v1.DoneBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeCardSKU
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeCardSKUBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ErrorBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ExplorerResearchBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ExplorerResearchBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ExplorerResearchReanswerBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ExplorerResearchReanswerBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Heartbeat
import com.garnolio.kimi.proto.kimi.chat.v1.HeartbeatBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.KimiClawRequestOptions
import com.garnolio.kimi.proto.kimi.chat.v1.KimiClawRequestOptionsBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlusBrief
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlusBriefBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Refs
import com.garnolio.kimi.proto.kimi.chat.v1.RefsBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ResourceLink
import com.garnolio.kimi.proto.kimi.chat.v1.ResourceLinkBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.SandboxFileRef
import com.garnolio.kimi.proto.kimi.chat.v1.SandboxFileRefBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.SearchBlock
import com.garnolio.kimi.proto.kimi.chat.v1.SearchBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.SearchSiteQuality
import com.garnolio.kimi.proto.kimi.chat.v1.SearchSiteQualityBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.StageBlock
import com.garnolio.kimi.proto.kimi.chat.v1.StageBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ThinkBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ThinkBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Tool
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlockContent
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlockContentBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ToolContentMemory
import com.garnolio.kimi.proto.kimi.chat.v1.ToolContentMemoryBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ToolContentSlides
import com.garnolio.kimi.proto.kimi.chat.v1.ToolContentSlidesBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaCreateSubagent
import com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaCreateSubagentBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaSlidesGenerator
import com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaSlidesGeneratorBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaTask
import com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaTaskBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ToolSubagentWorker
import com.garnolio.kimi.proto.kimi.chat.v1.ToolSubagentWorkerBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Usage
import com.garnolio.kimi.proto.kimi.chat.v1.UsageBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.VideoCard
import com.garnolio.kimi.proto.kimi.chat.v1.VideoCardBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.WebsitesTemplateBlock
import com.garnolio.kimi.proto.kimi.chat.v1.WebsitesTemplateBlockBuilder
import com.garnolio.kimi.proto.kimi.config.v1.AppStoreConfig
import com.garnolio.kimi.proto.kimi.config.v1.AppStoreConfigBuilder
import com.garnolio.kimi.proto.kimi.config.v1.CacheLimitsConfig
import com.garnolio.kimi.proto.kimi.config.v1.CacheLimitsConfigBuilder
import com.garnolio.kimi.proto.kimi.config.v1.Feedback
import com.garnolio.kimi.proto.kimi.config.v1.FeedbackBuilder
import com.garnolio.kimi.proto.kimi.config.v1.ImageGenPreferences
import com.garnolio.kimi.proto.kimi.config.v1.ImageGenPreferencesBuilder
import com.garnolio.kimi.proto.kimi.config.v1.TranslateReplace
import com.garnolio.kimi.proto.kimi.config.v1.TranslateReplaceBuilder
import com.garnolio.kimi.proto.kimi.config.v1.UpgradeConfig
import com.garnolio.kimi.proto.kimi.config.v1.UpgradeConfigBuilder
import com.garnolio.kimi.proto.kimi.file.v1.Thumbnail
import com.garnolio.kimi.proto.kimi.file.v1.ThumbnailBuilder
import com.garnolio.kimi.proto.kimi.file.v1.URL
import com.garnolio.kimi.proto.kimi.file.v1.URLBuilder

// newBuilder extension functions that wrap each proto message type in its builder.

/**
 * 将已有 [SandboxFileRef] 展开为普通 Kotlin builder DSL。
 */
fun SandboxFileRef.newBuilder(): SandboxFileRefBuilder {
    // The existing message is handed straight to the builder constructor, so what the builder
    // starts from, and whether later edits can reach the source message, depends only on that
    // constructor.
    return SandboxFileRefBuilder(this)
}

/**
 * 将已有 [ResourceLink] 展开为普通 Kotlin builder DSL。
 */
fun ResourceLink.newBuilder(): ResourceLinkBuilder {
    return ResourceLinkBuilder(this)
}

/**
 * 将已有 [ThinkBlock] 展开为普通 Kotlin builder DSL。
 */
fun ThinkBlock.newBuilder(): ThinkBlockBuilder {
    return ThinkBlockBuilder(this)
}

/**
 * 将已有 [Done] 展开为普通 Kotlin builder DSL。
 */
fun Done.newBuilder(): DoneBuilder {
    return DoneBuilder(this)
}

/**
 * 将已有 [ToolMetaTask] 展开为普通 Kotlin builder DSL。
 */
fun ToolMetaTask.newBuilder(): ToolMetaTaskBuilder {
    return ToolMetaTaskBuilder(this)
}

/**
 * 将已有 [AIPPTBlock] 展开为普通 Kotlin builder DSL。
 */
fun AIPPTBlock.newBuilder(): AIPPTBlockBuilder {
    return AIPPTBlockBuilder(this)
}

/**
 * 将已有 [SearchSiteQuality] 展开为普通 Kotlin builder DSL。
 */
fun SearchSiteQuality.newBuilder(): SearchSiteQualityBuilder {
    return SearchSiteQualityBuilder(this)
}

/**
 * 将已有 [StageBlock] 展开为普通 Kotlin builder DSL。
 */
fun StageBlock.newBuilder(): StageBlockBuilder {
    return StageBlockBuilder(this)
}

/**
 * 将已有 [KimiClawRequestOptions] 展开为普通 Kotlin builder DSL。
 */
fun KimiClawRequestOptions.newBuilder(): KimiClawRequestOptionsBuilder {
    return KimiClawRequestOptionsBuilder(this)
}

/**
 * 将已有 [Tool] 展开为普通 Kotlin builder DSL。
 */
fun Tool.newBuilder(): ToolBuilder {
    return ToolBuilder(this)
}

/**
 * 将已有 [Tool.Search] 展开为普通 Kotlin builder DSL。
 */
fun Tool.Search.newBuilder(): ToolBuilder.SearchBuilder {
    // Nested message types get nested builders under their parent's builder, so this needs
    // ToolBuilder.SearchBuilder, not a top-level SearchBuilder.
    return ToolBuilder.SearchBuilder(this)
}

/**
 * 将已有 [Tool.GenImage] 展开为普通 Kotlin builder DSL。
 */
fun Tool.GenImage.newBuilder(): ToolBuilder.GenImageBuilder {
    // Nested message types get nested builders under their parent's builder, so this needs
    // ToolBuilder.GenImageBuilder.
    return ToolBuilder.GenImageBuilder(this)
}

/**
 * 将已有 [ToolBlock] 展开为普通 Kotlin builder DSL。
 */
fun ToolBlock.newBuilder(): ToolBlockBuilder {
    return ToolBlockBuilder(this)
}

/**
 * 将已有 [ToolBlock.SourceMCP] 展开为普通 Kotlin builder DSL。
 */
fun ToolBlock.SourceMCP.newBuilder(): ToolBlockBuilder.SourceMCPBuilder {
    // Nested message types get nested builders under their parent's builder, so this needs
    // ToolBlockBuilder.SourceMCPBuilder.
    return ToolBlockBuilder.SourceMCPBuilder(this)
}

/**
 * 将已有 [ToolBlockContent] 展开为普通 Kotlin builder DSL。
 */
fun ToolBlockContent.newBuilder(): ToolBlockContentBuilder {
    return ToolBlockContentBuilder(this)
}

/**
 * 将已有 [ElemeCardSKU] 展开为普通 Kotlin builder DSL。
 */
fun ElemeCardSKU.newBuilder(): ElemeCardSKUBuilder {
    return ElemeCardSKUBuilder(this)
}

/**
 * 将已有 [ChatShareCreator] 展开为普通 Kotlin builder DSL。
 */
fun ChatShareCreator.newBuilder(): ChatShareCreatorBuilder {
    return ChatShareCreatorBuilder(this)
}

/**
 * 将已有 [Refs] 展开为普通 Kotlin builder DSL。
 */
fun Refs.newBuilder(): RefsBuilder {
    return RefsBuilder(this)
}

/**
 * 将已有 [VideoCard] 展开为普通 Kotlin builder DSL。
 */
fun VideoCard.newBuilder(): VideoCardBuilder {
    return VideoCardBuilder(this)
}

/**
 * 将已有 [VideoCard.AuthorInfo] 展开为普通 Kotlin builder DSL。
 */
fun VideoCard.AuthorInfo.newBuilder(): VideoCardBuilder.AuthorInfoBuilder {
    // Nested message types get nested builders under their parent's builder, so this needs
    // VideoCardBuilder.AuthorInfoBuilder.
    return VideoCardBuilder.AuthorInfoBuilder(this)
}

/**
 * 将已有 [ContractReviewBlock] 展开为普通 Kotlin builder DSL。
 */
fun ContractReviewBlock.newBuilder(): ContractReviewBlockBuilder {
    return ContractReviewBlockBuilder(this)
}

/**
 * 将已有 [ChatRequestOptions] 展开为普通 Kotlin builder DSL。
 */
fun ChatRequestOptions.newBuilder(): ChatRequestOptionsBuilder {
    return ChatRequestOptionsBuilder(this)
}

/**
 * 将已有 [ChatRequestOptions.LBS] 展开为普通 Kotlin builder DSL。
 */
fun ChatRequestOptions.LBS.newBuilder(): ChatRequestOptionsBuilder.LBSBuilder {
    // Nested message types get nested builders under their parent's builder, so this needs
    // ChatRequestOptionsBuilder.LBSBuilder.
    return ChatRequestOptionsBuilder.LBSBuilder(this)
}

/**
 * 将已有 [Heartbeat] 展开为普通 Kotlin builder DSL。
 */
fun Heartbeat.newBuilder(): HeartbeatBuilder {
    return HeartbeatBuilder(this)
}

/**
 * 将已有 [SearchBlock] 展开为普通 Kotlin builder DSL。
 */
fun SearchBlock.newBuilder(): SearchBlockBuilder {
    return SearchBlockBuilder(this)
}

/**
 * 将已有 [ToolSubagentWorker] 展开为普通 Kotlin builder DSL。
 */
fun ToolSubagentWorker.newBuilder(): ToolSubagentWorkerBuilder {
    return ToolSubagentWorkerBuilder(this)
}

/**
 * 将已有 [ExplorerResearchBlock] 展开为普通 Kotlin builder DSL。
 */
fun ExplorerResearchBlock.newBuilder(): ExplorerResearchBlockBuilder {
    return ExplorerResearchBlockBuilder(this)
}

/**
 * 将已有 [ExplorerResearchBlock.Step] 展开为普通 Kotlin builder DSL。
 */
fun ExplorerResearchBlock.Step.newBuilder(): ExplorerResearchBlockBuilder.StepBuilder {
    // Nested message types get nested builders under their parent's builder, so this needs
    // ExplorerResearchBlockBuilder.StepBuilder.
    return ExplorerResearchBlockBuilder.StepBuilder(this)
}

/**
 * 将已有 [ToolContentMemory] 展开为普通 Kotlin builder DSL。
 */
fun ToolContentMemory.newBuilder(): ToolContentMemoryBuilder {
    return ToolContentMemoryBuilder(this)
}

/**
 * 将已有 [ChatSource] 展开为普通 Kotlin builder DSL。
 */
fun ChatSource.newBuilder(): ChatSourceBuilder {
    return ChatSourceBuilder(this)
}

/**
 * 将已有 [com.garnolio.kimi.proto.kimi.chat.v1.Error] 展开为普通 Kotlin builder DSL。
 */
fun com.garnolio.kimi.proto.kimi.chat.v1.Error.newBuilder(): ErrorBuilder {
    // The receiver is written with its full package because a bare Error would resolve to
    // kotlin.Error, which Kotlin imports by default, and this function would then extend the wrong
    // type.
    return ErrorBuilder(this)
}

/**
 * 将已有 [Usage] 展开为普通 Kotlin builder DSL。
 */
fun Usage.newBuilder(): UsageBuilder {
    return UsageBuilder(this)
}

/**
 * 将已有 [Usage.Research] 展开为普通 Kotlin builder DSL。
 */
fun Usage.Research.newBuilder(): UsageBuilder.ResearchBuilder {
    // Nested message types get nested builders under their parent's builder, so this needs
    // UsageBuilder.ResearchBuilder.
    return UsageBuilder.ResearchBuilder(this)
}

/**
 * 将已有 [ChatMessage] 展开为普通 Kotlin builder DSL。
 */
fun ChatMessage.newBuilder(): ChatMessageBuilder {
    return ChatMessageBuilder(this)
}

/**
 * 将已有 [ToolContentSlides] 展开为普通 Kotlin builder DSL。
 */
fun ToolContentSlides.newBuilder(): ToolContentSlidesBuilder {
    return ToolContentSlidesBuilder(this)
}

/**
 * 将已有 [ToolMetaCreateSubagent] 展开为普通 Kotlin builder DSL。
 */
fun ToolMetaCreateSubagent.newBuilder(): ToolMetaCreateSubagentBuilder {
    return ToolMetaCreateSubagentBuilder(this)
}

/**
 * 将已有 [Block] 展开为普通 Kotlin builder DSL。
 */
fun Block.newBuilder(): BlockBuilder {
    return BlockBuilder(this)
}

/**
 * 将已有 [ContentViewZhidemaiBlock] 展开为普通 Kotlin builder DSL。
 */
fun ContentViewZhidemaiBlock.newBuilder(): ContentViewZhidemaiBlockBuilder {
    return ContentViewZhidemaiBlockBuilder(this)
}

/**
 * 将已有 [ContentViewZhidemaiBlock.Card] 展开为普通 Kotlin builder DSL。
 */
fun ContentViewZhidemaiBlock.Card.newBuilder(): ContentViewZhidemaiBlockBuilder.CardBuilder {
    // Nested message types get nested builders under their parent's builder, so this needs
    // ContentViewZhidemaiBlockBuilder.CardBuilder.
    return ContentViewZhidemaiBlockBuilder.CardBuilder(this)
}

/**
 * 将已有 [ToolMetaSlidesGenerator] 展开为普通 Kotlin builder DSL。
 */
fun ToolMetaSlidesGenerator.newBuilder(): ToolMetaSlidesGeneratorBuilder {
    return ToolMetaSlidesGeneratorBuilder(this)
}

/**
 * 将已有 [KimiPlusBrief] 展开为普通 Kotlin builder DSL。
 */
fun KimiPlusBrief.newBuilder(): KimiPlusBriefBuilder {
    return KimiPlusBriefBuilder(this)
}

/**
 * 将已有 [WebsitesTemplateBlock] 展开为普通 Kotlin builder DSL。
 */
fun WebsitesTemplateBlock.newBuilder(): WebsitesTemplateBlockBuilder {
    return WebsitesTemplateBlockBuilder(this)
}

/**
 * 将已有 [Chat] 展开为普通 Kotlin builder DSL。
 */
fun Chat.newBuilder(): ChatBuilder {
    return ChatBuilder(this)
}

/**
 * 将已有 [ExplorerResearchReanswerBlock] 展开为普通 Kotlin builder DSL。
 */
fun ExplorerResearchReanswerBlock.newBuilder(): ExplorerResearchReanswerBlockBuilder {
    return ExplorerResearchReanswerBlockBuilder(this)
}

/**
 * 将已有 [URL] 展开为普通 Kotlin builder DSL。
 */
fun URL.newBuilder(): URLBuilder {
    // URL here is the type imported from the file.v1 package, not a platform URL class, so this
    // extension only applies to that message.
    return URLBuilder(this)
}

/**
 * 将已有 [Thumbnail] 展开为普通 Kotlin builder DSL。
 */
fun Thumbnail.newBuilder(): ThumbnailBuilder {
    return ThumbnailBuilder(this)
}

/**
 * 将已有 [CacheLimitsConfig] 展开为普通 Kotlin builder DSL。
 */
fun CacheLimitsConfig.newBuilder(): CacheLimitsConfigBuilder {
    return CacheLimitsConfigBuilder(this)
}

/**
 * 将已有 [AppStoreConfig] 展开为普通 Kotlin builder DSL。
 */
fun AppStoreConfig.newBuilder(): AppStoreConfigBuilder {
    return AppStoreConfigBuilder(this)
}

/**
 * 将已有 [ImageGenPreferences] 展开为普通 Kotlin builder DSL。
 */
fun ImageGenPreferences.newBuilder(): ImageGenPreferencesBuilder {
    return ImageGenPreferencesBuilder(this)
}

/**
 * 将已有 [UpgradeConfig] 展开为普通 Kotlin builder DSL。
 */
fun UpgradeConfig.newBuilder(): UpgradeConfigBuilder {
    return UpgradeConfigBuilder(this)
}

/**
 * 将已有 [TranslateReplace] 展开为普通 Kotlin builder DSL。
 */
fun TranslateReplace.newBuilder(): TranslateReplaceBuilder {
    return TranslateReplaceBuilder(this)
}

/**
 * 将已有 [Feedback] 展开为普通 Kotlin builder DSL。
 */
fun Feedback.newBuilder(): FeedbackBuilder {
    return FeedbackBuilder(this)
}
