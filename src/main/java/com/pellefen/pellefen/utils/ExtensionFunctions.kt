/*
 * Holds the app-wide helpers the screens share: activity navigation with fixed slide or fade
 * animations, density conversions, styled snackbars, click throttling, end-of-list paging
 * detection, translation of Retrofit error bodies into ErrorApi, date helpers, Play Services and
 * Cast checks, and the bottom-sheet and alert dialogs. The helpers keep no state of their own; the
 * shared state they touch is the global flags canShowNewData and sendUserToRegister, which the
 * player snackbar and the new-data dialog set for later screens to read. Error translation runs
 * parseErrJsonResponse, then errorDictionary, inside qualifyResponseErrorDefault. The dialogs
 * chain into one another: a positive tap in customDialog on the player screen shows
 * showSnackBarPlayer, whose action then shows showSnackBarCustom.
 */
package com.pellefen.pellefen.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.ui.StyleConfig
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.pellefen.pellefen.R
import com.pellefen.pellefen.databinding.DialogDeleteAccountBinding
import com.pellefen.pellefen.databinding.DialogLikeFavLoginBinding
import com.pellefen.pellefen.databinding.DialogNewDataRegisterBinding
import com.pellefen.pellefen.databinding.DialogTicketTvodBinding
import com.pellefen.pellefen.databinding.DialogTvodInfoVideoBinding
import com.pellefen.pellefen.databinding.DialogUpdateBinding
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.response.ErrorResponse
import com.pellefen.pellefen.realm.Gender
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.canShowNewData
import com.pellefen.pellefen.ui.sendUserToRegister
import com.pellefen.pellefen.ui.main.MainActivityPresenter
import com.pellefen.pellefen.ui.player.PlayerActivity

import io.realm.Realm

import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date

import retrofit2.Response

/**
 * Builds an explicit intent for T and lets the caller add extras through init before the start.
 * With options the bundle goes to startActivity; since startActivity returns Unit, the let block
 * is non-null and the elvis branch runs only when options is null. With finish set, finishAffinity
 * closes this activity and every activity below it in the task that shares its affinity, not just
 * the caller.
 */
inline fun <reified T : Activity> Activity.goToActivity(
    transition: String = "left", finish: Boolean = false, options: ActivityOptionsCompat? = null, init: Intent.() -> Unit = {}
) {
    val intent = Intent(this, T::class.java)
    intent.init()
    options?.let {
        startActivity(intent, it.toBundle())
    } ?: startActivity(intent)
    // overridePendingTransition only affects the start just requested, so this must come after
    // startActivity; calling it first would leave the default animation.
    transitionActivity(transition)
    if (finish) finishAffinity()
}

/**
 * Only "left", "right" and "fade" choose an animation pair; any other string, such as an empty
 * one, keeps the system default transition.
 */
