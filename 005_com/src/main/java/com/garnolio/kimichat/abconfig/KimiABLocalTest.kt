package com.garnolio.kimichat.abconfig

import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log

/**
 * Hand-set A/B values for testing. Values saved on the debug page are kept on the device and, in
 * the test environment, applied over the cached and remote values each time the A/B config is
 * (re)loaded.
 */
object KimiABLocalTest {

    private const val TAG = "KimiABLocalTest"

    /**
     * One key per variable, e.g. key "foo" is stored as "ab_local_test_foo"; all three functions
     * must build it the same way.
     */
    private fun localKey(variables: KimiABVariables<*>): String = "ab_local_test_${variables.key}"

    /**
     * Applies every saved local value; variables without one keep their current value.
     */
    fun updateConfig() {
        for (variables in KimiABVariables.entries) {
            // An empty string means no override, since saveValue never stores an empty value.
            val local = KimiKV.default.getString(localKey(variables), "")
            if (local.isNotEmpty()) {
                variables.setData(local, Source.LOCAL)
                Log.d(TAG) { "apply local ${variables.key}: $local" }
            }
        }
    }

    /**
     * Saves a local value for one variable and applies it at once. An empty value removes the
     * override; the variable then keeps its current value until the config is next loaded.
     */
    fun saveValue(variables: KimiABVariables<*>, value: String) {
        // Removing does not restore the earlier value; resetConfig is what puts the cached or
        // default value back.
        if (value.isEmpty()) {
            KimiKV.default.remove(localKey(variables))
            return
        }
        KimiKV.default.putString(localKey(variables), value)
        variables.setData(value, Source.LOCAL)
    }

    /**
     * Drops every local value. Variables that were overridden go back to their disk-cached value
     * when there is one, else to their default, until the remote config is loaded again.
     */
    fun resetConfig() {
        for (variables in KimiABVariables.entries) {
            val key = localKey(variables)
            // Variables without an override are skipped, so their current remote or cached value
            // is left alone.
            if (KimiKV.default.getString(key, "").isEmpty()) continue
            KimiKV.default.remove(key)
            // Only variables with a disk cache are looked up, in the user store under cacheKey of
            // the variable's key.
            val cached = if (variables.diskCache) {
                KimiKV.user.getString(variables.cacheKey(variables.key), "")
            } else {
                ""
            }
            if (cached.isNotEmpty()) {
                variables.setData(cached, Source.CACHE)
            } else {
                // With no cached value, the default is applied in its toString() form, the same
                // string form setData gets elsewhere.
                variables.setData(variables.defaultValue.toString(), Source.DEFAULT)
            }
        }
    }
}
