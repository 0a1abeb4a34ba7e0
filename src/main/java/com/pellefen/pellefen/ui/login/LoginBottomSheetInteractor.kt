/*
 * Handles the login step of the app: it exchanges social or identity-provider credentials for an
 * access token, fetches the user's profile, ratings and favorites, and stores them in Realm. Each
 * network method enqueues a Retrofit call and reports the outcome to the InteractorOutputs given
 * to the constructor, so results arrive later through callbacks rather than return values. Every
 * callback separates two kinds of error: a transport failure goes to a FailureError output, while
 * a wrong status code or an empty body goes to an OutputError output along with the code and raw
 * response. The toolbox path is chained: a successful postCodeToken goes on to the private
 * postLoginIdpToken, which ends in the same postLoginRRSS outputs as the Google and Facebook token
 * requests.
 */
package com.pellefen.pellefen.ui.login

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
import com.pellefen.pellefen.network.request.LoginAccessTokenIdpRequest
import com.pellefen.pellefen.network.request.ToolboxTokenRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.network.response.FavoritesResponse
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.IDPSource
import com.pellefen.pellefen.network.response.ProfileRatingResponse
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.network.response.TitlesRating
import com.pellefen.pellefen.network.response.ToolboxTokenResponse
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.RatingsIds
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App

import io.realm.Realm
import io.sentry.SentryLevel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * MVP Pattern
 * Interactor/Model
 */
class LoginBottomSheetInteractor(private val mIOutput: LoginBottomSheetContract.InteractorOutputs) : LoginBottomSheetContract.Interactor {

    //region LOGIN

    override fun postLoginGoogleAccessToken(loginAccessTokenRequest: LoginAccessTokenGoogleRequest) {
        // Posts the Google request to the auth client, and the token response goes to
        // postLoginRRSSOutput on success.
        val _helperGuest = RestClient.getInstanceAuth().postLoginAccessTokenGoogle(loginAccessTokenRequest)
        _helperGuest.enqueue(object : Callback<AccessTokenResponse> {
            override fun onFailure(call: Call<AccessTokenResponse?>, t: Throwable?) {
                mIOutput.postLoginRRSSFailureError()
            }

            override fun onResponse(call: Call<AccessTokenResponse?>, response: Response<AccessTokenResponse>) {
                val code: Int = response.code()
                val response_ = response.body()
                // Success needs both status 201 and a non-null body, so a 200 with a body still
                // takes the error path, as does a 201 with no body.
                if (code == 201) {
                    if (response_ != null) {
                        mIOutput.postLoginRRSSOutput(response_)
                    } else {
                        mIOutput.postLoginRRSSOutputError(code, response)
                    }
                } else {
                    mIOutput.postLoginRRSSOutputError(code, response)
                }
            }
        })
    }

    /**
     * The token is sent as a Bearer header, and the same AccessTokenResponse is passed to
     * getProfileOutput beside the profile, so the receiver gets both without storing the token
     * first.
     */
    override fun getProfile(responseLoginMail: AccessTokenResponse) {
        val _helperGuest = RestClient.getInstanceUser().getProfile("Bearer " + responseLoginMail.accessToken)
        _helperGuest.enqueue(object : Callback<ProfileResponse> {
            override fun onFailure(call: Call<ProfileResponse?>, t: Throwable?) {
                mIOutput.getProfileFailureError()
            }

            override fun onResponse(call: Call<ProfileResponse?>, response: Response<ProfileResponse>) {
                val response_ = response.body()
                val code: Int = response.code()
                // This endpoint counts only 200 as success, unlike the login calls, which expect
                // 201.
                if (code == 200) {
                    if (response_ != null) {
                        mIOutput.getProfileOutput(response_, responseLoginMail)
                    } else {
                        mIOutput.getProfileOutputError(code, response)
                    }
                } else {
                    mIOutput.getProfileOutputError(code, response)
                }
            }
        })
    }

