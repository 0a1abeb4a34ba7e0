/*
 * Receives an incoming link Uri and turns it into a media type, id and optional display name, then
 * hands them to the presenter, which routes onward. onCreate must assign data from the intent
 * before asking the presenter for link info, because the presenter simply calls back into
 * getInfoAppLink here. Links carrying an rqpid query parameter take their values from the query,
 * and all others are read from path segments. Missing data, a host without "pellefen" or a path
 * too short to open all send the user to the splash screen.
 */
package com.pellefen.pellefen.ui.linkDetailActivity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.pellefen.pellefen.databinding.BottomSheetMovieDetailBinding
import com.pellefen.pellefen.utils.UpdateManager

class LinkDetailActivity : AppCompatActivity(), LinkDetailActivityContract.View {
    private lateinit var mPresenter: LinkDetailActivityContract.Presenter

    /**
     * Lazy, so the binding is inflated on first use, which is the setContentView call in onCreate.
     */
    private val bView by lazy { BottomSheetMovieDetailBinding.inflate(layoutInflater) }
    /**
     * Created only when onActivityResult first reads its request codes, and it takes the binding's
     * scroll view.
     */
    private val updateManager by lazy { UpdateManager(this, bView.scroll) }
    /**
     * Replaced in onCreate by the intent's data, which is null when the activity was started
     * without a Uri.
     */
    var data: Uri? = Uri.parse("")
    private var parameterType = ""
    private var mediaId = ""
    private var mediaName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bView.root)
        mPresenter = LinkDetailActivityPresenter(this)
        data = intent?.data
        mPresenter.getInfoAppLink()
    }

    override fun getInfoAppLink() {
        if (data != null) {
            // Only hosts containing "pellefen" are parsed. Any other host goes straight to splash.
            if (data!!.host!!.contains("pellefen")) {
                if (data!!.queryParameterNames.contains("rqpid")) {
                    Log.e("PELLEFEN", "rqpid")

                    // Missing parameters become empty strings. rqptype is not lowercased, so its
                    // match below is case-sensitive, and mediaName stays empty on this branch.
                    mediaId =data!!.getQueryParameter("rqpid") ?:""
                    parameterType = data!!.getQueryParameter("rqptype") ?:""
                    Log.e("PELLEFEN", "rqpid->${mediaId}")
                    Log.e("PELLEFEN", "rqptype->${parameterType}")
                } else {
                    when {
                        data!!.pathSegments.size == 0 -> {
                            parameterType = ""
                            mediaId = ""
                        }
                        // With four or more segments the first is skipped: /x/movie/some-name/123
                        // gives type movie, name some-name and id 123.
                        data!!.pathSegments.size > 3 -> {
                            parameterType = data!!.pathSegments[1].lowercase()
                            mediaName = data!!.pathSegments[2].lowercase()
                            mediaId = data!!.pathSegments[3]
                        }
                        else -> {
                            parameterType = data!!.pathSegments[0].lowercase()
                            mediaName = data!!.pathSegments.getOrElse(1) { "" }.lowercase()
                            mediaId = data!!.pathSegments.getOrElse(2) { "" }
                            // Without a name and an id the link has nothing to open: to splash.
                            if (data!!.pathSegments.size < 3) parameterType = "Error"
                        }
                    }

                    // Turns a slug into a title: some-name becomes Some name.
                    if (mediaName.isNotEmpty() && mediaName.contains("-")) {
                        mediaName =
                            mediaName.replace("-", " ").replaceFirstChar { it.uppercaseChar() }
                    }
                }
                // Path types are lowercased, so "Error" comes from rqptype or a path too short to
                // open. Any unmatched type does nothing.
                when (parameterType) {
                    "movie","peliculas" -> mPresenter.navigateMovieDetailActivity(mediaId, "movie")
                    "series" -> mPresenter.navigateSeriesDetailActivity(mediaId, "series")
                    "genero" -> mPresenter.navigateExploreMoreActivity(mediaId, mediaName, "genres")
                    "coleccion" -> mPresenter.navigateExploreMoreActivity(mediaId, mediaName, "collections")
                    "Error" -> mPresenter.navigateSplash()
                    else -> {}
                }
            } else {
                mPresenter.navigateSplash()
            }
        } else {
            mPresenter.navigateSplash()
        }
    }

    override fun onResume() {
        super.onResume()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == updateManager.updateImmediateRC || requestCode == updateManager.updateFlexibleRC) {
            updateManager.onResult(requestCode, resultCode)
        }
    }
}
