/*
 * Simple XML mapping of an RSS channel: an optional image plus every item element listed directly
 * inside it, with unknown elements ignored.
 */
package fr.elnobex.fntv.models

import java.io.Serializable

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "channel", strict = false)
class Channel : Serializable {
    @field:Element(required = false, name = "image")
    var mImage: FeedImage? = null
    @field:ElementList(required = false, inline = true, name = "item")
    var feedItems: MutableList<FeedItem> = java.util.ArrayList()
}
