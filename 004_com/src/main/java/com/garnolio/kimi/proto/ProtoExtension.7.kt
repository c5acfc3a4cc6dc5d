/*
 * Gives protobuf message types from the config, chatty, slides, usersetting, artifact and suggest
 * packages a newBuilder() extension that passes the receiver to the matching builder's constructor
 * and returns that builder. The functions share no state and need no call order. Kotlin picks each
 * one by the static type of its receiver, so a nested message such as SlidesConfig.BananaStyle
 * reaches its own nested builder rather than the outer one. Each function is inline, so its
 * constructor call is copied into callers, and a change to a builder's constructor needs those
 * callers recompiled.
 */
package com.garnolio.kimi.proto

import com.garnolio.kimi.proto.kimi.artifact.v1.Artifact
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactBuilder
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactShare
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactShareBuilder
import com.garnolio.kimi.proto.kimi.chatty.v1.ChattyRequestOptionsSlides
import com.garnolio.kimi.proto.kimi.chatty.v1.ChattyRequestOptionsSlidesBuilder
import com.garnolio.kimi.proto.kimi.chatty.v1.GenericToolReply
import com.garnolio.kimi.proto.kimi.chatty.v1.GenericToolReplyBuilder
import com.garnolio.kimi.proto.kimi.chatty.v1.GenericToolRequest
import com.garnolio.kimi.proto.kimi.chatty.v1.GenericToolRequestBuilder
import com.garnolio.kimi.proto.kimi.chatty.v1.Interaction
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionBuilder
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReply
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReplyBuilder
import com.garnolio.kimi.proto.kimi.chatty.v1.LBSReply
import com.garnolio.kimi.proto.kimi.chatty.v1.LBSReplyBuilder
import com.garnolio.kimi.proto.kimi.chatty.v1.SlidesOutlineReply
import com.garnolio.kimi.proto.kimi.chatty.v1.SlidesOutlineReplyBuilder
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolError
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolErrorBuilder
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolResultResourceLink
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolResultResourceLinkBuilder
import com.garnolio.kimi.proto.kimi.config.v1.Config
import com.garnolio.kimi.proto.kimi.config.v1.ConfigBuilder
import com.garnolio.kimi.proto.kimi.config.v1.DefaultScenarioConfig
import com.garnolio.kimi.proto.kimi.config.v1.DefaultScenarioConfigBuilder
import com.garnolio.kimi.proto.kimi.config.v1.FeedbackConfig
import com.garnolio.kimi.proto.kimi.config.v1.FeedbackConfigBuilder
import com.garnolio.kimi.proto.kimi.config.v1.KimiplusPlazaConfig
import com.garnolio.kimi.proto.kimi.config.v1.KimiplusPlazaConfigBuilder
import com.garnolio.kimi.proto.kimi.config.v1.LikesPopup
import com.garnolio.kimi.proto.kimi.config.v1.LikesPopupBuilder
import com.garnolio.kimi.proto.kimi.config.v1.Model
import com.garnolio.kimi.proto.kimi.config.v1.ModelBuilder
import com.garnolio.kimi.proto.kimi.config.v1.ModelConfig
import com.garnolio.kimi.proto.kimi.config.v1.ModelConfigBuilder
import com.garnolio.kimi.proto.kimi.config.v1.OKCConfig
import com.garnolio.kimi.proto.kimi.config.v1.OKCConfigBuilder
import com.garnolio.kimi.proto.kimi.config.v1.PopupInteractionConfig
import com.garnolio.kimi.proto.kimi.config.v1.PopupInteractionConfigBuilder
import com.garnolio.kimi.proto.kimi.config.v1.SlidesConfig
import com.garnolio.kimi.proto.kimi.config.v1.SlidesConfigBuilder
import com.garnolio.kimi.proto.kimi.config.v1.SystemConfig
import com.garnolio.kimi.proto.kimi.config.v1.SystemConfigBuilder
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarBuilder
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarConfig
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarConfigBuilder
import com.garnolio.kimi.proto.kimi.config.v1.TranslateOption
import com.garnolio.kimi.proto.kimi.config.v1.TranslateOptionBuilder
import com.garnolio.kimi.proto.kimi.config.v1.TranslatePreferences
import com.garnolio.kimi.proto.kimi.config.v1.TranslatePreferencesBuilder
import com.garnolio.kimi.proto.kimi.config.v1.UpgradeRemind
import com.garnolio.kimi.proto.kimi.config.v1.UpgradeRemindBuilder
import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences
import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferencesBuilder
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Showcase
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ShowcaseBuilder
import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import com.garnolio.kimi.proto.kimi.slides.v1.SlidesBuilder
import com.garnolio.kimi.proto.kimi.slides.v1.SlidesStyle
import com.garnolio.kimi.proto.kimi.slides.v1.SlidesStyleBuilder
import com.garnolio.kimi.proto.kimi.slides.v1.SlidesStyleConfig
import com.garnolio.kimi.proto.kimi.slides.v1.SlidesStyleConfigBuilder
import com.garnolio.kimi.proto.kimi.slides.v1.SlidesTemplate
import com.garnolio.kimi.proto.kimi.slides.v1.SlidesTemplateBuilder
import com.garnolio.kimi.proto.kimi.slides.v1.StyleImage
import com.garnolio.kimi.proto.kimi.slides.v1.StyleImageBuilder
import com.garnolio.kimi.proto.kimi.slides.v1.TemplateTag
import com.garnolio.kimi.proto.kimi.slides.v1.TemplateTagBuilder
import com.garnolio.kimi.proto.kimi.usersetting.v1.GetUserSettingRequest
import com.garnolio.kimi.proto.kimi.usersetting.v1.GetUserSettingRequestBuilder
import com.garnolio.kimi.proto.kimi.usersetting.v1.GetUserSettingResponse
import com.garnolio.kimi.proto.kimi.usersetting.v1.GetUserSettingResponseBuilder
import com.garnolio.kimi.proto.kimi.usersetting.v1.MemorySetting
import com.garnolio.kimi.proto.kimi.usersetting.v1.MemorySettingBuilder
import com.garnolio.kimi.proto.kimi.usersetting.v1.UpdateUserSettingRequest
import com.garnolio.kimi.proto.kimi.usersetting.v1.UpdateUserSettingRequestBuilder
import com.garnolio.kimi.proto.kimi.usersetting.v1.UpdateUserSettingResponse
import com.garnolio.kimi.proto.kimi.usersetting.v1.UpdateUserSettingResponseBuilder
import com.garnolio.kimi.proto.kimi.usersetting.v1.UserSetting
import com.garnolio.kimi.proto.kimi.usersetting.v1.UserSettingBuilder

