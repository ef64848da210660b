/*
 * One RSS item mapped by Simple XML: link, title and description are required elements, the rest
 * are optional, and enclosure elements are collected inline. Equality and hash follow the link.
 */
package fr.elnobex.fntv.models

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable
import java.util.ArrayList

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "item", strict = false)
class FeedItem : Serializable, Parcelable
{
    @field:Element(name = "link")
    var mlink: String? = null
    @field:Element(name = "title")
    var mtitle: String? = null
    @field:Element(required = false, name = "encoded")
    var mContentEncoded: String? = null
    @field:Element(name = "description")
    var mdescription: String? = null
    @field:Element(required = false, name = "guid")
    var mGuid: String? = null
    // Inline means each enclosure element sits directly in the item, without a wrapping list
    // element.
    @field:ElementList(required = false, inline = true, name = "enclosure")
    var mEncloserItems: MutableList<FeedItemEncloser> = ArrayList()
    @field:Element(required = false, name = "date")
    var mDate: String? = null
    @field:Element(required = false, name = "category")
    var mCategory: String? = null
    @field:Element(required = false, name = "image")
    var mFeedItemImage: FeedImage? = null

    // Two items are the same article when they link to the same page, so a feed read again adds
    // nothing already listed.
    override fun equals(other: Any?): Boolean = other is FeedItem && other.mlink == mlink

    // Matches equals: equal links give equal hashes, and items with no link all hash to 0 and
    // compare equal.
    override fun hashCode(): Int = mlink?.hashCode() ?: 0

    override fun describeContents(): Int = 0

    // Only a presence flag goes into the parcel; createFromParcel reads it back and returns a new
    // FeedItem with default fields for a non-zero flag, or null for zero.
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FeedItem> = object : Parcelable.Creator<FeedItem> {
            override fun createFromParcel(source: Parcel): FeedItem? = if (source.readInt() != 0) FeedItem() else null
            override fun newArray(size: Int): Array<FeedItem?> = arrayOfNulls(size)
        }
    }
}
