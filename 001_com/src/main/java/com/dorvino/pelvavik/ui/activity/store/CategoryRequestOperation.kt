/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.dorvino.pelvavik.ui.activity.store

class CategoryRequestOperation
