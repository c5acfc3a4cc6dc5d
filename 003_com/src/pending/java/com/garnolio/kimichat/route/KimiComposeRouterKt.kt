/*
 * Keeps one KimiComposeRouter across recompositions and builds a new one only when the controller
 * instance changes.
 */
package com.garnolio.kimichat.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

@Composable
fun rememberSchemaRouter(
    controller: NavHostController,
): KimiComposeRouter {
    return remember(controller) { KimiComposeRouter(controller) }
}
