/*
 * Sets up process-wide services when the app process starts and keeps mutable state in its
 * companion object for other screens to read and write. onCreate runs the setup in a fixed order.
 * It stores the application context first, because the review manager and Algolia setup read it
 * through the top-level `context`. Realm is configured before isUserLoggedIn opens it. Login
 * state, user age and user ID come from the first stored User row, and search and Insights clients
 * are built once and kept in companion fields.
 */
package com.pellefen.pellefen.ui

import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import com.algolia.instantsearch.insights.Insights
import com.algolia.instantsearch.insights.registerInsights
import com.algolia.instantsearch.insights.sharedInsights
import com.algolia.instantsearch.tracker.HitsTracker
import com.algolia.search.client.ClientSearch
import com.algolia.search.configuration.ConfigurationSearch
import com.algolia.search.configuration.RetryableHost
import com.algolia.search.logging.LogLevel
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.IndexName
import com.bitmovin.player.casting.BitmovinCastManager
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.pellefen.pellefen.R
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.utils.getAge
import io.ktor.client.engine.okhttp.OkHttp
import io.reactivex.plugins.RxJavaPlugins
import io.realm.Realm
import io.realm.RealmConfiguration
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import okhttp3.HttpUrl.Companion.toHttpUrl
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication
import java.util.UUID

class App : Application() {
    /**
     * Used only by the log line written when the device is not a TV.
     */
    private val TAG = "DeviceTypeRuntimeCheck"
    companion object {
        /**
         * Filled in onCreate; the top-level lazy `context` dereferences it with !!, so reading
         * that before onCreate throws.
         */
        var ctx : Context? = null
        /**
         * Holds the result of the latest isUserLoggedIn call; nothing else in this class writes
         * it.
         */
        private var isUserLogged: Boolean = false
        //          Play services availability
        var isGoogleServicesAvailable: Boolean = false
        //          Play core review
        lateinit var manager: ReviewManager
        //          App instance ID
        var appFBID : String = UUID.randomUUID().toString()
        //          Data reload boolean
        var isReloadDiscovery = false
        var isReloadContinueWatching = false
        var isReloadMediaResume = false
        //          Favorite boolean
        var isFavorite : Boolean = false
        //          Validation Media
        var isTicket : Boolean = false
        //          InApp Reviews timer
        var timeToRate: Long = 0L
        //          Export userID to other components
        var userID: String = "unregistered"
        var intentWatch: Intent? = null
        var googleSignInClient: GoogleSignInClient? = null
        /**
         * Stays 0 when no user is stored or the user has no birthdate.
         */
        var userAge = 0

        /**
         * Needs initRealm to have run first. It reads the first User row, updates userAge, userID
         * and isUserLogged as side effects, and closes the Realm before returning. When no user
         * exists, userID and userAge keep whatever values they already had.
         */
        fun isUserLoggedIn(): Boolean {
            val realm = Realm.getDefaultInstance()
            val user = realm.where(User::class.java).findFirst()
            if (user != null) {
                updateUserAge(user)
                //          Export the registered user's ID
                user.id?.let {
                    userID = it
                }
                isUserLogged = true
            } else {
                isUserLogged = false
            }
            realm.close()
            return isUserLogged
        }

        /**
         * A null birthdate resets the age to 0 rather than keeping an older value.
         */
        private fun updateUserAge(user: User) {
            user.birthdate?.let {
                userAge = it.getAge()
            } ?: kotlin.run {
                userAge = 0
            }
        }

        /**
         * Built in initAlgolia; the top-level `clientSearch` dereferences it with !!, so it throws
         * if read before onCreate.
         */
        var searchClient: ClientSearch? = null
        //          Algolia vars
        var insights: Insights? = null
        var hitsTracker: HitsTracker? = null
        /**
         * The top-level `tenantCountry` copies this on first read, so later changes here are not
         * seen through it.
         */
        var tenantId = "cl"
        //  Media Continue Playing
        var mLastPosition: Double = 0.0
        var continuePlaying = false
    }