fun Activity.transitionActivity(transition: String) {
    when (transition) {
        "left" -> overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
        "right" -> overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
        "fade" -> overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}

/**
 * The extension above compiles to a static transitionActivity(Activity, String), the same JVM
 * signature as this function, so the JvmName is needed to avoid a platform declaration clash.
 */
@JvmName("transitionActivityOf")
fun transitionActivity(activity: Activity, transition: String) = activity.transitionActivity(transition)

/**
 * These use the device-wide system density, not the activity's resources, and return Float; at
 * density 2.75, 16.getPx() gives 44.0 and 44.getDp() gives 16.0.
 */
fun Int.getPx() = this * Resources.getSystem().displayMetrics.density
fun Int.getDp() = this / Resources.getSystem().displayMetrics.density
fun Float.getDp() = this / Resources.getSystem().displayMetrics.density

/**
 * Reads the current display metrics, so width and height swap when the orientation changes.
 */
fun Context.getScreenWidth(): Int {
    return resources.displayMetrics.widthPixels
}

fun Context.getScreenHeight(): Int {
    return resources.displayMetrics.heightPixels
}


/**
 * Dimming to half alpha gives a visual cue on top of isEnabled; enabled() below restores full
 * opacity.
 */
fun MaterialButton.disabled() {
    isEnabled = false
    alpha = 0.5f
}

fun MaterialButton.enabled() {
    isEnabled = true
    alpha = 1.0f
}

fun View.hideKeyboard() {
    // The safe cast leaves imm null instead of throwing, and a null manager does nothing; the
    // window token is null while the view is detached.
    val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Returns the snackbar unshown, so the caller must call show(). With actionButton it stays up
 * until the action is tapped; otherwise it uses the long duration.
 */
fun Activity.showSnackBarCustom(
    view: View,
    message: String,
    backgroundColor: Int,
    textColor: Int,
    actionButton: Boolean = false,
    actionTextColor: Int = R.color.brand_primary_900,
    buttonText: String = ""
): Snackbar {
    val sbDuration = if (actionButton) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG

    val snackbar = Snackbar.make(view, message, sbDuration)
    val snackBarView = snackbar.view
    // The cast assumes the snackbar's parent gives MarginLayoutParams; margins are raw pixels, 30
    // on the sides and bottom, not dp.
    val params = snackBarView.layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(30, 0, 30, 30)
    snackBarView.layoutParams = params

    snackbar.setBackgroundTint(ContextCompat.getColor(this, backgroundColor))
    // The !! throws if the Material snackbar layout has no snackbar_text view.
    val snackbarTextView = snackBarView.findViewById<TextView>(R.id.snackbar_text)!!
    snackbarTextView.setTextColor(ResourcesCompat.getColor(resources, textColor, null))
    snackbarTextView.typeface = ResourcesCompat.getFont(applicationContext, R.font.dmsans_medium)
    snackbarTextView.isAllCaps = false
    snackbarTextView.textSize = 15F
    snackbarTextView.isSingleLine = false
    snackbarTextView.maxLines = 3
    if (actionButton) {
        snackbar.setActionTextColor(ContextCompat.getColor(this, actionTextColor))
        val sbAction = snackBarView.findViewById<TextView>(R.id.snackbar_action)!!
        sbAction.maxLines = 1
        sbAction.isAllCaps = true
        sbAction.typeface = ResourcesCompat.getFont(this, R.font.poppins_semibold)
        sbAction.textSize = 14F
        if (buttonText.isNotEmpty()) sbAction.text = buttonText
        snackbar.setMaxInlineActionWidth(128)
        snackbar.setTextMaxLines(3)
        // The action always dismisses first; only a buttonText of exactly "SALIR" also finishes
        // the hosting activity.
        snackbar.setAction(buttonText) {
            snackbar.dismiss()
            if (buttonText == "SALIR") finish()
        }
    }
    return snackbar
}

/**
 * Unlike showSnackBarCustom, this always uses the long duration, even with an action, and limits
 * the text to two lines.
 */
fun Activity.showSnackBarPlayer(
    view: View,
    message: String,
    colorSnackBarBackground: Int,
    colorSnackBarText: Int,
    actionButton: Boolean = false,
    actionTextColor: Int = R.color.brand_primary_400,
    actionText: String = ""
): Snackbar {
    val snackBar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
    val snackBarView = snackBar.view
    val params = snackBarView.layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(30, 5, 30, 20)
    snackBarView.layoutParams = params
    snackBar.setBackgroundTint(ContextCompat.getColor(this, colorSnackBarBackground))
    val snackbarTextView = snackBarView.findViewById<TextView>(R.id.snackbar_text)!!
    snackbarTextView.setTextColor(ResourcesCompat.getColor(resources, colorSnackBarText, null))
    snackbarTextView.typeface = ResourcesCompat.getFont(applicationContext, R.font.dmsans_medium)
    snackbarTextView.isAllCaps = false
    snackbarTextView.textSize = 15F
    snackbarTextView.isSingleLine = false
    snackbarTextView.maxLines = 2
    if (actionButton) {
        snackBar.setActionTextColor(ContextCompat.getColor(this, actionTextColor))
        val sbAction = snackBarView.findViewById<TextView>(R.id.snackbar_action)!!
        sbAction.maxLines = 1
        sbAction.isAllCaps = false
        sbAction.typeface = ResourcesCompat.getFont(this, R.font.poppins_semibold)
        sbAction.textSize = 14F
        if (actionText.isNotEmpty()) sbAction.text = actionText
        snackBar.setMaxInlineActionWidth(128)
        snackBar.setTextMaxLines(2)
        // The action decides between the two global flags by its label: text containing "Completa"
        // sets canShowNewData, and any other label sets sendUserToRegister. It then confirms with
        // a second snackbar on the same view.
        snackBar.setAction(actionText) { snackBar.dismiss()
            if (actionText.contains("Completa")) canShowNewData = true
            else sendUserToRegister = true
            showSnackBarCustom(
                view,
                "¡Perfecto! Al finalizar el contenido te consultaremos los datos.",
                R.color.success_400,
                R.color.black
            ).show()
        }
    }
    return snackBar
}

typealias OnSafeClick = (View) -> Unit
/**
 * Wraps the lambda in SafeClickListener and installs it with setOnClickListener, which replaces
 * any listener the view already had.
 */
infix fun View.setSafeOnClickListener(onSafeClick: OnSafeClick) {
    val safeClickListener = SafeClickListener { onSafeClick.invoke(it) }
    setOnClickListener(safeClickListener)
}

/**
 * Disables the view for 500 ms through a runnable posted on the view itself, so taps in that
 * window are ignored.
 */
fun View.preventTwoClick() {
    this.isEnabled = false
    this.postDelayed({ this.isEnabled = true }, 500)
}

/**
 * Each call adds a new listener. categoryListSize, currentPage and totalPage are captured when it
 * is called, so later changes to the caller's list or page count are not seen. The check runs on
 * scroll-state changes, not on every scrolled pixel.
 */
fun RecyclerView.onScrollToEnd(
    linearLayoutManager: LinearLayoutManager,
    categoryListSize: Int,
    currentPage: Int?,
    totalPage: Int?,
    onScrollNearEnd: (Boolean) -> Unit
) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        // Per-listener guard: once the callback has fired, this listener never fires again,
        // because nothing sets the flag back to true.
        var loadMoreData = true
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Without both page numbers paging is unknown and nothing fires.
            if (currentPage == null || totalPage == null) return
            val lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
            // The callback fires only when the last item is completely visible and more pages
            // exist. With 20 items, currentPage 1 and totalPage 3, it fires once when position 19
            // is fully shown; with currentPage 3 it does not fire.
            if (lastVisibleItemPosition == (categoryListSize - 1)) {
                if (loadMoreData && totalPage > currentPage) {
                    loadMoreData = false
                    onScrollNearEnd.invoke(true)
                }
            }
        }
    })
}

