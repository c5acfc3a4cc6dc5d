/*
 * Declares a contract for objects that supply their own JS-facing JSON value.
 */
package com.garnolio.kimichat.js

interface IToKimiJsJson {
    fun toKimiJsJson(): Any
}
