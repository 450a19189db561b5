/*
 * Holds one settings entry: its name, tag, icon resource, an optional color and a premium flag.
 */
package com.evrevo.xtreamplayeranddownloader.settings

data class SettingTv(
    val name: String,
    val tag: String,
    val icon: Int,
    val color: Int?,
    val isPremium: Boolean = false,
)