/**
 * errorCode comes from the caller, not from the response. The error body supplies errorType and
 * errorMessage, and only codes 401 and 422 try to turn the error string into a localized
 * dictionary message.
 */
fun Response<*>.qualifyResponseErrorDefault(errorCode: Int, context: Activity): ErrorApi {
    val body = parseErrJsonResponse<Any>()
    val err = ErrorApi()

    err.errorCode = errorCode
    // set de variables ERROR de la respuesta
    body.error?.let {
        err.errorType = it
    }
    // set de variables ERROR MESSAGE de la respuesta
    body.errorDescription?.let {
        err.errorMessage = it
    }
    // seteo de diccionario
    when (errorCode) {
        // Fallback order for 401 and 422: the dictionary text, then the body's errorDescription,
        // then the default string. For example, 422 with an error not in the dictionary and a
        // description "Bad" gives "Bad"; with no error field it gives the default string.
        401, 422 -> body.error?.let { error ->
            val dictionary = error.errorDictionary(context)
            if (!dictionary.isNullOrBlank()) err.errorMessageDictionary = dictionary
            else
                err.errorMessageDictionary =
                    body.errorDescription ?: context.resources.getString(R.string.snkDefaultApiError)
        } ?: run {
            err.errorMessageDictionary = context.resources.getString(R.string.snkDefaultApiError)
        }
        else -> err.errorMessageDictionary = context.resources.getString(R.string.snkDefaultApiError)
    }

    // 403 and every code from 500 up are flagged for Sentry; a 404 or a 422 is not.
    if (errorCode == 403 || errorCode >= 500) {
        err.errorSentrySend = true
    }
    return err
}

/**
 * As with transitionActivityOf, the extension compiles to the same JVM signature (Response, Int,
 * Activity), so this wrapper needs its own JvmName.
 */
@JvmName("qualifyResponseErrorDefaultOf")
fun qualifyResponseErrorDefault(response: Response<*>, errorCode: Int, activity: Activity): ErrorApi =
    response.qualifyResponseErrorDefault(errorCode, activity)

/**
 * The string is used as an exact, case-sensitive constant name for ErrorDictionary.valueOf. Any
 * exception, such as an unknown name or a missing resource, yields null, which the caller treats
 * like a blank result.
 */
