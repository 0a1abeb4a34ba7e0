/*
 * Handles the sign-up screen's data work: email registration, Google and Facebook sign-in,
 * exchanging the social token for an access token, reading the profile, ratings and favorites, and
 * storing them locally in Realm. Each REST call is queued with Retrofit and answers through
 * mIOutput in one of three ways: a failure callback when the call itself fails, an output callback
 * when the status is the expected one and the body is present, and an output-error callback with
 * the code and raw response otherwise. getProfile takes an AccessTokenResponse and hands it back
 * with the profile, while the rating and favorites calls take the bare token string. Each save
 * method works the same way: it opens the default Realm, clears one class, inserts the new rows,
 * commits and closes, all in one transaction.
 */
package com.pellefen.pellefen.ui.signUpMail

import android.util.Log
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.pellefen.pellefen.crashlytics.CrashlyticsSender
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.request.LoginAccessTokenFacebookRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenGoogleRequest
import com.pellefen.pellefen.network.request.RegisterRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.network.response.FavoritesResponse
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.ProfileRatingResponse
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.network.response.RegisterResponse
import com.pellefen.pellefen.network.response.TitlesRating
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.RatingsIds
import com.pellefen.pellefen.realm.User
import io.realm.Realm
import io.sentry.SentryLevel
import retrofit2.Call
import retrofit2.Response

/**
 * Holds no state apart from mIOutput, so every result reaches the caller through that output
 * object and none is returned directly.
 */