    override fun onCreate() {
        super.onCreate()
        // Errors that reach RxJava's global handler are logged instead of going to the thread's
        // uncaught-exception handler.
        RxJavaPlugins.setErrorHandler { Log.e("error", it.message.toString()) }
        ctx = applicationContext
        googleSignInClient = null
        // Must run before isUserLoggedIn below, which opens the default Realm instance.
        initRealm()
        // Fills the lateinit `sp` declared at top level; reading it before this line throws.
        sp = getSharedPreferences("checkNewData", Context.MODE_PRIVATE)
        // Only an exact SUCCESS sets the flag; any other status leaves it false.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS)
            isGoogleServicesAvailable = true
        manager = ReviewManagerFactory.create(context)
        //          Check if running on ( TV Device )
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
        // Cast support is set up only on devices whose UI mode is not television.
        if (uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
            Log.e(TAG, "Running on a non-TV Device")
            initBitMovinCast()
        }
        initSentry()
        // The return value is not used; the call is made to fill userID, userAge and the login
        // flag.
        isUserLoggedIn()
        initAlgolia()
        initFirebase()
        SuitestInstrumentalApplication.init(this)
    }

    /**
     *  BitMovinCast Configuration
     */
    private fun initBitMovinCast() {
        BitmovinCastManager.initialize()
    }

    /**     Initialization Realm      */
    private fun initRealm() {
        Realm.init(this)
        // On a schema change the local database is deleted instead of migrated, so stored rows,
        // including the logged-in user, are lost.
        val config = RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build()
        Realm.setDefaultConfiguration(config)
    }

    private fun initSentry() {
        SentryAndroid.init(this) { options: SentryAndroidOptions ->
            options.setSampleRate(0.2)
            options.setTracesSampleRate(0.2)
        }
    }

    //          Algolia Insights config
    private fun initAlgolia() {
        // Both arguments are 10 * 1000 = 10,000 ms.
        val config = Insights.Configuration(10 * 1000L, 10 * 1000L)
        // The apply block configures the registered instance. A minimum batch size of 1 lets each
        // event be sent without waiting for others.
        registerInsights(
            context = context,
            applicationID = ApplicationID("YOUR_ALGOLIA_APP_ID"),
            apiKey = APIKey("YOUR_ALGOLIA_API_KEY"),
            indexName = IndexName("pellefen-content_PRO"),
            configuration = config,
            logLevel = LogLevel.All
        ).apply {
            setEnabled(true)
            setLoggingEnabled(true)
            setMinBatchSize(1)
        }
        //          Insights
        insights = sharedInsights(IndexName("pellefen-content_PRO")).apply {
            setMinBatchSize(1)
            setEnabled(true)
            setLoggingEnabled(true)
        }
        //          Algolia search client, on the search_url setting's server
        val searchUrl = getString(R.string.search_url).toHttpUrl()
        searchClient = ClientSearch(ConfigurationSearch(
            applicationID = ApplicationID("YOUR_ALGOLIA_APP_ID"),
            apiKey = APIKey("YOUR_ALGOLIA_API_KEY"),
            hosts = listOf(RetryableHost(searchUrl.host)),
            // The client always calls https://<host>:443/1/...; the setting's scheme, port and path replace those.
            engine = OkHttp.create {
                // Example: a setting path of "/proxy/" is trimmed to "/proxy", and the request
                // path "/1/indexes/x/query" becomes "/proxy/1/indexes/x/query".
                addInterceptor { chain ->
                    val url = chain.request().url
                    chain.proceed(chain.request().newBuilder().url(url.newBuilder().scheme(searchUrl.scheme).port(searchUrl.port)
                        .encodedPath(searchUrl.encodedPath.trimEnd('/') + url.encodedPath).build()).build())
                }
            }
        ))
    }

    /**
     * The installation ID arrives asynchronously, so code that reads appFBID soon after startup
     * may still see the UUID.
     */
    private fun initFirebase() {
        //          Firebase
        FirebaseApp.initializeApp(this)
        // Until this succeeds, appFBID keeps the random UUID assigned at startup.
        FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
            if (task.isSuccessful) appFBID = task.result
        }
    }
}