fun String.errorDictionary(activity: Activity): String? {
    return try {
        activity.resources.getString(ErrorDictionary.valueOf(this).description)
    } catch (e: Exception) { null }
}

/**
 * On API 26 and up the input must be an ISO-8601 date-time with an offset or zone, for
 * ZonedDateTime.parse; the older path needs the millisecond field that the SimpleDateFormat
 * pattern demands. Parse errors are not caught and reach the caller. Month names follow the
 * device's default locale.
 */
fun String.toDateFull(): String {
    var humanFormat = ""
    humanFormat = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val zonedDateTime = ZonedDateTime.parse(this)
        zonedDateTime.format(DateTimeFormatter.ofPattern("d 'de' MMMM 'de' yyyy"))
    }else{
        val mFormat = SimpleDateFormat("y-M-d'T'H:m:s.SSSZ")
        val mDate = mFormat.parse(this)
        SimpleDateFormat("d 'de' MMMM 'de' yyyy").format(mDate!!)
    }
    return humanFormat

}

/**
 * Reads the error body as a string, which consumes and closes it, so a second call on the same
 * response falls into the catch. A null error body, an unreadable body or malformed JSON all give
 * an empty ErrorResponse.
 */
fun <T> Response<*>.parseErrJsonResponse(): ErrorResponse {
    return try {
        val jObjError: JsonElement = JsonParser.parseString(this.errorBody()!!.string())
        Gson().fromJson(jObjError, ErrorResponse::class.java)
    } catch (e: Exception) {
        ErrorResponse()
    }
}

/**
 * Both calendars use the device's default time zone, so the day boundary follows local time.
 */
fun Date.getAge(): Int {
    val dateOfBirth = Calendar.getInstance()
    val today = Calendar.getInstance()

    dateOfBirth.time = this

    // Age counts whole years, lowered by one until today's month and day reach the birth month
    // and day. Born on 10 April, on 9 April the age is one less. A future date gives a negative
    // age.
    var age = today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR)
    if (today.get(Calendar.MONTH) < dateOfBirth.get(Calendar.MONTH) ||
        (today.get(Calendar.MONTH) == dateOfBirth.get(Calendar.MONTH) &&
            today.get(Calendar.DAY_OF_MONTH) < dateOfBirth.get(Calendar.DAY_OF_MONTH))) {
        age--
    }
    return age
}

/**
 * Epoch milliseconds from the default calendar, the same instant System.currentTimeMillis reports.
 */
fun getCurrentNowMilliseconds(): Long {
    return Calendar.getInstance().timeInMillis
}

/**
 * Any status other than SUCCESS, such as services missing or needing an update, returns false
 * without prompting the user to resolve it.
 */
fun Activity.checkGooglePlayServices(): Boolean {
    val googleAPI = GoogleApiAvailability.getInstance()
    val result = googleAPI.isGooglePlayServicesAvailable(this)
    if (result != ConnectionResult.SUCCESS) {
        return false
    }
    Log.i("Borrar", "Google play services updated")
    return true
}

/**
 * Flags 0 requests only basic package info, so this checks presence and nothing else; a missing
 * package shows up as NameNotFoundException.
 */
fun isPackageInstalled(context: Context, packageName: String): Boolean {
    return try {
        context.packageManager.getPackageInfo(packageName,0)
        true
    } catch (e: PackageManager.NameNotFoundException){
        false
    }
}

/**
 * Shows a non-cancelable bottom sheet asking for birth date and gender. The only exits are Skip,
 * which clears canShowNewData, and a valid submit, which hands the values to the presenter. The
 * with block makes the activity the receiver, so layoutInflater, baseContext and window belong to
 * it.
 */
