/*
 * Settings and account (snippets, memories, profile, log-off, feedback) of the stand-in server (see StandInServer.kt).
 */
package stubs.server

import io.ktor.server.application.ApplicationCall
import io.ktor.server.routing.Route
import kotlinx.serialization.json.JsonObject

internal fun Route.settingsRoutes() {}

internal suspend fun settingsRpc(call: ApplicationCall, name: String, user: String, req: JsonObject): Boolean = false

internal object SettingsTurn : TurnHook
