/*
 * Gives each gateway message type from the artifact, claw, doodle, im and tts v1 packages a
 * newBuilder extension, which passes the receiver to that type's builder constructor and returns
 * the new builder. The functions share no state and need no call order, since each is a single
 * constructor call. What the builder does with the message it receives is set by the builder
 * class, not here. These are extension functions, so Kotlin picks one by the static type of the
 * receiver, and a member function named newBuilder on a message class would take precedence over
 * the extension here.
 */
package com.garnolio.kimi.proto

import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ActivateArtifactShareRequest
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ActivateArtifactShareRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.CreateArtifactRequest
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.CreateArtifactRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.CreateArtifactResponse
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.CreateArtifactResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.DeactivateArtifactShareRequest
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.DeactivateArtifactShareRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.GetArtifactByShareIDRequest
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.GetArtifactByShareIDRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.GetArtifactByShareIDResponse
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.GetArtifactByShareIDResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.GetArtifactRequest
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.GetArtifactRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.GetArtifactResponse
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.GetArtifactResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.GetArtifactShareRequest
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.GetArtifactShareRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.GetArtifactShareResponse
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.GetArtifactShareResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ListArtifactVersionsRequest
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ListArtifactVersionsRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ListArtifactVersionsResponse
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ListArtifactVersionsResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ListArtifactsRequest
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ListArtifactsRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ListArtifactsResponse
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ListArtifactsResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.RestoreArtifactVersionRequest
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.RestoreArtifactVersionRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.RestoreArtifactVersionResponse
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.RestoreArtifactVersionResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ShareArtifactRequest
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ShareArtifactRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ShareArtifactResponse
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ShareArtifactResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.UpdateArtifactRequest
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.UpdateArtifactRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.UpdateArtifactResponse
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.UpdateArtifactResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.Bot
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.BotBuilder
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.CreateBotRequest
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.CreateBotRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.CreateBotResponse
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.CreateBotResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.CreateModelAPIKeyResponse
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.CreateModelAPIKeyResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.DeleteBotResponse
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.DeleteBotResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.GetBotRequest
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.GetBotRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.GetBotResponse
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.GetBotResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.ListBotsRequest
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.ListBotsRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.SlashCommand
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.SlashCommandBuilder
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.UpdateBotResponse
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.UpdateBotResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.doodle.v1.Doodle
import com.garnolio.kimi.proto.kimi.gateway.doodle.v1.DoodleBuilder
import com.garnolio.kimi.proto.kimi.gateway.doodle.v1.ListDoodlesRequest
import com.garnolio.kimi.proto.kimi.gateway.doodle.v1.ListDoodlesRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.doodle.v1.ListDoodlesResponse
import com.garnolio.kimi.proto.kimi.gateway.doodle.v1.ListDoodlesResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.doodle.v1.WelcomeMessage
import com.garnolio.kimi.proto.kimi.gateway.doodle.v1.WelcomeMessageBuilder
import com.garnolio.kimi.proto.kimi.gateway.im.v1.ChatMessageEvent
import com.garnolio.kimi.proto.kimi.gateway.im.v1.ChatMessageEventBuilder
import com.garnolio.kimi.proto.kimi.gateway.im.v1.Event
import com.garnolio.kimi.proto.kimi.gateway.im.v1.EventBuilder
import com.garnolio.kimi.proto.kimi.gateway.im.v1.PingEvent
import com.garnolio.kimi.proto.kimi.gateway.im.v1.PingEventBuilder
import com.garnolio.kimi.proto.kimi.gateway.im.v1.ReconnectEvent
import com.garnolio.kimi.proto.kimi.gateway.im.v1.ReconnectEventBuilder
import com.garnolio.kimi.proto.kimi.gateway.im.v1.SendMessageRequest
import com.garnolio.kimi.proto.kimi.gateway.im.v1.SendMessageRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.im.v1.SendMessageResponse
import com.garnolio.kimi.proto.kimi.gateway.im.v1.SendMessageResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.im.v1.SubscribeRequest
import com.garnolio.kimi.proto.kimi.gateway.im.v1.SubscribeRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.tts.v1.ListVoicesRequest
import com.garnolio.kimi.proto.kimi.gateway.tts.v1.ListVoicesRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.tts.v1.ListVoicesResponse
import com.garnolio.kimi.proto.kimi.gateway.tts.v1.ListVoicesResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.tts.v1.Voice
import com.garnolio.kimi.proto.kimi.gateway.tts.v1.VoiceBuilder

// Each newBuilder extension returns a builder initialised from the receiver message.

fun GetBotResponse.newBuilder(): GetBotResponseBuilder {
    // The bot types from the claw package start here and run through SlashCommand. The receiver
    // type is non-null, so a caller holding a nullable GetBotResponse must use a safe call, as in
    // response?.newBuilder(), and gets null instead of a builder when the response is null.
    return GetBotResponseBuilder(this)
}