fun registerNewDataDialog(activity: FragmentActivity, mPresenter: MainActivityPresenter, accessToken: String?) = with(activity) {
    val binding = DialogNewDataRegisterBinding.inflate(layoutInflater)

    val dialog = BottomSheetDialog(this, R.style.RoundedCornersDialog)
    dialog.setContentView(binding.root)
    dialog.setCancelable(false)

    dialog.show()

    dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    // realm
    val realm = Realm.getDefaultInstance()
    // The gender names are copied into a plain list before realm.close(), because Realm results
    // can no longer be read once their instance is closed.
    val arr = arrayListOf<String>()
    val genderList = realm.where(Gender::class.java).findAll()
    for (item in genderList) arr.add(item.name)
    realm.close()
    val adapter = ArrayAdapter(baseContext, R.layout.item_gender, arr)

    binding.etSignUpGender.setDropDownBackgroundResource(R.color.brand_primary_800)
    binding.etSignUpGender.setAdapter(adapter)

    binding.etSignUpAge.setDateTextFormat()

    // Each time the age field gains focus, its text is replaced by the birthdateFormat string with
    // the cursor at the start, so whatever was typed before is overwritten.
    binding.etSignUpAge.setOnFocusChangeListener { _, b ->
        if (b) {
            binding.etSignUpAge.setText(baseContext.getString(R.string.birthdateFormat))
            binding.etSignUpAge.setSelection(0)
        }
    }
    binding.etSignUpAge.requestFocus()

    binding.btnSkip.setOnClickListener {
        dialog.dismiss()
        canShowNewData = false
    }

    // register new data
    binding.btnSignUpNewData.setOnClickListener {
        var formOk: Boolean

        var age = ""
        var gender = ""

        val dateFormat = checkDateFormat(binding.etSignUpAge.text.toString())

        if (dateFormat) {
            if (binding.etSignUpGender.text.isNotEmpty()) {
                formOk = true
                binding.itSignUpAge.error = null
                binding.itSignUpGender.error = null

                // Each "/" in the entered date becomes "-" before it is sent to updateData.
                age = binding.etSignUpAge.text.toString().replace("/", "-")
                gender = binding.etSignUpGender.text.toString()

                // The sheet is dismissed before the token check, so with a null token the error
                // snackbar appears on the activity's decor view with the form already gone.
                dialog.dismiss()

                if (accessToken != null) {
                    mPresenter.updateData(accessToken, age, gender)
                } else {
                    showSnackBarCustom(
                        window.decorView,
                        "Problema de conexión, vuelve a intentarlo en otro momento",
                        R.color.danger_400,
                        R.color.brand_primary_800
                    ).show()
                }

            } else {
                formOk = false
            }
        } else {
            formOk = false
        }

        // Only one field error is shown at a time: an invalid date takes priority and clears the
        // gender error, so both problems together first show only the date error.
        if (!formOk) {
            when {
                !checkDateFormat(binding.etSignUpAge.text.toString()) -> {
                    binding.itSignUpAge.error = "Debes ingresar fecha de nacimiento"
                    binding.itSignUpGender.error = null
                }
                binding.etSignUpGender.text.isNullOrEmpty() -> {
                    binding.itSignUpAge.error = null
                    binding.itSignUpGender.error = "Debes seleccionar una opción de género"
                }
            }
        }
    }
}

// Dialog Info Watch TVOD
fun Context.showTVODInfo(url: String = "https://cdn.jwplayer.com/manifests/S9HsCxwX.m3u8") {
    // Opens a full-screen dialog playing the URL muted-or-not with no player UI, looping at the
    // end. It shows a volume toggle and a close button. The player view is destroyed when the
    // dialog is cancelled.
    val binding = DialogTvodInfoVideoBinding.inflate(LayoutInflater.from(this), null, false)

    val dialog = MaterialAlertDialogBuilder(this, R.style.RoundedCornersDialog)
        .setView(binding.root)
        .setCancelable(true)
        .show()

    dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    dialog.window?.setGravity(Gravity.CENTER)
    dialog.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.black_60)))

    val sourceConfig = SourceConfig.fromUrl(url)
    val source = Source.create(sourceConfig)

    val config = StyleConfig(
        isUiEnabled = false,
        isHideFirstFrame = true,
        scalingMode = ScalingMode.Fit
    )

    // Autoplay starts playback as soon as the source loads, and the strict video filter is passed
    // to the player as configured.
    val configPlayer = PlayerConfig(
        styleConfig = config,
        playbackConfig = PlaybackConfig(
            isAutoplayEnabled = true,
            videoFilter = MediaFilter.Strict
        )
    )

    // Views are looked up on the shown dialog rather than through binding, so each may be null and
    // is used only through safe calls.
    val lyPlayer = dialog.findViewById<RelativeLayout>(R.id.lyPlayer)
    lyPlayer?.visibility = View.VISIBLE

    val btnVolume = dialog.findViewById<MaterialButton>(R.id.btnVolume)

    val playerView = dialog.findViewById<PlayerView>(R.id.playerView)
    // The player is created and loaded whether or not playerView was found.
    val player = Player.create(this, configPlayer)
    player.load(source)
    playerView?.player = player

    // A playback error hides the player view but leaves the dialog open.
    player.on(PlayerEvent.Error::class.java) {
        playerView?.visibility = View.GONE
    }

    // Looping is done by hand: at the end the player seeks to zero and plays again.
    player.on(PlayerEvent.PlaybackFinished::class.java) {
        player.seek(0.0)
        player.play()
    }

    btnVolume?.setSafeOnClickListener {
        playerView?.player?.let {
            // The icon is switched to match the new state, showing volume-on after an unmute and
            // volume-off after a mute.
            if (it.isMuted) {
                it.unmute()
                btnVolume.icon = ContextCompat.getDrawable(this, R.drawable.ic_volume_on)
            } else {
                it.mute()
                btnVolume.icon = ContextCompat.getDrawable(this, R.drawable.ic_volume_off)
            }
        }
    }

    val btnClose = dialog.findViewById<MaterialButton>(R.id.btnClose)
    btnClose?.setSafeOnClickListener { dialog.cancel() }

    // The dialog is cancelable, so both a back press and the close button come through here and
    // release the player view.
    dialog.setOnCancelListener {
        playerView?.onDestroy()
    }
}

