/*
 * Contract for an activity to load a toolbar with an optional title.
 */
package com.pellefen.pellefen.interfaces

import androidx.appcompat.widget.Toolbar

interface IToolbarActivity {
    fun toolbarToLoadActivity(toolbar: Toolbar?, title: String?)
    fun enableHomeDisplay(value: Boolean)
}
