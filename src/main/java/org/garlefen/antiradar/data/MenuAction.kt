/*
 * Menu entry data: a Pro-only flag, title, icon resource id and click callback.
 */
package org.garlefen.antiradar.data

data class MenuAction(
    val forPro : Boolean,
    val title: String,
    val iconRes: Int,
    val onClick: () -> Unit
)
