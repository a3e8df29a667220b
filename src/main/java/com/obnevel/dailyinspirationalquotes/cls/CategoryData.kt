/*
 * Carries a category's id and name between screens as a Parcelable; the parcel constructor reads
 * both strings in the order writeToParcel writes them.
 */
package com.obnevel.dailyinspirationalquotes.cls

import android.os.Parcel
import android.os.Parcelable

/**
 * A category document; id is the document id, set after mapping.
 */
class CategoryData() : Parcelable {
    var id: String? = null
    var name: String? = null

    /**
     * Must mirror writeToParcel: id first, then name; changing the order on one side only swaps
     * the two fields.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryData> {
        override fun createFromParcel(parcel: Parcel): CategoryData {
            return CategoryData(parcel)
        }

        override fun newArray(size: Int): Array<CategoryData?> {
            return arrayOfNulls(size)
        }
    }
}
