/*
 * Plain holder of network title, profile number, labels and email.
 */
package fr.elnobex.fntv.data.model

class NetworkListItem(val networkTitle: String, val networkProfile: Int, val lableTitleValue: String, val lableRegionalTitle: String, val lableRegionalValue: String, val networkEmail: String)
