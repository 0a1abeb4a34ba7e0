/*
 * Runs the network and local-storage steps of an email login flow and reports every outcome to the
 * InteractorOutputs given at construction. Each network method enqueues a Retrofit call. Its
 * callback passes the parsed body on when the expected success code arrives, reports the code and
 * raw response otherwise, and uses a separate failure callback when no response comes back at all.
 * Each save method opens the default Realm, clears one table and refills it inside a single
 * transaction. The output side decides which call follows which: getProfile needs the token
 * response from postLoginAccessToken, while getProfileRating and getFavorites take the token
 * string.
 */
package com.pellefen.pellefen.ui.loginMail

import com.pellefen.pellefen.crashlytics.CrashlyticsSender
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.request.AccountConfirmRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.network.response.AccountConfirmResponse
import com.pellefen.pellefen.network.response.FavoritesResponse
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.ProfileRatingResponse
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.network.response.TitlesRating
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.RatingsIds
import com.pellefen.pellefen.realm.User

import io.realm.Realm
import io.sentry.SentryLevel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * mIOutput is the only state and receives every result, so calls started back to back can report
 * back in any order.
 */
class LoginMailActivityInteractor(private val mIOutput: LoginMailActivityContract.InteractorOutputs) :
    LoginMailActivityContract.Interactor {

    /**
     * Only status 201 with a non-null body counts as success, so a 201 with an empty body goes
     * down the same error path as any other status; the username is passed to the error output
     * along with the code and response.
     */
    override fun postLoginAccessToken(loginAccessTokenRequest: LoginAccessTokenRequest) {
        val mCall = RestClient.instanceAuth.postLoginAccessToken(loginAccessTokenRequest)
        mCall.enqueue(object : Callback<AccessTokenResponse> {
            override fun onResponse(call: Call<AccessTokenResponse>, response: Response<AccessTokenResponse>) {
                val code = response.code()
                val jsonResponse = response.body()
                if (code == 201) {
                    jsonResponse?.let {
                        mIOutput.postLoginMailOutput(it)
                    } ?: run {
                        mIOutput.postLoginMailOutputError(code, response, loginAccessTokenRequest.username)
                    }
                } else {
                    mIOutput.postLoginMailOutputError(code, response, loginAccessTokenRequest.username)
                }
            }

            // Reached when the call produced no HTTP response, for example with no connection; the
            // throwable is not passed on, and neither is any code.
            override fun onFailure(call: Call<AccessTokenResponse>, t: Throwable) {
                mIOutput.postLoginMailFailureError()
            }
        })
    }

    /**
     * Follows the same 201 rule as login: a 201 with a missing body is reported like an error
     * status.
     */
    override fun postAccountConfirm(accountConfirmRequest: AccountConfirmRequest) {
        val mCall = RestClient.instanceAuth.postAccountConfirm(accountConfirmRequest)
        mCall.enqueue(object : Callback<AccountConfirmResponse> {
            override fun onResponse(call: Call<AccountConfirmResponse>, response: Response<AccountConfirmResponse>) {
                val code = response.code()
                val jsonResponse = response.body()
                if (code == 201) {
                    jsonResponse?.let {
                        mIOutput.postAccountConfirmOutput(it)
                    } ?: run {
                        mIOutput.postAccountConfirmOutputError(code, response)
                    }
                } else {
                    mIOutput.postAccountConfirmOutputError(code, response)
                }
            }

            override fun onFailure(call: Call<AccountConfirmResponse>, t: Throwable) {
                mIOutput.postAccountConfirmFailureError()
            }
        })
    }

    override fun getProfile(responseLoginMail: AccessTokenResponse) {
        // The Authorization value is "Bearer " followed by the login response's token. Success
        // here is 200, not 201, and the login response is handed back with the profile so the
        // output still has the tokens.
        val mCall = RestClient.instanceUser.getProfile("Bearer " + responseLoginMail.accessToken)
        mCall.enqueue(object : Callback<ProfileResponse> {
            override fun onResponse(call: Call<ProfileResponse>, response: Response<ProfileResponse>) {
                val jsonResponse = response.body()
                val code = response.code()
                if (code == 200) {
                    jsonResponse?.let {
                        mIOutput.getProfileOutput(it, responseLoginMail)
                    } ?: run {
                        mIOutput.getProfileOutputError(code, response)
                    }
                } else {
                    mIOutput.getProfileOutputError(code, response)
                }
            }

            override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
                mIOutput.getProfileFailureError()
            }
        })
    }

    // Replaces the stored user with a copy of the given one
    override fun saveUserDataLocal(userData: User) {
        // The Realm instance is opened on the calling thread and closed once the transaction is
        // committed.
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        // Deleting every User row first means exactly one user remains after commit, even when the
        // new id differs from the stored one, which insertOrUpdate alone would not remove.
        realm.delete(User::class.java)
        realm.insertOrUpdate(
            User(
                id = userData.id,
                firstName = userData.firstName,
                lastName = userData.lastName,
                email = userData.email,
                birthdate = userData.birthdate,
                gender = userData.gender,
                createdAt = userData.createdAt,
                profilePicture = userData.profilePicture,
                newAccount = userData.newAccount,
                token = userData.token,
                refreshToken = userData.refreshToken
            )
        )
        realm.commitTransaction()
        realm.close()
    }

    /**
     * Takes the raw token string, not the login response, and returns it in the success, error and
     * failure callbacks so the caller can use it for its next request.
     */
    override fun getProfileRating(accessToken: String) {
        val mCall = RestClient.instanceUser.getRating("Bearer $accessToken")
        mCall.enqueue(object : Callback<ProfileRatingResponse> {
            override fun onResponse(
                call: Call<ProfileRatingResponse>,
                response: Response<ProfileRatingResponse>
            ) {
                val jsonResponse = response.body()
                val code = response.code()
                if (code == 200) {
                    jsonResponse?.let {
                        mIOutput.getProfileRatingOutput(it, accessToken)
                    } ?: run {
                        mIOutput.getProfileRatingOutputError(code, response, accessToken)
                    }
                } else {
                    mIOutput.getProfileRatingOutputError(code, response, accessToken)
                }
            }

            override fun onFailure(call: Call<ProfileRatingResponse>, t: Throwable) {
                mIOutput.getProfileRatingFailureError(accessToken)
            }
        })
    }

    override fun saveRatingIdsDataLocal(ratingTitles: List<TitlesRating>) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        // Replaces every stored rating. Entries with a null titleId are skipped, so three ratings
        // with one null id store two rows, and an empty list leaves the table empty after commit.
        realm.delete(RatingsIds::class.java)
        val ratings = mutableListOf<RatingsIds>()
        ratingTitles.forEach {
            it.titleId?.let { titleId ->
                ratings.add(
                    RatingsIds(
                        titleId = titleId,
                        liked = it.liked
                    )
                )
            }
        }
        // The whole list is written in one call within the same transaction as the delete, so the
        // old and new rows are never both visible.
        realm.insertOrUpdate(ratings)
        realm.commitTransaction()
        realm.close()
    }

    /**
     * Uses the same 200 rule as getProfile; unlike the rating call, the token is not passed back
     * to the output.
     */
    override fun getFavorites(accessToken: String) {
        val mCall = RestClient.instanceUser.getFavorites("Bearer $accessToken")
        mCall.enqueue(object : Callback<FavoritesResponse> {
            override fun onResponse(
                call: Call<FavoritesResponse>,
                response: Response<FavoritesResponse>
            ) {
                val jsonResponse = response.body()
                val code = response.code()
                if (code == 200) {
                    jsonResponse?.let {
                        mIOutput.getFavoritesOutput(it)
                    } ?: run {
                        mIOutput.getFavoritesOutputError(code, response)
                    }
                } else {
                    mIOutput.getFavoritesOutputError(code, response)
                }
            }

            override fun onFailure(call: Call<FavoritesResponse>, t: Throwable) {
                mIOutput.getFavoritesFailureError()
            }
        })
    }

    override fun saveFavoritesIdsDataLocal(favoritesTitles: List<FavoritesTitles>) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        // Clears all stored favourites before refilling them. Only titleId is kept from each
        // entry, and entries without one are dropped.
        realm.delete(FavoritesIds::class.java)
        val favoritesIds = mutableListOf<FavoritesIds>()
        favoritesTitles.forEach {
            it.titleId?.let { titleId ->
                favoritesIds.add(FavoritesIds(titleId = titleId))
            }
        }
        // Written inside the same transaction as the delete, so readers see either the old set or
        // the new one.
        realm.insertOrUpdate(favoritesIds)
        realm.commitTransaction()
        realm.close()
    }

    /**
     * Forwards the error and level straight to CrashlyticsSender, with no network or Realm work.
     */
    override fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel) {
        CrashlyticsSender.sendSentryMessageApiCustom(error, sentryLevel)
    }
}
