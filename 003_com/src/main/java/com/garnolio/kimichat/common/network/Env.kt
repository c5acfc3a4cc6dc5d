/*
 * Names the deployment environments, each carrying its lowercase string form.
 */
package com.garnolio.kimichat.common.network

enum class Env(val value: String) {
    Test("test"), Prod("prod"), TestPublic("test-public"),
}
