/*
 * Immutable pair of a phrase's name and its text.
 */
package org.garlefen.antiradar.data

data class PhraseItem(
    val name: String,
    val text: String
)
