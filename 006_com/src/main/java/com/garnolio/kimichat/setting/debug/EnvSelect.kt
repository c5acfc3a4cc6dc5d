/*
 * Pairs a display name with an Env and an edit-allowed flag.
 */
package com.garnolio.kimichat.setting.debug

import com.garnolio.kimichat.common.network.Env

data class EnvSelect(val envName: String, val env: Env, val enableEdit: Boolean)