/**
 * Cast counts as available only off the TV UI mode and with Play Services at SUCCESS. The shared
 * CastContext is still requested even when available is already false, and any exception from that
 * request makes the result false.
 */
fun isCastApiAvailable(context: Context): Boolean {
    val uiModeManager = context.getSystemService(Activity.UI_MODE_SERVICE) as UiModeManager
    val available = uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION &&
            GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    return try {
        CastContext.getSharedInstance(context)
        available
    } catch (e: Exception) {
        false
    }
}

/**
 * fontResource defaults to typeface, which defaults to textStyle.font, so passing typeface alone
 * changes the font. The size is set in pixels from getDimension, which has already applied the
 * density.
 */
fun TextView.containedStyle(
    textStyle: Labelstext,
    textColor: ColorIdResource,
    opacityPercentage: Float = 1.0f,
    typeface: Int = textStyle.font,
    fontResource: Int = typeface
) {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(textStyle.sizeText))
    this.typeface = ResourcesCompat.getFont(context, fontResource)
    // texto
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setTextColor(context.resources.getColorStateList(textColor.color, null))
    } else {
        @Suppress("DEPRECATION")
        setTextColor(context.resources.getColorStateList(textColor.color))
    }
    alpha = opacityPercentage
}

/**
 * opacityPercentage runs from 0 to 100 and becomes an alpha of 0 to 255 through integer division:
 * 100 gives 255 and 50 gives 127. The ripple reuses the text color.
 */
fun MaterialButton.containedStyle(
    colorBackground: ColorIdResource,
    colorText: ColorIdResource,
    opacityPercentage: Int = 100,
    font: Int = R.font.poppins_semibold
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        backgroundTintList = context.resources.getColorStateList(colorBackground.color, null)
            .withAlpha(opacityPercentage * 255 / 100)
        // texto
        setTextColor(context.resources.getColorStateList(colorText.color, null))
    } else {
        @Suppress("DEPRECATION")
        backgroundTintList = context.resources.getColorStateList(colorBackground.color)
            .withAlpha(opacityPercentage * 255 / 100)
        // texto
        @Suppress("DEPRECATION")
        setTextColor(context.resources.getColorStateList(colorText.color))
    }
    // efecto ripple
    setRippleColorResource(colorText.color)
    // fuente
    typeface = ResourcesCompat.getFont(context, font)
    // estilo
    isAllCaps = false
    cornerRadius = resources.getDimension(R.dimen.btnCornerRadius).toInt()
    letterSpacing = 0.0f
    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.btnTextSizeMedium))
}

/**
 * Unlike registerNewDataDialog, this sets the window flags before show(). Login and register
 * dismiss the sheet before running their callback; the close icon only dismisses.
 */
