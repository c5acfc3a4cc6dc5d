/*
 * Community (posts, comments, profiles, follows, topics) of the stand-in server (see StandInServer.kt).
 */
package stubs.server

import io.ktor.server.application.ApplicationCall
import io.ktor.server.routing.Route
import kotlinx.serialization.json.JsonObject

internal fun Route.communityRoutes() {}

internal suspend fun communityRpc(call: ApplicationCall, name: String, user: String, req: JsonObject): Boolean = false