// Extension functions that each wrap a protobuf message in its builder, using the message as the receiver.
inline fun FeedbackConfig.newBuilder() = FeedbackConfigBuilder(this)

/**
 * No return type is declared, so it is inferred from the constructor call.
 * ModelConfig.newBuilder() therefore has the type of ModelConfigBuilder, and renaming or replacing
 * that class changes this function's signature as well.
 */
inline fun ModelConfig.newBuilder() = ModelConfigBuilder(this)

/**
 * The receiver is a non-null type, so a Taskbar? value must be unwrapped first or called as
 * taskbar?.newBuilder(). The second form yields a nullable TaskbarBuilder.
 */
inline fun Taskbar.newBuilder() = TaskbarBuilder(this)

inline fun SlidesConfig.newBuilder() = SlidesConfigBuilder(this)

/**
 * A SlidesConfig.BananaStyle value resolves to this overload, not to the SlidesConfig one above,
 * because the two receiver types are distinct. It gets the builder nested inside
 * SlidesConfigBuilder.
 */
inline fun SlidesConfig.BananaStyle.newBuilder() = SlidesConfigBuilder.BananaStyleBuilder(this)

/**
 * The same nesting rule applies here. A new nested message inside SlidesConfig gets no
 * newBuilder() until a line like this one pairs it with its nested builder.
 */
inline fun SlidesConfig.PageLimitOption.newBuilder() = SlidesConfigBuilder.PageLimitOptionBuilder(this)

inline fun LikesPopup.newBuilder() = LikesPopupBuilder(this)

inline fun DefaultScenarioConfig.newBuilder() = DefaultScenarioConfigBuilder(this)

inline fun WritingPreferences.newBuilder() = WritingPreferencesBuilder(this)

/**
 * Replace, Option and Type each have their own overload. Calling newBuilder() on a plain
 * WritingPreferences still reaches the WritingPreferencesBuilder overload declared earlier.
 */
inline fun WritingPreferences.Replace.newBuilder() = WritingPreferencesBuilder.ReplaceBuilder(this)

inline fun WritingPreferences.Option.newBuilder() = WritingPreferencesBuilder.OptionBuilder(this)

inline fun WritingPreferences.Type.newBuilder() = WritingPreferencesBuilder.TypeBuilder(this)

inline fun SystemConfig.newBuilder() = SystemConfigBuilder(this)

/**
 * Greeting and Domains map to builders nested in SystemConfigBuilder, whose nesting mirrors the
 * message nesting inside SystemConfig.
 */
inline fun SystemConfig.Greeting.newBuilder() = SystemConfigBuilder.GreetingBuilder(this)

inline fun SystemConfig.Domains.newBuilder() = SystemConfigBuilder.DomainsBuilder(this)

/**
 * By Kotlin's resolution rules, a member newBuilder() with no parameters declared on a message
 * class would win over this extension at every call site. This extension is only reached where no
 * such member exists.
 */
inline fun Config.newBuilder() = ConfigBuilder(this)

