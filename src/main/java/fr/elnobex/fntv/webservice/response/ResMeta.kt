/*
 * Wraps pagination data for list replies; unlike the sibling classes, its field has no
 * @SerializedName.
 */
package fr.elnobex.fntv.webservice.response

import fr.elnobex.fntv.models.Pagination

class ResMeta {

    var pagination: Pagination? = null
}
