/*
 * Serves as the data layer behind the favorites screen. Each method either reads or rewrites local
 * Realm data, or starts an asynchronous Retrofit call or social sign-in, and reports the outcome
 * only through callbacks on the injected output, never by return value. Network calls send the
 * given token as a Bearer header. Their results split three ways: a success output, an HTTP-error
 * output carrying the status code and raw response, and a transport-failure output. For login, a
 * social sign-in yields credentials, the token exchange expects 201 Created, and getProfile
 * returns the exchanged token alongside the profile.
 */
package com.pellefen.pellefen.ui.videoLibrary

import android.util.Log

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.pellefen.pellefen.analytics.AnalyticsSender
import com.pellefen.pellefen.crashlytics.CrashlyticsSender
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.request.LoginAccessTokenFacebookRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenGoogleRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.network.response.FavoritesCatalogResponse
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.network.response.TicketsResponse
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.search.FavoritesFragmentContract
import com.pellefen.pellefen.utils.AnalyticsFunnel

import io.realm.Realm
import io.sentry.SentryLevel
import okhttp3.ResponseBody.Companion.toResponseBody

import java.util.ArrayList

import javax.net.ssl.HttpsURLConnection

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state beyond the output receiver, so its methods can be called in any order, and each
 * network method builds a fresh call.
 */
class FavoritesFragmentInteractor(private val mIOutput: FavoritesFragmentContract.InteractorOutputs): FavoritesFragmentContract.Interactor {

    /**
     * Reads only the first User row, which saveUserDataLocal keeps as the sole one; when none is
     * stored, null is passed through to the output.
     */
    override fun getUserDataLocal() {
        val realm = Realm.getDefaultInstance()

        val userData = realm.where(User::class.java).findFirst()

        // The output is invoked before close, so the receiver runs while this Realm instance is
        // still open.
        mIOutput.getUserDataLocalOutput(userData)

        realm.close()
    }

    override fun getFavoritesCatalog(accessToken: String) {
        val favoritesCatalogResponseRequest = RestClient.getInstanceCatalogue().getFavoritesCatalog("Bearer $accessToken")

        favoritesCatalogResponseRequest.enqueue(object : Callback<FavoritesCatalogResponse> {

            override fun onResponse(call: Call<FavoritesCatalogResponse>, response: Response<FavoritesCatalogResponse>) {
                val favoritesCatalogResponse = response.body()
                val statusCode = response.code()

                // Only 200 counts as success. A 200 with no parsed body goes to the same error
                // output as any other status, so a 204 or a 401 both reach
                // getFavoritesCatalogOutputError with their code.
                if (statusCode == HttpsURLConnection.HTTP_OK) {
                    favoritesCatalogResponse?.let {
                        mIOutput.getFavoritesCatalogOutput(it)
                    } ?: run {
                        mIOutput.getFavoritesCatalogOutputError(statusCode, response)
                    }
                } else {
                    mIOutput.getFavoritesCatalogOutputError(statusCode, response)
                }
            }

            // No status code exists on this path, so a separate failure output is used instead of
            // the error one.
            override fun onFailure(call: Call<FavoritesCatalogResponse>, t: Throwable) {
                mIOutput.getFavoritesCatalogFailureError()
            }


        })
    }

    override fun getTicketsCatalog(accessToken: String) {
        val ticketsResponseRequest = RestClient.getInstanceUser().getTicketList("Bearer $accessToken")

        ticketsResponseRequest.enqueue(object : Callback<TicketsResponse> {

            override fun onResponse(call: Call<TicketsResponse>, response: Response<TicketsResponse>) {
                val ticketsResponse = response.body()
                val statusCode = response.code()

                // Follows the same rule as the favorites catalog: 200 with a body is success,
                // anything else goes to the error output with its code.
                if (statusCode == HttpsURLConnection.HTTP_OK) {
                    ticketsResponse?.let {
                        mIOutput.getTicketsOutput(it)
                    } ?: run {
                        mIOutput.getTicketsOutputError(statusCode, response)
                    }
                } else {
                    mIOutput.getTicketsOutputError(statusCode, response)
                }
            }

            override fun onFailure(call: Call<TicketsResponse>, t: Throwable) {
                // A transport failure has no HTTP response, so it is reported as 422 with an
                // empty error body, on the HTTP-error path.
                mIOutput.getTicketsOutputError(422, Response.error(422, "".toResponseBody()))
            }

        })
    }

