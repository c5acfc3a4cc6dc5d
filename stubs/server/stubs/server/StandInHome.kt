/*
 * Home and agents (Kimi+, showcases, ice-break, popups, Claw bots, device tools) of the stand-in server (see StandInServer.kt).
 */
package stubs.server

import io.ktor.server.application.ApplicationCall
import io.ktor.server.routing.Route
import kotlinx.serialization.json.JsonObject

internal fun Route.homeRoutes() {}

internal suspend fun homeRpc(call: ApplicationCall, name: String, user: String, req: JsonObject): Boolean = false

internal object HomeTurn : TurnHook