fun Activity.needLoginRegDialog(
    title: String,
    subtitle: String,
    login: () -> Unit,
    register: () -> Unit,
    cancelable: Boolean = false
) {
    val binding = DialogLikeFavLoginBinding.inflate(layoutInflater)
    val dialog = BottomSheetDialog(this, R.style.RoundedCornersDialog)
    dialog.setContentView(binding.root)
    dialog.setCancelable(cancelable)

    dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()

    binding.tvRegisterTitle.setText(title)
    binding.tvRegNewAccount.setText(subtitle)

    binding.tbIconCloseSheetDetail.setOnClickListener {
        dialog.dismiss()
    }

  binding.btnLogin.setOnClickListener {
      dialog.dismiss()
      login()
  }

    binding.btnRegister.setOnClickListener {
      dialog.dismiss()
      register()
    }
}

/**
 * This wrapper takes no cancelable argument, so its JVM signature differs from the extension's and
 * needs no JvmName; it always builds a non-cancelable sheet.
 */
fun needLoginRegDialog(activity: Activity, title: String, subtitle: String, login: () -> Unit, register: () -> Unit) =
    activity.needLoginRegDialog(title, subtitle, login, register)

/**
 * Confirming dismisses the dialog and then runs actionDelete; cancelling only dismisses it.
 */
fun Activity.deleteDialog(
    actionDelete: () -> Unit,
    cancelable: Boolean = false
) {
    val binding = DialogDeleteAccountBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(this, R.style.RoundedCornersDialog)
        .setView(binding.root)
        .setCancelable(cancelable)
        .show()

    dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    binding.btnDeleteAccount.setOnClickListener {
        dialog.dismiss()
        actionDelete()
    }

    binding.btnCancel.setOnClickListener {
        dialog.dismiss()
    }
}


/**
 * The dialog is non-cancelable. The positive button dismisses it and runs yes; the negative button
 * dismisses it and finishes the activity.
 */
fun ticketDialog(
    activity: Activity,
    yes: () -> Unit,
    no: () -> Unit
) = with(activity) {
    val binding = DialogTicketTvodBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(this)
        .setView(binding.root)
        .setCancelable(false)
        .show()

    dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    binding.positive.setOnClickListener {
        dialog.dismiss()
        yes()
    }

    binding.negative.setOnClickListener {
        dialog.dismiss()
        finish()
    }
}


/**
 * An empty message hides the message view; the text is still assigned.
 */
fun Activity.customDialog(
    title: String,
    message: String,
    positiveText: String,
    negativeText: String,
    positive: () -> Unit,
    negative: () -> Unit,
    cancelable: Boolean = false
) {
    val binding = DialogUpdateBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(this)
        .setView(binding.root)
        .setCancelable(cancelable)
        .show()

    dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    if (message.isEmpty()) binding.message.visibility = View.GONE
    binding.title.text = title
    binding.message.text = message
    binding.positive.text = positiveText
    binding.negative.text = negativeText

    binding.positive.setOnClickListener {
        dialog.dismiss()
        positive()
        // The follow-up applies only on the player screen. A logged-in user with userAge 0 gets
        // the complete-data prompt, a logged-out user gets the register prompt, and a logged-in
        // user with a known age gets nothing. The action label chosen here is what
        // showSnackBarPlayer checks for "Completa".
        if (App.isUserLoggedIn() && App.userAge == 0 && this is PlayerActivity) {
            this.showSnackBarPlayer(
                this.window?.decorView!!,
                "Completa tus datos al final del contenido para saltarte la verificación de edad.",
                R.color.brand_primary_800,
                R.color.basic_400,
                true, actionText = this.resources.getString(R.string.lbWantCompleteData)
            ).show()
        } else if (!App.isUserLoggedIn() && this is PlayerActivity) {
            this.showSnackBarPlayer(
                this.window?.decorView!!,
                "Regístrate al final del contenido para saltarte la verificación de edad.",
                R.color.brand_primary_800,
                R.color.basic_400,
                true, actionText = this.resources.getString(R.string.lbWantReg)
            ).show()
        }
    }

    // The negative path has no follow-up snackbar: it only dismisses and runs the callback.
    binding.negative.setOnClickListener {
        dialog.dismiss()
        negative()
    }
}

/** The Google sign-in client of the login screens: an id token for the google_client_id setting, and the e-mail. */
fun Activity.googleSignInClient(): GoogleSignInClient = GoogleSignIn.getClient(
    this,
    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(getString(R.string.google_client_id))
        .requestEmail()
        .build()
)
