/*
 * Pairs a phrase's name with its text as one immutable value.
 */
package unnamed

data class PhraseItem(

    val name: String, val text: String

)
