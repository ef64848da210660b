/*
 * Plain holder pairing a headquarters title with its content text.
 */
package fr.elnobex.fntv.data.model

class HeadQuarterListItem(val hq_title: String, val hq_content: String)
