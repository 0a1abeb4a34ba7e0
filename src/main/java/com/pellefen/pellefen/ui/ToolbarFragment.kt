/*
 * Fragment counterpart that installs a given toolbar on the host activity, but only when that host
 * is an AppCompatActivity.
 */
package com.pellefen.pellefen.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.pellefen.pellefen.interfaces.IToolbarFragment

open class ToolbarFragment : Fragment(), IToolbarFragment {
    private var _toolbar: Toolbar? = null

    /**
     * Unlike the activity version, this sets no navigation click listener. A host that is not an
     * AppCompatActivity only gets the title set.
     */
    override fun toolbarToLoadFragment(toolbar: Toolbar?, title: String) {
        _toolbar = toolbar
        _toolbar?.title = title
        if (_toolbar != null) {
            (activity as? AppCompatActivity)?.setSupportActionBar(_toolbar)
        }
    }
    /**
     * Does nothing before the fragment is attached, because activity is null then.
     */
    override fun enableHomeDisplay(value: Boolean) {
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(value)
    }
}