inline fun TranslateOption.newBuilder() = TranslateOptionBuilder(this)

inline fun PopupInteractionConfig.newBuilder() = PopupInteractionConfigBuilder(this)

/**
 * The expression body wraps over two lines but is still a single constructor call. The nested
 * builder sits inside PopupInteractionConfigBuilder, matching the message path.
 */
inline fun PopupInteractionConfig.ContinuousActivePopup.newBuilder() =
    PopupInteractionConfigBuilder.ContinuousActivePopupBuilder(this)

inline fun KimiplusPlazaConfig.newBuilder() = KimiplusPlazaConfigBuilder(this)

inline fun UpgradeRemind.newBuilder() = UpgradeRemindBuilder(this)

inline fun Model.newBuilder() = ModelBuilder(this)

inline fun OKCConfig.newBuilder() = OKCConfigBuilder(this)

inline fun OKCConfig.UltraModeConfig.newBuilder() = OKCConfigBuilder.UltraModeConfigBuilder(this)

/**
 * The receiver is two levels deep: WorkerConfig inside UltraModeConfig inside OKCConfig. It maps
 * to a builder nested two levels inside OKCConfigBuilder, so this line compiles only while the
 * builder classes keep that same nesting.
 */
inline fun OKCConfig.UltraModeConfig.WorkerConfig.newBuilder() =
    OKCConfigBuilder.UltraModeConfigBuilder.WorkerConfigBuilder(this)

inline fun TranslatePreferences.newBuilder() = TranslatePreferencesBuilder(this)

inline fun TaskbarConfig.newBuilder() = TaskbarConfigBuilder(this)

/**
 * The chatty receivers start here. Each request, reply, options and error message maps to the
 * builder of the same name with Builder appended, following the one-line pattern above.
 */
inline fun GenericToolReply.newBuilder() = GenericToolReplyBuilder(this)

inline fun SlidesOutlineReply.newBuilder() = SlidesOutlineReplyBuilder(this)

inline fun ChattyRequestOptionsSlides.newBuilder() = ChattyRequestOptionsSlidesBuilder(this)

inline fun Interaction.newBuilder() = InteractionBuilder(this)

inline fun ToolError.newBuilder() = ToolErrorBuilder(this)

inline fun InteractionReply.newBuilder() = InteractionReplyBuilder(this)

inline fun GenericToolRequest.newBuilder() = GenericToolRequestBuilder(this)

inline fun LBSReply.newBuilder() = LBSReplyBuilder(this)

inline fun ToolResultResourceLink.newBuilder() = ToolResultResourceLinkBuilder(this)

/**
 * The slides receivers start here. Each is a top-level message in that package, so all of them map
 * to top-level builders with no nesting.
 */
inline fun SlidesTemplate.newBuilder() = SlidesTemplateBuilder(this)

inline fun StyleImage.newBuilder() = StyleImageBuilder(this)

inline fun SlidesStyle.newBuilder() = SlidesStyleBuilder(this)

inline fun TemplateTag.newBuilder() = TemplateTagBuilder(this)

inline fun Slides.newBuilder() = SlidesBuilder(this)

inline fun SlidesStyleConfig.newBuilder() = SlidesStyleConfigBuilder(this)

/**
 * The usersetting requests, responses and settings each have their own builder type. A builder
 * obtained from a request cannot be reached through a response receiver, because each overload
 * matches exactly one message type.
 */
inline fun UpdateUserSettingRequest.newBuilder() = UpdateUserSettingRequestBuilder(this)

inline fun MemorySetting.newBuilder() = MemorySettingBuilder(this)

inline fun UpdateUserSettingResponse.newBuilder() = UpdateUserSettingResponseBuilder(this)

inline fun UserSetting.newBuilder() = UserSettingBuilder(this)

inline fun GetUserSettingRequest.newBuilder() = GetUserSettingRequestBuilder(this)

inline fun GetUserSettingResponse.newBuilder() = GetUserSettingResponseBuilder(this)

/**
 * Artifact and ArtifactShare are separate receivers with separate builders. ArtifactShare is not
 * nested in Artifact, so its builder is top-level too.
 */
inline fun Artifact.newBuilder() = ArtifactBuilder(this)

inline fun ArtifactShare.newBuilder() = ArtifactShareBuilder(this)

/**
 * Showcase is the only receiver from the gateway suggest package. Its two nested messages follow
 * on the next lines.
 */
inline fun Showcase.newBuilder() = ShowcaseBuilder(this)

inline fun Showcase.Author.newBuilder() = ShowcaseBuilder.AuthorBuilder(this)

/**
 * Stats maps to the builder nested in ShowcaseBuilder, like Author above. A further nested
 * Showcase message would need another line of this form.
 */
inline fun Showcase.Stats.newBuilder() = ShowcaseBuilder.StatsBuilder(this)
