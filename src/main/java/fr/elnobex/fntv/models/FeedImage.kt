package fr.elnobex.fntv.models

import java.io.Serializable

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The image element of a channel or an item; only its url is read.
 */
@Root(name = "image", strict = false)
class FeedImage : Serializable {
    @field:Element(required = false, name = "url")
    var url: String? = null
}
