/*
 * Chat actions (regenerate, continue, votes, suggestions, prompt enhancement) of the stand-in server (see StandInServer.kt).
 */
package stubs.server

import io.ktor.server.application.ApplicationCall
import io.ktor.server.routing.Route
import kotlinx.serialization.json.JsonObject

internal fun Route.chatActionsRoutes() {}

internal suspend fun chatActionsRpc(call: ApplicationCall, name: String, user: String, req: JsonObject): Boolean = false

internal object ChatActionsTurn : TurnHook
