/*
 * Simple XML root for an rss document, holding its optional channel element.
 */
package fr.elnobex.fntv.models

import java.io.Serializable

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "rss", strict = false)
class Feed : Serializable {
    @field:Element(required = false, name = "channel")
    var mChannel: Channel? = null
}