/**
 * Requests and responses get separate builders. Nothing here converts a request into its matching
 * response or back, so CreateBotRequest and CreateBotResponse each go through their own builder
 * class.
 */
fun CreateBotRequest.newBuilder(): CreateBotRequestBuilder {
    return CreateBotRequestBuilder(this)
}

fun DeleteBotResponse.newBuilder(): DeleteBotResponseBuilder {
    return DeleteBotResponseBuilder(this)
}

/**
 * The return type is stated explicitly on every function, as here, so swapping a builder class
 * forces a compile error at each caller that relies on the old type instead of changing inferred
 * types silently.
 */
fun CreateBotResponse.newBuilder(): CreateBotResponseBuilder {
    return CreateBotResponseBuilder(this)
}

/**
 * Bot is a plain entity type rather than a request or response, and it gets its builder the same
 * way, by passing the instance itself.
 */
fun Bot.newBuilder(): BotBuilder {
    return BotBuilder(this)
}

fun UpdateBotResponse.newBuilder(): UpdateBotResponseBuilder {
    return UpdateBotResponseBuilder(this)
}

/**
 * The function passes this to the builder, so ListBotsRequestBuilder starts from the caller's
 * current message rather than a default one.
 */
fun ListBotsRequest.newBuilder(): ListBotsRequestBuilder {
    return ListBotsRequestBuilder(this)
}

/**
 * The receiver is only passed to the builder constructor and none of its fields is read here, so
 * this function behaves the same whatever the response contains.
 */
fun CreateModelAPIKeyResponse.newBuilder(): CreateModelAPIKeyResponseBuilder {
    return CreateModelAPIKeyResponseBuilder(this)
}

fun GetBotRequest.newBuilder(): GetBotRequestBuilder {
    return GetBotRequestBuilder(this)
}

/**
 * SlashCommand is the last claw type. The builder receives the very instance the caller holds, and
 * the extension itself neither reads nor changes that instance.
 */
fun SlashCommand.newBuilder(): SlashCommandBuilder {
    return SlashCommandBuilder(this)
}

/**
 * The text-to-speech types from the tts package follow. Voice comes before ListVoicesRequest and
 * ListVoicesResponse and is built the same way.
 */
fun Voice.newBuilder(): VoiceBuilder {
    return VoiceBuilder(this)
}

fun ListVoicesRequest.newBuilder(): ListVoicesRequestBuilder {
    return ListVoicesRequestBuilder(this)
}

fun ListVoicesResponse.newBuilder(): ListVoicesResponseBuilder {
    return ListVoicesResponseBuilder(this)
}

/**
 * The artifact types begin here and form the largest group, covering the create, get, update,
 * list, version-restore and share calls. They are not grouped by call, so a request and its
 * response can sit apart, as GetArtifactResponse here and GetArtifactRequest further down do.
 */
fun GetArtifactResponse.newBuilder(): GetArtifactResponseBuilder {
    return GetArtifactResponseBuilder(this)
}

/**
 * The activate and deactivate share requests are separate types with separate builders, so code
 * that edits one cannot be handed the other's builder by mistake.
 */
fun ActivateArtifactShareRequest.newBuilder(): ActivateArtifactShareRequestBuilder {
    return ActivateArtifactShareRequestBuilder(this)
}

fun ShareArtifactRequest.newBuilder(): ShareArtifactRequestBuilder {
    return ShareArtifactRequestBuilder(this)
}

fun GetArtifactShareResponse.newBuilder(): GetArtifactShareResponseBuilder {
    return GetArtifactShareResponseBuilder(this)
}

/**
 * Every function is public and top-level in com.garnolio.kimi.proto. Callers in other packages
 * must import the extension by name, such as com.garnolio.kimi.proto.newBuilder, before
 * message.newBuilder() compiles.
 */
fun CreateArtifactRequest.newBuilder(): CreateArtifactRequestBuilder {
    return CreateArtifactRequestBuilder(this)
}

fun ListArtifactVersionsResponse.newBuilder(): ListArtifactVersionsResponseBuilder {
    return ListArtifactVersionsResponseBuilder(this)
}

fun GetArtifactRequest.newBuilder(): GetArtifactRequestBuilder {
    return GetArtifactRequestBuilder(this)
}

/**
 * Overloads share the name newBuilder and differ only by receiver type, so UpdateArtifactResponse
 * and UpdateArtifactRequest resolve to different functions with no ambiguity.
 */
fun UpdateArtifactResponse.newBuilder(): UpdateArtifactResponseBuilder {
    return UpdateArtifactResponseBuilder(this)
}

fun ListArtifactsRequest.newBuilder(): ListArtifactsRequestBuilder {
    return ListArtifactsRequestBuilder(this)
}

