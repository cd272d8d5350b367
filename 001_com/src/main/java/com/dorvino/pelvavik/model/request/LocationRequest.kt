/*
 * Immutable location pair; longitude and latitude are both required non-null strings.
 */
package com.dorvino.pelvavik.model.request

data class LocationRequest(val longitude: String,val latitude: String)
