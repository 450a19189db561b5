/*
 * Wraps a context so its resources use the stored language; it copies the current configuration,
 * so the given context stays unchanged.
 */
package com.evrevo.xtreamplayeranddownloader.settings

import android.content.Context
import android.content.res.Configuration
import com.evrevo.xtreamplayeranddownloader.PrefsX
import java.util.Locale

object LocaleHelper {
    /** The context in the stored language, or the device's own when none is stored. */
    fun onAttach(context: Context): Context {
        val language = PrefsX(context).language
        if (language.isEmpty()) return context
        val config = Configuration(context.resources.configuration)
        // For example, a stored "fr" yields French resources.
        config.setLocale(Locale(language))
        return context.createConfigurationContext(config)
    }
}
