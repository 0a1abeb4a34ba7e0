/*
 * Builds the Cast framework's options when the framework asks for them. A media notification that
 * opens PlayerActivity is wrapped in media options with a media session enabled. Those options,
 * US-locale launch options, saved-session resume and the reconnection service are combined into
 * one CastOptions for a fixed receiver application ID.
 */
package com.pellefen.pellefen.providers

import android.content.Context
import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.pellefen.pellefen.ui.player.PlayerActivity
import java.util.Locale

class CastOptionsProvider : OptionsProvider {
    /**
     * Receiver application ID passed to the options builder; it is hard-coded here rather than
     * read from the context.
     */
    private val DEFAULT_APPLICATION_ID = "CC1AD845"

    override fun getCastOptions(context: Context): CastOptions {
        val notificationOptions = NotificationOptions.Builder()
            .setTargetActivityClassName(PlayerActivity::class.java.name).build()
        val castMediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setMediaSessionEnabled(true).build()

        // The receiver is always launched with the US English locale, whatever the device locale
        // is.
        val launchOptions = LaunchOptions.Builder().setLocale(Locale.US).build()
        return CastOptions.Builder()
            .setLaunchOptions(launchOptions)
            .setResumeSavedSession(true)
            .setEnableReconnectionService(true)
            .setReceiverApplicationId(DEFAULT_APPLICATION_ID)
            .setCastMediaOptions(castMediaOptions)
            .build()
    }

    /**
     * Null means no session providers beyond the default Cast one are supplied.
     */
    override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider?>? {
        return null
    }

}