    /**
     * Runs synchronously in a single Realm transaction on the calling thread, and closes the
     * instance after commit.
     */
    override fun saveUserDataLocal(userData: User) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        // All stored User rows are removed before the insert, so after commit exactly one User
        // exists, built field by field from userData.
        realm.delete(User::class.java)
        realm.insertOrUpdate(User(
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
                userData.refreshToken))
        realm.commitTransaction()
        realm.close()
        // The flag is raised only after the new user has been committed.
        App.isReloadDiscovery = true
    }

    /**
     * Takes an already completed Google sign-in task and turns its result into one of three
     * outputs.
     */
    override fun getUserDataFromGoogle(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws the ApiException if the task failed, so reaching the next line
            // means an account was returned.
            val account = completedTask.getResult(ApiException::class.java)
            mIOutput.getUserDataFromGoogleOutput(account)
        } catch (e: ApiException) {
            Log.e("exception", e.toString())
            Log.e("exception", e.message.toString())
            Log.e("exception", e.status.toString())
            // Status code 10 is routed to its own Sha1 output, and every other ApiException status
            // goes to the general error output.
            if (e.statusCode == 10) {
                mIOutput.getUserDataFromGoogleErrorSha1()
            } else {
                mIOutput.getUserDataFromGoogleError()
            }
        }
    }

    /**
     * Registers a callback on the LoginManager singleton that is bound to the given
     * CallbackManager. Results reach it only after the host passes activity results to that
     * CallbackManager, as the Facebook SDK requires. Each call registers another callback.
     */
    override fun getUserDataFromFacebook(callbackManager: CallbackManager) {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                mIOutput.getUserDataFromFacebookOutput(result)
            }

            override fun onCancel() {
                mIOutput.getUserDataFromFacebookCancel()
            }

            override fun onError(error: FacebookException) {
                mIOutput.getUserDataFromFacebookError()
            }
        })
    }

    /**
     * Same flow as the Google token request, using the Facebook request body and endpoint, with
     * 201 plus a body as the only success case.
     */
    override fun postLoginFacebookAccessToken(loginAccessTokenRequest: LoginAccessTokenFacebookRequest) {
        val _helperGuest = RestClient.getInstanceAuth().postLoginAccessTokenFacebook(loginAccessTokenRequest)
        _helperGuest.enqueue(object : Callback<AccessTokenResponse> {
            override fun onFailure(call: Call<AccessTokenResponse?>, t: Throwable?) {
                mIOutput.postLoginRRSSFailureError()
            }

            override fun onResponse(call: Call<AccessTokenResponse?>, response: Response<AccessTokenResponse>) {
                val code: Int = response.code()
                val response_ = response.body()
                if (code == 201) {
                    if (response_ != null) {
                        mIOutput.postLoginRRSSOutput(response_)
                    } else {
                        mIOutput.postLoginRRSSOutputError(code, response)
                    }
                } else {
                    mIOutput.postLoginRRSSOutputError(code, response)
                }
            }
        })
    }

    /**
     * Second leg of the toolbox login, called only from postCodeToken with the toolbox response
     * and the chosen idp string.
     */
    private fun postLoginIdpToken(loginAccessTokenRequest: ToolboxTokenResponse, idp: String) {
        //Generate token from toolbox to pellefen
        //Post login access token user Idp
        val accessToken = loginAccessTokenRequest.accessToken
        // A request is made only when the toolbox response carries an access token, and that token
        // is wrapped into the request body for the app's auth endpoint.
        if (accessToken != null) {
            val tokenHelper = LoginAccessTokenIdpRequest(accessToken)
            // The idp string is passed separately to the endpoint, next to the token body.
            val _helperLogin = RestClient.getInstanceAuth().postLoginAccessTokenIdp(tokenHelper, idp)
            _helperLogin.enqueue(object : Callback<AccessTokenResponse> {
                override fun onResponse(call: Call<AccessTokenResponse?>, response: Response<AccessTokenResponse>) {
                    val response_ = response.body()
                    // Logs the status code before it is checked.
                    Log.e("Code response", response.code().toString())
                    if (response.code() == 201) {
                        if (response_ != null) {
                            mIOutput.postLoginRRSSOutput(response_)
                        } else {
                            mIOutput.postLoginRRSSOutputError(response.code(), response)
                        }
                    } else {
                        mIOutput.postLoginRRSSOutputError(response.code(), response)
                    }
                }

                override fun onFailure(call: Call<AccessTokenResponse?>, t: Throwable?) {
                    mIOutput.postLoginRRSSFailureError()
                }
            })
        }
    }

    /**
     * The access token is passed through to every output, including failure, so the receiver can
     * go on to the next token-based call without keeping its own copy.
     */
    override fun getProfileRating(accessToken: String) {
        val _helperGuest = RestClient.getInstanceUser().getRating("Bearer $accessToken")
        _helperGuest.enqueue(object : Callback<ProfileRatingResponse> {
            override fun onFailure(call: Call<ProfileRatingResponse?>, t: Throwable?) {
                mIOutput.getProfileRatingFailureError(accessToken)
            }

            override fun onResponse(call: Call<ProfileRatingResponse?>, response: Response<ProfileRatingResponse>) {
                val response_ = response.body()
                val code: Int = response.code()
                // Only 200 with a body counts as success, and a 200 with an empty body is reported
                // with the code and response.
                if (code == 200) {
                    if (response_ != null) {
                        mIOutput.getProfileRatingOutput(response_, accessToken)
                    } else {
                        mIOutput.getProfileRatingOutputError(code, response, accessToken)
                    }
                } else {
                    mIOutput.getProfileRatingOutputError(code, response, accessToken)
                }
            }
        })
    }

    /**
     * Replaces the whole stored ratings set in one transaction. With an empty list, every
     * RatingsIds row is deleted and none is added.
     */
    override fun saveRatingIdsDataLocal(ratingTitles: List<TitlesRating>) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.delete(RatingsIds::class.java)
        val ratingsIds = mutableListOf<RatingsIds>()
        ratingTitles.forEach {
            // Entries without a titleId are dropped. For example, three titles where one has a
            // null id produce two RatingsIds rows, each keeping its liked value.
            if (it.titleId != null) {
                ratingsIds.add(RatingsIds(
                        it.titleId!!,
                        it.liked
                ))
            }
        }
        // The filtered list is inserted in one batch after the delete, inside the same
        // transaction.
        realm.insertOrUpdate(ratingsIds)
        realm.commitTransaction()
        realm.close()
    }

    /**
     * Same pattern as getProfileRating, but the outputs do not get the token back.
     */
    override fun getFavorites(accessToken: String) {
        val _helperGuest = RestClient.getInstanceUser().getFavorites("Bearer $accessToken")
        _helperGuest.enqueue(object : Callback<FavoritesResponse> {
            override fun onFailure(call: Call<FavoritesResponse?>, t: Throwable?) {
                mIOutput.getFavoritesFailureError()
            }

            override fun onResponse(call: Call<FavoritesResponse?>, response: Response<FavoritesResponse>) {
                val response_ = response.body()
                val code: Int = response.code()
                // Success means status 200 and a non-null body, and anything else is passed on
                // with the code and response.
                if (code == 200) {
                    if (response_ != null) {
                        mIOutput.getFavoritesOutput(response_)
                    } else {
                        mIOutput.getFavoritesOutputError(code, response)
                    }
                } else {
                    mIOutput.getFavoritesOutputError(code, response)
                }
            }
        })
    }

    /**
     * Replaces the stored favorites in one transaction. Only the title id is kept per entry, and
     * entries with a null titleId are skipped.
     */
    override fun saveFavoritesIdsDataLocal(favoritesTitles: List<FavoritesTitles>) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.delete(FavoritesIds::class.java)
        val favoritesIds = mutableListOf<FavoritesIds>()
        favoritesTitles.forEach {
            if (it.titleId != null) {
                favoritesIds.add(FavoritesIds(
                        it.titleId!!
                ))
            }
        }
        // Called even when the filtered list is empty, so the delete above leaves the table empty
        // in that case.
        realm.insertOrUpdate(favoritesIds)
        realm.commitTransaction()
        realm.close()
    }

    /**
     * Forwards the API error and the level unchanged to the crash-reporting helper.
     */
    override fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel) {
        CrashlyticsSender.sendSentryMessageApiCustom(error, sentryLevel)
    }

    override fun initToolbox() {
        // The IdP list comes from the toolbox host, not from the app's auth or user clients. The
        // body arrives typed as the list of identity providers.
        val _helper = RestClient.instanceToSource(RestClient.toolboxUrl).getIDPList()
        _helper.enqueue(object : Callback<List<IDPSource>> {
            override fun onResponse(call: Call<List<IDPSource>>, response: Response<List<IDPSource>>) {
                val response_ = response.body()
                val code: Int = response.code()
                // Success needs status 200 and a non-null list, and the list is passed on as
                // received, including when it is empty.
                if (code == 200) {
                    if (response_ != null) {
                        mIOutput.getIDPListOutput(response_)
                    } else {
                        mIOutput.getIDPListOutputError(code, response)
                    }
                } else {
                    mIOutput.getIDPListOutputError(code, response)
                }
            }

            override fun onFailure(call: Call<List<IDPSource>>, t: Throwable?) {
                mIOutput.getFavoritesFailureError()
            }
        })
    }

    /**
     * Exchanges a request at the toolbox host for a toolbox token. Unlike the other calls, success
     * is not reported directly but starts the app-side login with the same idp.
     */
    override fun postCodeToken(toolboxTokenRequest: ToolboxTokenRequest, idp: String) {
        val _helper = RestClient.instanceToSource(RestClient.toolboxUrl).postCodeToken(toolboxTokenRequest)
        _helper.enqueue(object : Callback<ToolboxTokenResponse> {
            override fun onResponse(call: Call<ToolboxTokenResponse?>, response: Response<ToolboxTokenResponse>) {
                val response_ = response.body()
                Log.e("Code response", response.code().toString())
                val code: Int = response.code()
                // A 200 with a body chains into postLoginIdpToken. Any other status, or an empty
                // body, goes to getToolboxTokenOutputError.
                if (code == 200) {
                    if (response_ != null) {
                        postLoginIdpToken(response_, idp)
                    } else {
                        mIOutput.getToolboxTokenOutputError(code, response)
                    }
                } else {
                    mIOutput.getToolboxTokenOutputError(code, response)
                }
            }

            override fun onFailure(call: Call<ToolboxTokenResponse?>, t: Throwable?) {
                mIOutput.getProfileFailureError()
            }
        })
    }

    //endregion

}
