/*
 * Files (upload, parse progress, file blocks, citations) of the stand-in server (see StandInServer.kt).
 */
package stubs.server

import io.ktor.server.application.ApplicationCall
import io.ktor.server.routing.Route
import kotlinx.serialization.json.JsonObject

internal fun Route.filesRoutes() {}

internal suspend fun filesRpc(call: ApplicationCall, name: String, user: String, req: JsonObject): Boolean = false

internal object FilesTurn : TurnHook