class SignUpMailInteractor constructor(private val mIOutput: SignUpMailContract.InteractorOutputs) :
    SignUpMailContract.Interactor {

    /**
     * Registration succeeds only on 201 (Created). Any other code, including another 2xx, goes to
     * postRegisterOutputError.
     */
    override fun postRegister(registerRequest: RegisterRequest) {
        RestClient.getInstanceAuth().postRegister(registerRequest)
            .enqueue(object : retrofit2.Callback<RegisterResponse> {
                override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
                    mIOutput.postRegisterFailureError()
                }

                override fun onResponse(
                    call: Call<RegisterResponse>,
                    response: Response<RegisterResponse>
                ) {
                    val code = response.code()
                    val body = response.body()

                    // A 201 with an empty or unparsable body is not treated as success. It is
                    // reported through the same error callback as a wrong status, with the same
                    // code and response.
                    if (code == 201) {
                        body?.let {
                            (mIOutput::postRegisterOutput)(it)
                        } ?: run {
                            mIOutput.postRegisterOutputError(code, response)
                        }
                    } else {
                        mIOutput.postRegisterOutputError(code, response)
                    }
                }
            })
    }

    /**
     * Reads the account from a Google sign-in task that has already finished. getResult rethrows
     * the task's failure as ApiException, and that exception is caught below.
     */
    override fun getUserDataFromGoogle(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account: GoogleSignInAccount? =
                completedTask.getResult(ApiException::class.java)
            mIOutput.getUserDataFromGoogleOutput(
                account!!
            )
        } catch (e: ApiException) {
            Log.e("failed code=", e.statusCode.toString())
            // The error callback runs only for this one status code. For any other ApiException
            // the status is logged and the output is never notified, so the caller gets no answer.
            if (e.statusCode == 12500) {
                mIOutput.getUserDataFromGoogleError()
            }
        }
    }

    /**
     * Only registers a callback on the shared LoginManager for the given CallbackManager. The
     * results arrive later, once the login flow sends its activity result through that
     * CallbackManager. Each call registers the callback again.
     */
    override fun getUserDataFromFacebook(callbackManager: CallbackManager) {
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                mIOutput.getUserDataFromFacebookOutput(result)
            }
            // A cancelled Facebook login is dropped on purpose, so the output gets neither success
            // nor error.
            override fun onCancel() {}
            override fun onError(error: FacebookException) {
                mIOutput.getUserDataFromFacebookError()
            }
        })
    }

    /**
     * Uses the same success, error and failure callbacks as the Facebook exchange below. The
     * output side therefore cannot tell from the callback which provider produced the token.
     */
    override fun postLoginGoogleAccessToken(loginAccessTokenRequest: LoginAccessTokenGoogleRequest) {
        RestClient.getInstanceAuth().postLoginAccessTokenGoogle(loginAccessTokenRequest)
            .enqueue(object : retrofit2.Callback<AccessTokenResponse> {
                override fun onFailure(call: Call<AccessTokenResponse>, t: Throwable) {
                    mIOutput.postLoginRRSSFailureError()
                }

                override fun onResponse(
                    call: Call<AccessTokenResponse>,
                    response: Response<AccessTokenResponse>
                ) {
                    val code = response.code()
                    val body = response.body()

                    // Like registration, a token exchange counts as successful only on 201 with a
                    // non-null body.
                    if (code == 201) {
                        body?.let {
                            (mIOutput::postLoginRRSSOutput)(it)
                        } ?: run {
                            mIOutput.postLoginRRSSOutputError(code, response)
                        }
                    } else {
                        mIOutput.postLoginRRSSOutputError(code, response)
                    }
                }
            })
    }

    /**
     * Mirrors postLoginGoogleAccessToken except for the request type and endpoint. Both report
     * through the shared postLoginRRSS callbacks.
     */
    override fun postLoginFacebookAccessToken(loginAccessTokenRequest: LoginAccessTokenFacebookRequest) {
        RestClient.getInstanceAuth().postLoginAccessTokenFacebook(loginAccessTokenRequest)
            .enqueue(object : retrofit2.Callback<AccessTokenResponse> {
                override fun onFailure(call: Call<AccessTokenResponse>, t: Throwable) {
                    mIOutput.postLoginRRSSFailureError()
                }

                override fun onResponse(
                    call: Call<AccessTokenResponse>,
                    response: Response<AccessTokenResponse>
                ) {
                    val code = response.code()
                    val body = response.body()

                    if (code == 201) {
                        body?.let {
                            (mIOutput::postLoginRRSSOutput)(it)
                        } ?: run {
                            mIOutput.postLoginRRSSOutputError(code, response)
                        }
                    } else {
                        mIOutput.postLoginRRSSOutputError(code, response)
                    }
                }
            })
    }

    /**
     * Sends the access token as a Bearer Authorization value. For example, a token "abc" becomes
     * "Bearer abc".
     */
    override fun getProfile(responseLoginMail: AccessTokenResponse) {
        RestClient.getInstanceUser()
            .getProfile("Bearer ${responseLoginMail.accessToken}")
            .enqueue(object : retrofit2.Callback<ProfileResponse> {
                override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
                    mIOutput.getProfileFailureError()
                }

                override fun onResponse(
                    call: Call<ProfileResponse>,
                    response: Response<ProfileResponse>
                ) {
                    val body = response.body()
                    val code = response.code()

                    // Reads succeed on 200, unlike the 201 expected by the creation and login
                    // calls above.
                    if (code == 200) {
                        body?.let {
                            // Passes the token response back with the profile, so the next step
                            // can use the same token without storing it here.
                            mIOutput.getProfileOutput(it, responseLoginMail)
                        } ?: run {
                            mIOutput.getProfileOutputError(code, response)
                        }
                    } else {
                        mIOutput.getProfileOutputError(code, response)
                    }
                }
            })
    }

    /**
     * Replaces the whole locally stored user. After the commit, Realm holds exactly one User, the
     * new one.
     */
    override fun saveUserDataLocal(userData: User) {
        val realm: Realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        // Deletes every stored User before inserting. Without this, a user with a different id
        // would be added next to the old record instead of replacing it.
        realm.delete(User::class.java)
        // Builds a new User from the fields of userData instead of inserting userData itself. Only
        // the eleven fields listed here are stored.
        realm.insertOrUpdate(
            User(
                userData.id,
                userData.firstName,
                userData.lastName,
                userData.email,
                userData.gender,
                userData.birthdate,
                userData.profilePicture,
                userData.createdAt,
                userData.newAccount,
                userData.token,
                userData.refreshToken
            )
        )
        realm.commitTransaction()
        realm.close()
    }

    /**
     * The token is echoed into every callback, including the failure one, so the output can start
     * the next token-based call or retry without keeping the token itself.
     */
    override fun getProfileRating(accessToken: String) {
        RestClient.getInstanceUser()
            .getRating("Bearer ${accessToken}")
            .enqueue(object : retrofit2.Callback<ProfileRatingResponse> {
                override fun onFailure(call: Call<ProfileRatingResponse>, t: Throwable) {
                    mIOutput.getProfileRatingFailureError(accessToken)
                }

                override fun onResponse(
                    call: Call<ProfileRatingResponse>,
                    response: Response<ProfileRatingResponse>
                ) {
                    val body = response.body()
                    val code = response.code()

                    if (code == 200) {
                        body?.let {
                            mIOutput.getProfileRatingOutput(it, accessToken)
                        } ?: run {
                            mIOutput.getProfileRatingOutputError(code, response, accessToken)
                        }
                    } else {
                        mIOutput.getProfileRatingOutputError(code, response, accessToken)
                    }
                }
            })
    }

    /**
     * Replaces all stored rating ids with the ones received. An empty list leaves the RatingsIds
     * table empty.
     */
    override fun saveRatingIdsDataLocal(ratingTitles: List<TitlesRating>) {
        val realm: Realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.delete(RatingsIds::class.java)
        val ratingIdsReceived: MutableList<RatingsIds> = ArrayList()
        for (titlesRating in ratingTitles) {
            val titleIdRating = titlesRating.titleId
            // Ratings without a titleId are skipped. For example, three ratings with one null
            // titleId produce two RatingsIds rows.
            if (titleIdRating != null) {
                ratingIdsReceived.add(
                    RatingsIds(
                        titleIdRating,
                        titlesRating.liked
                    )
                )
            }
        }
        // Inserts the whole list at once, inside the same transaction as the delete, so nothing
        // can read a half-replaced table.
        realm.insertOrUpdate(
            ratingIdsReceived
        )
        realm.commitTransaction()
        realm.close()
    }

    override fun getFavorites(accessToken: String) {
        RestClient.getInstanceUser()
            .getFavorites("Bearer ${accessToken}")
            .enqueue(object : retrofit2.Callback<FavoritesResponse> {
                override fun onFailure(call: Call<FavoritesResponse>, t: Throwable) {
                    mIOutput.getFavoritesFailureError()
                }

                override fun onResponse(
                    call: Call<FavoritesResponse>,
                    response: Response<FavoritesResponse>
                ) {
                    val body = response.body()
                    val code = response.code()

                    if (code == 200) {
                        body?.let {
                            mIOutput.getFavoritesOutput(it)
                        } ?: run {
                            mIOutput.getFavoritesOutputError(code, response)
                        }
                    } else {
                        mIOutput.getFavoritesOutputError(code, response)
                    }
                }
            })
    }

    /**
     * Works like saveRatingIdsDataLocal but keeps only the title id, without a liked flag.
     */
    override fun saveFavoritesIdsDataLocal(favoritesTitles: List<FavoritesTitles>) {
        val realm: Realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.delete(FavoritesIds::class.java)
        val favoritesIdsReceived: MutableList<FavoritesIds> = ArrayList()
        for (favoritesTitlesNoSuscriptionResponse in favoritesTitles) {
            val titleIdFavorites = favoritesTitlesNoSuscriptionResponse.titleId
            // Favorites without a titleId are dropped and not stored.
            if (titleIdFavorites != null) {
                favoritesIdsReceived.add(
                    FavoritesIds(
                        titleIdFavorites
                    )
                )
            }
        }
        realm.insertOrUpdate(
            favoritesIdsReceived
        )
        // The delete and the insert become visible together only here. Closing afterwards releases
        // this method's Realm instance.
        realm.commitTransaction()
        realm.close()
    }

    /**
     * Forwards the error and severity level unchanged to CrashlyticsSender, which does the actual
     * reporting.
     */
    override fun sendSentryError(error: ErrorApi, level: SentryLevel) {
        CrashlyticsSender.sendSentryMessageApiCustom(error, level)
    }
}
