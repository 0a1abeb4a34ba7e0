/*
 * Retrofit interface for the app's HTTP endpoints: catalog browsing, titles and playable media,
 * per-user data (favorites, resume points, ratings, entitlements, profile), and login,
 * registration and token exchange. Each method only builds a Call, and nothing is sent until the
 * caller executes or enqueues it. Paths without a leading slash resolve against the base URL of
 * whichever Retrofit instance creates the service. Authorization parameters are nullable String
 * headers. Retrofit omits a null header, so those calls go out without credentials. A non-null
 * value is sent verbatim, so it must already carry its scheme, as in the "Bearer <token>" form the
 * authenticator uses on retries.
 */
package com.pellefen.pellefen.network

import com.pellefen.pellefen.network.request.AccountConfirmRequest
import com.pellefen.pellefen.network.request.FavoritesRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenFacebookRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenGoogleRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenIdpRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenRequest
import com.pellefen.pellefen.network.request.MovieResumeRequest
import com.pellefen.pellefen.network.request.PasswordForgotRequest
import com.pellefen.pellefen.network.request.RatingRequest
import com.pellefen.pellefen.network.request.RegisterRequest
import com.pellefen.pellefen.network.request.ToolboxTokenRequest
import com.pellefen.pellefen.network.request.UpdateDataRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.network.response.AccountConfirmResponse
import com.pellefen.pellefen.network.response.BrightCoveSource
import com.pellefen.pellefen.network.response.BrowseGenreCollectionResponse
import com.pellefen.pellefen.network.response.CatalogResponse
import com.pellefen.pellefen.network.response.CollectionByIdResponse
import com.pellefen.pellefen.network.response.CollectionsResponse
import com.pellefen.pellefen.network.response.ContinueWatchingResponse
import com.pellefen.pellefen.network.response.DeleteAccountResponse
import com.pellefen.pellefen.network.response.Entitlement
import com.pellefen.pellefen.network.response.FavoritesCatalogResponse
import com.pellefen.pellefen.network.response.FavoritesResponse
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.FeaturedResponse
import com.pellefen.pellefen.network.response.GendersResponse
import com.pellefen.pellefen.network.response.IDPSource
import com.pellefen.pellefen.network.response.JWPlayerSource
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.MediaPlaylist
import com.pellefen.pellefen.network.response.MediaToken
import com.pellefen.pellefen.network.response.MovieResumeResponse
import com.pellefen.pellefen.network.response.PasswordForgotResponse
import com.pellefen.pellefen.network.response.ProfileRatingResponse
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.network.response.RatingResponse
import com.pellefen.pellefen.network.response.RegisterResponse
import com.pellefen.pellefen.network.response.ResumeByIdResponse
import com.pellefen.pellefen.network.response.SeasonEpisodesResponse
import com.pellefen.pellefen.network.response.SuggestEpisodeResponse
import com.pellefen.pellefen.network.response.TicketsResponse
import com.pellefen.pellefen.network.response.ToolboxTokenResponse
import com.pellefen.pellefen.network.response.UserTitleResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    /**
     * This unauthenticated catalog read takes no arguments, like the featured, collections and
     * genders calls below it.
     */
    @GET(" ")
    fun getCatalog(): Call<CatalogResponse>

    @GET("featured")
    fun getFeatured(): Call<FeaturedResponse>

    @GET("collections")
    fun getCollections(): Call<CollectionsResponse>

    @GET("genders")
    fun getGenders(): Call<GendersResponse>

    /**
     * Both path values are URL-encoded into separate segments and paging goes in the query:
     * getExploreById("a", "b", 20, 2) requests a/b?per_page=20&page=2.
     */
    @GET("{exploreType}/{exploreId}")
    fun getExploreById(
        @Path("exploreType") exploreType: String,
        @Path("exploreId") exploreId: String,
        @Query("per_page") perPage: Int,
        @Query("page") currentPage: Int
    ): Call<CollectionByIdResponse>

    /**
     * This uses the same titles/{id} route as getMediaDetailTitleById and getUserTitlesById, but
     * it sends no Authorization header.
     */
    @GET("titles/{videoId}")
    fun getTitleById(
        @Path("videoId") videoId: String
    ): Call<Media>

    @GET("resume/{type}/{videoId}")
    fun getMovieResume(
        @Header("Authorization") accessToken: String?,
        @Path("type") type: String,
        @Path("videoId") videoId: String?
    ): Call<MovieResumeResponse>

    /**
     * The route carries a media/ prefix that getTrailerById lacks. Both parse into MediaPlaylist.
     */
    @GET("media/{videoType}/{videoId}")
    fun getMediaById(
        @Path("videoType") videoType: String,
        @Path("videoId") videoId: String
    ): Call<MediaPlaylist>

    /**
     * Here videoType is the first path segment itself: ("a", "b") requests a/b.
     */
    @GET("{videoType}/{videoId}")
    fun getTrailerById(
        @Path("videoType") videoType: String,
        @Path("videoId") videoId: String
    ): Call<MediaPlaylist>

    @GET("browse")
    fun getBrowseGenreCollection(
        @Header("Authorization") accessToken: String?
    ): Call<BrowseGenreCollectionResponse>

    /**
     * The response is user-specific, so without a token the server sees an anonymous request.
     */
    @GET("titles/watching")
    fun getContinueWatching(
        @Header("Authorization") accessToken: String?
    ): Call<ContinueWatchingResponse>

    /**
     * The favorites list is parsed with the same ContinueWatchingResponse model as titles/watching
     * and the entitlements call below.
     */
    @GET("titles/favorites")
    fun getFavoriteList(
        @Header("Authorization") accessToken: String?
    ): Call<ContinueWatchingResponse>

    /**
     * titles/entitlements is a different route from the plain entitlements call, and it parses
     * into TicketsResponse instead.
     */
    @GET("titles/entitlements")
    fun getTicketList(
        @Header("Authorization") accessToken: String?
    ): Call<TicketsResponse>

    @GET("profile")
    fun getProfile(
        @Header("Authorization") accessToken: String?
    ): Call<ProfileResponse>

    @GET("profile/rating")
    fun getRating(
        @Header("Authorization") accessToken: String?
    ): Call<ProfileRatingResponse>

    /**
     * This reads the caller's entitlement for one media item and returns a single Entitlement.
     */
    @GET("media/{mediaId}/entitlements")
    fun getUserTicket(
        @Header("Authorization") accessToken: String?,
        @Path("mediaId") mediaId: String
    ): Call<Entitlement>

    @POST("media/{mediaId}/sign")
    fun getMediaToken(
        @Header("Authorization") accessToken: String?,
        @Path("mediaId") mediaId: String
    ): Call<MediaToken>

    @GET("entitlements")
    fun getTickets(
        @Header("Authorization") accessToken: String?
    ): Call<ContinueWatchingResponse>

    /**
     * This is an empty-body POST like getMediaToken. The entitlement id alone selects what gets
     * authorized.
     */
    @POST("entitlements/{entitlementId}/authorize")
    fun activateUserTicket(
        @Header("Authorization") accessToken: String?,
        @Path("entitlementId") entitlementId: String
    ): Call<Entitlement>

    /**
     * The same non-null videoId precondition as getMovieResume applies.
     */
    @GET("suggest/{type}/{videoId}")
    fun getSuggestEpisode(
        @Header("Authorization") accessToken: String?,
        @Path("type") type: String,
        @Path("videoId") videoId: String?
    ): Call<SuggestEpisodeResponse>

    /**
     * getUserTitlesById hits this same authenticated route. The two differ only in the model the
     * body is parsed into.
     */
    @GET("titles/{titleId}")
    fun getMediaDetailTitleById(
        @Header("Authorization") accessToken: String?,
        @Path("titleId") titleId: String
    ): Call<Media>

    @GET("titles/{titleId}")
    fun getUserTitlesById(
        @Header("Authorization") accessToken: String?,
        @Path("titleId") titleId: String
    ): Call<UserTitleResponse>

    @GET("season/{seasonId}")
    fun getSeasonEpisodesById(
        @Header("Authorization") accessToken: String?,
        @Path("seasonId") seasonId: String
    ): Call<SeasonEpisodesResponse>

    /**
     * getFavoritesCatalog reads the same route. Each parses the response into a different model.
     */
    @GET("favorites")
    fun getFavorites(
        @Header("Authorization") accessToken: String?
    ): Call<FavoritesResponse>

    @GET("favorites")
    fun getFavoritesCatalog(
        @Header("Authorization") accessToken: String?
    ): Call<FavoritesCatalogResponse>

    /**
     * The request body is serialized by the converter of the Retrofit instance that built the
     * service.
     */
    @POST("favorites")
    fun postFavorites(
        @Header("Authorization") accessToken: String?,
        @Body favoritesRequest: FavoritesRequest
    ): Call<FavoritesTitles>

    /**
     * This writes a resume point to the same route that getMovieResume reads and deleteResumeById
     * clears.
     */
    @POST("resume/{type}/{videoId}")
    fun postMovieResume(
        @Header("Authorization") accessToken: String?,
        @Path("type") type: String,
        @Path("videoId") videoId: String?,
        @Body favoritesRequest: MovieResumeRequest
    ): Call<MovieResumeResponse>

    @HTTP(method = "DELETE", path = "resume/{type}/{videoId}", hasBody = false)
    fun deleteResumeById(
        @Header("Authorization") accessToken: String?,
        @Path("type") type: String,
        @Path("videoId") videoId: String
    ): Call<ResumeByIdResponse>

    /**
     * The path segment {action} is filled from the argument named type.
     */
    @POST("rating/{action}")
    fun postRating(
        @Header("Authorization") accessToken: String?,
        @Path("action") type: String,
        @Body favoritesRequest: RatingRequest
    ): Call<RatingResponse>

    /**
     * No Authorization header is sent. CustomAuthenticator also calls this with a refresh_token
     * grant to renew expired access tokens.
     */
    @POST("token")
    fun postLoginAccessToken(
        @Body loginTokenRequest: LoginAccessTokenRequest
    ): Call<AccessTokenResponse>

    /**
     * The idp argument becomes the segment after toolbox/ and picks which identity provider the
     * token exchange targets.
     */
    @POST("toolbox/{idp}")
    fun postLoginAccessTokenIdp(
        @Body loginTokenRequest: LoginAccessTokenIdpRequest,
        @Path("idp") idp: String
    ): Call<AccessTokenResponse>

    @POST("social/facebook")
    fun postLoginAccessTokenFacebook(
        @Body loginTokenRequest: LoginAccessTokenFacebookRequest
    ): Call<AccessTokenResponse>

    @POST("social/google")
    fun postLoginAccessTokenGoogle(
        @Body loginTokenRequest: LoginAccessTokenGoogleRequest
    ): Call<AccessTokenResponse>

    @POST("password/forgot")
    fun postPasswordForgot(
        @Body passwordForgotRequest: PasswordForgotRequest
    ): Call<PasswordForgotResponse>

    /**
     * The response is parsed as a full ProfileResponse, the same model getProfile returns.
     */
    @PATCH("profile")
    fun patchUserData(
        @Header("Authorization") accessToken: String?,
        @Body updateDataRequest: UpdateDataRequest
    ): Call<ProfileResponse>

    /**
     * Registration and account confirmation send no Authorization header.
     */
    @POST("register")
    fun postRegister(
        @Body registerRequest: RegisterRequest
    ): Call<RegisterResponse>

    @POST("account/confirm")
    fun postAccountConfirm(
        @Body accountConfirmResponse: AccountConfirmRequest
    ): Call<AccountConfirmResponse>

    /**
     * This uses the same profile path as getProfile and patchUserData, distinguished only by the
     * DELETE method.
     */
    @HTTP(method = "DELETE", path = "profile", hasBody = false)
    fun deleteAccount(
        @Header("Authorization") accessToken: String?
    ): Call<DeleteAccountResponse>

    /**
     * There is no leading slash, so this path is appended to the base URL's path, unlike
     * getIDPList.
     */
    @POST("v2/auth/token")
    fun postCodeToken(
        @Body toolboxTokenRequest: ToolboxTokenRequest
    ): Call<ToolboxTokenResponse>

    /**
     * The entire relative path is the encoded mediaId, so the final URL depends wholly on the base
     * URL. A slash inside mediaId would be encoded as %2F.
     */
    @GET("{mediaId}")
    fun getBCPlaylist(
        @Path("mediaId") mediaId: String
    ): Call<BrightCoveSource>

    /**
     * Same route shape as getBCPlaylist, parsed as a JW Player source; a null token is left out.
     */
    @GET("{mediaId}")
    fun getJWPlaylist(
        @Path("mediaId") mediaId: String,
        @Query("token") token: String?
    ): Call<JWPlayerSource>

    /**
     * The leading slash makes this resolve from the host root, dropping any path in the base URL.
     * The body is a JSON array.
     */
    @GET("/v2/auth/pellefen/mso.json")
    fun getIDPList(): Call<List<IDPSource>>
}
