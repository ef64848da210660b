/*
 * One commission member: an Int image plus optional name, company and position.
 */
package fr.elnobex.fntv.models

data class FCommissionItem(
    val image: Int,
    val name: String? = null,
    val company: String? = null,
    val position: String? = null
)
