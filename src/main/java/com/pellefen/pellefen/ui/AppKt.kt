/*
 * Holds package-level state shared across the UI. The `context`, `clientSearch` and
 * `tenantCountry` values are lazy and read App's companion on first use, so they throw or go stale
 * if read before App.onCreate.
 */
package com.pellefen.pellefen.ui

import android.content.SharedPreferences

var isCasting = false
/**
 * 30 * 60 * 1000 = 1,800,000 ms, thirty minutes.
 */
const val checkRate = 30 * 60 * 1000L
val context by lazy { App.ctx!! }
val clientSearch by lazy { App.searchClient!! }
val tenantCountry by lazy { App.tenantId }
var deepLinkId : String? = null
var deepLinkName : String? = null
var deepLinkType : String? = null
lateinit var sp : SharedPreferences
var askedAge = false
var canShowNewData = false
const val DAYS_FOR_FLEXIBLE_UPDATE = 90
var sendUserToRegister = false
