/*
 * Declares the main activity's router, which holds the activity and adds no routing code here.
 */
package com.pellefen.pellefen.ui.main

import android.app.Activity
import com.pellefen.pellefen.ui.main.MainActivityContract.Router

class MainActivityRouter(private val activity: Activity) : Router