    override fun getUserDataFromGoogle(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed; otherwise the nullable account is
            // forwarded unchanged.
            val account: GoogleSignInAccount? = completedTask.getResult(ApiException::class.java)

            mIOutput.getUserDataFromGoogleOutput(account)

        } catch (e: ApiException) {
            Log.e("failed code=", e.statusCode.toString())

            // Every failure is reported, so the loader stops, as in the login sheet
            mIOutput.getUserDataFromGoogleError()
        }
    }

    override fun getUserDataFromFacebook(callbackManager: CallbackManager) {

        // Results arrive here only after the host forwards its activity results into
        // callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    mIOutput.getUserDataFromFacebookOutput(result)
                }

                override fun onCancel() {
                }

                // Errors get their own output, while cancellation makes no call on the receiver.
                override fun onError(error: FacebookException) {
                    mIOutput.getUserDataFromFacebookError()
                }
            })
    }

    override fun postLoginGoogleAccessToken(loginAccessTokenRequest: LoginAccessTokenGoogleRequest) {
        val loginAccessTokenResponseRequest = RestClient.getInstanceAuth().postLoginAccessTokenGoogle(loginAccessTokenRequest)

        loginAccessTokenResponseRequest.enqueue(object : Callback<AccessTokenResponse> {

            override fun onFailure(call: Call<AccessTokenResponse>, t: Throwable) {
                mIOutput.postLoginRRSSFailureError()
            }

            override fun onResponse(call: Call<AccessTokenResponse>, response: Response<AccessTokenResponse>) {
                val statusCode = response.code()
                val loginAccessTokenResponse = response.body()

                // Success here is 201 Created, not 200, so a 200 with a body still goes to
                // postLoginRRSSOutputError.
                if (statusCode == HttpsURLConnection.HTTP_CREATED) {
                    loginAccessTokenResponse?.let {
                        mIOutput.postLoginRRSSOutput(it)
                    } ?: run {
                        mIOutput.postLoginRRSSOutputError(statusCode, response)
                    }
                } else {
                    mIOutput.postLoginRRSSOutputError(statusCode, response)
                }
            }
        })
    }

    /**
     * The whole token response is taken in and handed back with the profile, so the receiver gets
     * both in one callback.
     */
    override fun getProfile(responseLoginMail: AccessTokenResponse) {
        val profileResponseRequest = RestClient.getInstanceUser().getProfile("Bearer ${responseLoginMail.accessToken}")

        profileResponseRequest.enqueue(object : Callback<ProfileResponse> {

            override fun onResponse(call: Call<ProfileResponse>, response: Response<ProfileResponse>) {
                val profileResponse = response.body()
                val statusCode = response.code()

                if (statusCode == HttpsURLConnection.HTTP_OK) {
                    profileResponse?.let {
                        mIOutput.getProfileOutput(it, responseLoginMail)
                    } ?: run {
                        mIOutput.getProfileOutputError(statusCode, response)
                    }
                } else {
                    mIOutput.getProfileOutputError(statusCode, response)
                }
            }

            override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
                mIOutput.getProfileFailureError()
            }


        })
    }

    /**
     * Mirrors the Google exchange, differing only in request type and endpoint; both report
     * through the same postLoginRRSS outputs, so the callback does not say which provider was
     * used.
     */
    override fun postLoginFacebookAccessToken(loginAccessTokenRequest: LoginAccessTokenFacebookRequest) {
        val loginAccessTokenResponseRequest = RestClient.getInstanceAuth().postLoginAccessTokenFacebook(loginAccessTokenRequest)

        loginAccessTokenResponseRequest.enqueue(object : Callback<AccessTokenResponse> {

            override fun onFailure(call: Call<AccessTokenResponse>, t: Throwable) {
                mIOutput.postLoginRRSSFailureError()
            }

            override fun onResponse(call: Call<AccessTokenResponse>, response: Response<AccessTokenResponse>) {
                val statusCode = response.code()
                val loginAccessTokenResponse = response.body()

                if (statusCode == HttpsURLConnection.HTTP_CREATED) {
                    loginAccessTokenResponse?.let {
                        mIOutput.postLoginRRSSOutput(it)
                    } ?: run {
                        mIOutput.postLoginRRSSOutputError(statusCode, response)
                    }
                } else {
                    mIOutput.postLoginRRSSOutputError(statusCode, response)
                }
            }
        })
    }

    override fun saveUserDataLocal(userData: User) {
        val realm = Realm.getDefaultInstance()
        // The delete and the insert share one transaction, so at commit the old user row is
        // replaced by exactly one new row.
        realm.beginTransaction()
        realm.delete(User::class.java)

        // A fresh User is built from the argument's eleven listed fields, and only those values
        // are written.
        val userDataRealm = User(
            id = userData.id,
            firstName = userData.firstName,
            lastName = userData.lastName,
            email = userData.email,
            gender = userData.gender,
            birthdate = userData.birthdate,
            profilePicture = userData.profilePicture,
            createdAt = userData.createdAt,
            newAccount = userData.newAccount,
            token = userData.token,
            refreshToken = userData.refreshToken
        )

        realm.insertOrUpdate(userDataRealm)
        realm.commitTransaction()
        realm.close()

        // Set only after the write has committed and the Realm instance is closed.
        App.isReloadDiscovery = true

    }

    override fun saveFavoritesIdsDataLocal(favoritesListMedia: List<Media>) {

        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        // Stored ids are cleared first, so the table ends up matching exactly this list, and an
        // empty list leaves it empty.
        realm.delete(FavoritesIds::class.java)

        val favoritesListIds = mutableListOf<FavoritesIds>()

        favoritesListMedia.forEach {

            // Media with a null id are skipped; for example, three items with one null id store
            // two rows.
            it.id?.let { id ->
                val favoritesIds = FavoritesIds(
                    titleId = id
                )

                favoritesListIds.add(favoritesIds)
            }
        }

        // The whole list is written in one bulk call inside the same transaction as the delete.
        realm.insertOrUpdate(favoritesListIds)
        realm.commitTransaction()
        realm.close()
    }

    override fun getFavoritesIdsDataLocal(
        mediaId: String,
        favoritesArrayListFull: ArrayList<Media>
    ) {
        val realm = Realm.getDefaultInstance()

        // All stored ids are passed along with the mediaId and the full list unchanged, and
        // matching them is left to the receiver, which runs before close.
        val favoritesIds = realm.where(FavoritesIds::class.java).findAll()

        mIOutput.getFavoritesIdsDataLocalOutput(favoritesIds, mediaId, favoritesArrayListFull)

        realm.close()
    }

    /**
     * Forwards the funnel event to the analytics sender.
     */
    override fun sendAnalytics(constantAnalytics: AnalyticsFunnel) {
        constantAnalytics.let {
            AnalyticsSender.trackEventFunnelCustom(constantAnalytics)
        }
    }

    /**
     * Forwards the API error to the Sentry reporting helper with the chosen severity level.
     */
    override fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel) {
        error.let {
            CrashlyticsSender.sendSentryMessageApiCustom(error, sentryLevel)
        }
    }
}
