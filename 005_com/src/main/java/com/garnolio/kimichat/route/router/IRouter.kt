/*
 * Contract for routers that map a parsed link's host, path and queries to a route passed to
 * navigate.
 */
package com.garnolio.kimichat.route.router

import com.garnolio.kimichat.route.model.MainPages
import io.ktor.http.Url

interface IRouter {
    fun route(
        navigate: (route: MainPages.BaseRoute) -> Unit,
        url: Url,
        host: String,
        pathSegments: List<String>,
        queries: Map<String, List<String>>
    )
}
