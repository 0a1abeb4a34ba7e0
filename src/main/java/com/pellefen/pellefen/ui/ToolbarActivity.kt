/*
 * Base activity that installs a given toolbar as the action bar, sets its title and makes its
 * navigation button trigger onBackPressed.
 */
package com.pellefen.pellefen.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pellefen.pellefen.interfaces.IToolbarActivity

open class ToolbarActivity : AppCompatActivity(), IToolbarActivity {
    private var _toolbar: Toolbar? = null

    /**
     * A null toolbar replaces the stored one and leaves the current action bar in place.
     * enableHomeDisplay acts on whatever action bar is set and does nothing if there is none.
     */
    override fun toolbarToLoadActivity(toolbar: Toolbar?, title: String?) {
        _toolbar = toolbar
        _toolbar?.title = title
        _toolbar?.let {
            setSupportActionBar(_toolbar)
        }
        if (_toolbar != null) {
            _toolbar?.setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }
    override fun enableHomeDisplay(value: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(value)
    }
}
