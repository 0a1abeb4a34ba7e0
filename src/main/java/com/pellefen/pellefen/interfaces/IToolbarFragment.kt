/*
 * Contract for a fragment to load a toolbar with a non-null title.
 */
package com.pellefen.pellefen.interfaces

import androidx.appcompat.widget.Toolbar

interface IToolbarFragment {
    fun toolbarToLoadFragment(toolbar: Toolbar?,title: String)
    fun enableHomeDisplay(value: Boolean)
}
