/*
 * Declares an empty @Serializable class with no properties, so kotlinx.serialization encodes it as
 * an empty object.
 */
package com.garnolio.kimichat

import kotlinx.serialization.Serializable

@Serializable
class SerializableStub
