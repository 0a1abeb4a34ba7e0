/*
 * Shows one media item's details inside a view binding and restores that item from its JSON
 * arguments when the fragment is recreated. The item is set either by the one-argument constructor
 * or, later, in onViewCreated. The binding exists only after onCreateView. onViewCreated then
 * builds a presenter, which calls back into showInitializeView. That method fills the director,
 * cast and description views and shows their titles only when there is text to show.
 */
package com.pellefen.pellefen.ui.detail

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.pellefen.pellefen.R
import com.pellefen.pellefen.databinding.FragmentTabDetailsBinding
import com.pellefen.pellefen.network.response.Media

/**
 * Shows the director, cast and description of the given media. Null or empty fields leave their
 * views as the layout defines them. The media is also kept as JSON in the arguments, so the
 * fragment manager can recreate the fragment with the no-argument constructor.
 */
class DetailFragment() : Fragment(), DetailFragmentContract.View {

    /**
     * Set by the one-argument constructor; when the fragment is recreated with the no-argument
     * constructor, it stays uninitialized until onViewCreated reads it back from the arguments.
     */
    private lateinit var movieSelected: Media

    constructor(movieSelected: Media) : this() {
        this.movieSelected = movieSelected
        // The key "movieCollection" must match the one read in onViewCreated; the whole media
        // object is serialized with Gson.
        arguments = Bundle().apply { putString("movieCollection", Gson().toJson(movieSelected)) }
    }

    private lateinit var mPresenter: DetailFragmentContract.Presenter
    private lateinit var bView: FragmentTabDetailsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bView = FragmentTabDetailsBinding.inflate(inflater, container, false)
        return bView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs only when the constructor did not set the item, so the live object is used where
        // one exists. Missing arguments make requireArguments throw.
        if (!::movieSelected.isInitialized) movieSelected = Gson().fromJson(requireArguments().getString("movieCollection"), Media::class.java)
        // A new presenter is built each time the view is created, so it never refers to an older
        // view of this fragment.
        mPresenter = DetailFragmentPresenter(this)
        // Must follow the binding inflation in onCreateView and the item restore above, because
        // the callback reads both bView and movieSelected.
        mPresenter.showInitializeView()
    }

    override fun showInitializeView() {
        Log.e("detail", movieSelected.toString())
        with(bView) {
            // Any non-null entitlement switches both section titles to the basic_white_48 colour,
            // whatever the other fields hold.
            if (movieSelected.entitlement != null) {
                tvDirectedByTitleSerieDetail.setTextColor(
                    ContextCompat.getColor(
                        tvDirectedByTitleSerieDetail.context,
                        R.color.basic_white_48
                    )
                )
                tvCastTitleSerieDetail.setTextColor(
                    ContextCompat.getColor(
                        tvCastTitleSerieDetail.context,
                        R.color.basic_white_48
                    )
                )
            }
            // Only the first director is shown. A non-null but empty name still replaces the info
            // text with "", while its title keeps the layout's visibility.
            movieSelected.director?.let { directorList ->
                directorList.firstOrNull()?.name?.let { directorName ->
                    tvDirectedByInfoSerieDetail.text = directorName
                    if (directorName.isNotEmpty()) {
                        tvDirectedByTitleSerieDetail.visibility = View.VISIBLE
                    }
                }
            }
            // Joins the non-null cast names with ", ". For names "A", null, "B" the text becomes
            // "A" and then "A, B", and the null entry is skipped.
            movieSelected.credits?.let { creditList ->
                var creditAux = ""
                for (creditsName in creditList) {
                    creditsName.name?.let { creditName ->
                        creditAux = if (creditAux.isEmpty()) {
                            creditName
                        } else {
                            "$creditAux, $creditName"
                        }
                        // The text is rewritten on every non-null name, so the final text is the
                        // full joined list.
                        tvCastInfoSerieDetail.text = creditAux
                        if (creditAux.isNotEmpty()) {
                            tvCastTitleSerieDetail.visibility = View.VISIBLE
                        }
                    }
                }
            }
            movieSelected.description?.let { description ->
                if (description.isNotEmpty()) {
                    movieSelected.description?.let { description1 ->
                        tvSeriesDescription.text = description1
                    }
                }
            }
        }

    }
}
