/*
 * Names a commission and holds its member entries, both optional.
 */
package fr.elnobex.fntv.models

data class FCommission(
    val commissionName: String? = null,
    val commissionList: List<FCommissionItem>? = null
)