fun CreateArtifactResponse.newBuilder(): CreateArtifactResponseBuilder {
    return CreateArtifactResponseBuilder(this)
}

fun UpdateArtifactRequest.newBuilder(): UpdateArtifactRequestBuilder {
    return UpdateArtifactRequestBuilder(this)
}

fun RestoreArtifactVersionResponse.newBuilder(): RestoreArtifactVersionResponseBuilder {
    return RestoreArtifactVersionResponseBuilder(this)
}

/**
 * GetArtifactByShareIDResponse and GetArtifactByShareIDRequest spell ID in capitals, unlike the
 * other names, and the builder names copy that spelling exactly.
 */
fun GetArtifactByShareIDResponse.newBuilder(): GetArtifactByShareIDResponseBuilder {
    return GetArtifactByShareIDResponseBuilder(this)
}

fun ListArtifactsResponse.newBuilder(): ListArtifactsResponseBuilder {
    return ListArtifactsResponseBuilder(this)
}

fun DeactivateArtifactShareRequest.newBuilder(): DeactivateArtifactShareRequestBuilder {
    return DeactivateArtifactShareRequestBuilder(this)
}

fun ShareArtifactResponse.newBuilder(): ShareArtifactResponseBuilder {
    return ShareArtifactResponseBuilder(this)
}

/**
 * Restoring a version and listing versions each have a request and response pair, and all four
 * types get their own overload in this group.
 */
fun RestoreArtifactVersionRequest.newBuilder(): RestoreArtifactVersionRequestBuilder {
    return RestoreArtifactVersionRequestBuilder(this)
}

fun ListArtifactVersionsRequest.newBuilder(): ListArtifactVersionsRequestBuilder {
    return ListArtifactVersionsRequestBuilder(this)
}

fun GetArtifactByShareIDRequest.newBuilder(): GetArtifactByShareIDRequestBuilder {
    return GetArtifactByShareIDRequestBuilder(this)
}

/**
 * GetArtifactShareRequest is the last artifact type. Its response counterpart sits near the top of
 * the group.
 */
fun GetArtifactShareRequest.newBuilder(): GetArtifactShareRequestBuilder {
    return GetArtifactShareRequestBuilder(this)
}

/**
 * The instant-messaging types from the im package start here. Requests, responses and event types
 * all get the same kind of extension.
 */
fun SendMessageRequest.newBuilder(): SendMessageRequestBuilder {
    return SendMessageRequestBuilder(this)
}

fun ReconnectEvent.newBuilder(): ReconnectEventBuilder {
    return ReconnectEventBuilder(this)
}

fun ChatMessageEvent.newBuilder(): ChatMessageEventBuilder {
    return ChatMessageEventBuilder(this)
}

/**
 * The overload is chosen by the receiver's static type. A value declared as Event therefore gets
 * an EventBuilder here, while ReconnectEvent, PingEvent and ChatMessageEvent each have their own
 * overload nearby.
 */
fun Event.newBuilder(): EventBuilder {
    return EventBuilder(this)
}

fun SubscribeRequest.newBuilder(): SubscribeRequestBuilder {
    return SubscribeRequestBuilder(this)
}

fun PingEvent.newBuilder(): PingEventBuilder {
    return PingEventBuilder(this)
}

/**
 * SendMessageResponse is the last im type. Its request, SendMessageRequest, opens the im group
 * above.
 */
fun SendMessageResponse.newBuilder(): SendMessageResponseBuilder {
    return SendMessageResponseBuilder(this)
}

/**
 * The doodle types follow. WelcomeMessage, Link, Doodle and the list request and response all live
 * in the doodle package.
 */
fun WelcomeMessage.newBuilder(): WelcomeMessageBuilder {
    return WelcomeMessageBuilder(this)
}

/**
 * Link and LinkBuilder are written with fully qualified names, so this overload binds to the
 * doodle package's types whatever other Link is in scope. Changing them to plain names would
 * require an import that does not clash.
 */
fun com.garnolio.kimi.proto.kimi.gateway.doodle.v1.Link.newBuilder(): com.garnolio.kimi.proto.kimi.gateway.doodle.v1.LinkBuilder {
    return com.garnolio.kimi.proto.kimi.gateway.doodle.v1.LinkBuilder(this)
}

fun Doodle.newBuilder(): DoodleBuilder {
    return DoodleBuilder(this)
}

/**
 * The list response and list request come in that order, the reverse of the tts group, which has
 * no effect since overload choice depends only on the receiver type.
 */
fun ListDoodlesResponse.newBuilder(): ListDoodlesResponseBuilder {
    return ListDoodlesResponseBuilder(this)
}

/**
 * ListDoodlesRequest is the last type in the file. Adding a message type means adding both imports
 * above and one more function of this same shape.
 */
fun ListDoodlesRequest.newBuilder(): ListDoodlesRequestBuilder {
    return ListDoodlesRequestBuilder(this)
}
