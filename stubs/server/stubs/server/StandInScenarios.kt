/*
 * Chat scenarios (image creation, deep research) of the stand-in server (see StandInServer.kt).
 */
package stubs.server

import io.ktor.server.application.ApplicationCall
import io.ktor.server.routing.Route
import kotlinx.serialization.json.JsonObject

internal fun Route.scenariosRoutes() {}

internal suspend fun scenariosRpc(call: ApplicationCall, name: String, user: String, req: JsonObject): Boolean = false

internal object ScenariosTurn : TurnHook
