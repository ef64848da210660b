/*
 * Plain holder of a profile number with a name and company name.
 */
package fr.elnobex.fntv.data.model

class ConseilMemberListItem(val commisionProfile: Int, val commissionName: String, val commissionCompanyName: String)
