/*
 * Parcelable store product that adds no fields to FilterProductVo, so it can go into an Intent or
 * Bundle.
 */
package com.dorvino.pelvavik.ui.activity.store

import android.os.Parcelable

import com.pelvavik.library.le_library.model.FilterProductVo

import kotlinx.android.parcel.Parcelize

@Parcelize
class StoreProductVo(
        ): FilterProductVo() ,Parcelable
