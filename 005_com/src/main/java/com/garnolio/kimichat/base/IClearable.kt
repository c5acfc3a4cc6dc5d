/*
 * Single-method contract for objects that release their state when cleared.
 */
package com.garnolio.kimichat.base

interface IClearable {
    fun onCleared()
}
