/*
 * Carries one nullable, mutable sort type set through the constructor.
 */
package com.dorvino.pelvavik.model

class SearchJsSortRequest(var type: Int?)
