/*
 * Attributes of an RSS enclosure element, the file size, MIME type and url, all kept as optional
 * strings.
 */
package fr.elnobex.fntv.models

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "enclosure", strict = false)
class FeedItemEncloser {
    @field:Attribute(required = false, name = "length")
    var mEncloserFileSize: String? = null
    @field:Attribute(required = false, name = "type")
    var mEncloserFileType: String? = null
    @field:Attribute(required = false, name = "url")
    var mEncloserUrl: String? = null
}
