package fr.elnobex.fntv.data.model

/**
 * Immutable holder in which every field is required and none may be null.
 */
class NetworkListItem(val NetworkTitle: String, val NetworkProfile: Int, val LableTitleValue: String, val LableRegionalTitle: String, val LableRegionalValue: String, val NetworkEmail: String)
