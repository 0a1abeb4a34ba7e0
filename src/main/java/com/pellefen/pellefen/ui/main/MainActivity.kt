/*
 * Hosts three bottom-navigation tabs, each a fragment in frame_container under the tag "first"
 * (Discovery), "second" (Search) or "third" (Favorites), which are added once and afterwards
 * hidden or shown rather than replaced. A tab tap goes through changeFragment, which picks a slide
 * direction from the tab order, then forwardFragment, which swaps the fragments, updates
 * currentTag and oldTag and pushes a (current, old) pair onto listState through addBackStack. Back
 * press pops that list in recoverFragment, reversing the swap and rechecking the menu item.
 * onResume also reads flags held on App and in sp to reset the tags or open registration or login
 * prompts.
 */
package com.pellefen.pellefen.ui.main

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import com.bitmovin.player.casting.BitmovinCastManager
import com.google.android.gms.cast.framework.CastContext
import com.pellefen.pellefen.R
import com.pellefen.pellefen.databinding.ActivityMainBinding
import com.pellefen.pellefen.model.StateFragment
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.canShowNewData
import com.pellefen.pellefen.ui.sendUserToRegister
import com.pellefen.pellefen.ui.sp
import com.pellefen.pellefen.ui.discovery.DiscoveryFragment
import com.pellefen.pellefen.ui.search.SearchFragment
import com.pellefen.pellefen.ui.videoLibrary.FavoritesFragment
import com.pellefen.pellefen.utils.Analytics
import com.pellefen.pellefen.utils.isCastApiAvailable
import com.pellefen.pellefen.utils.isPackageInstalled
import com.pellefen.pellefen.utils.showSnackBarCustom
import java.util.Calendar
import java.util.Date

/**
 * Capacity of listState; once this count is reached, addBackStack drops the entry at index 0
 * instead of growing the list.
 */
private const val MAX_HISTORIC = 5

class MainActivity : AppCompatActivity(), MainActivityContract.View {

    private lateinit var mPresenter: MainActivityContract.Presenter

    /**
     *A stack of navigation states is kept manually: every tab change records the current and the previous tag,
     *so that recoverFragment can restore the previous state on back press.
     *It holds at most 5 states; when this limit is reached, the first state is set to come from Discovery
     *and the oldest entries are shifted out.
     **/
    private val listState: MutableList<StateFragment> = mutableListOf()

    /**
     * Set after the first loadFirstFragment, so later calls add no fragment again but still
     * re-register the navigation listener through init.
     */
    private var isFirstLoaded = false

    private val bView: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Tag of the tab shown now and of the one shown before it; both start at Discovery and are
     * written by forwardFragment, recoverFragment, loadFirstFragment and onResume.
     */
    private var currentTag = "first"
    private var oldTag = "first"

    /**
     * Stays null unless Google services and the Cast API are both found in onCreate.
     */
    private var mCastContext: CastContext? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bView.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)

        // Top margin is forced to 0 so content draws under the transparent status bar, while the
        // other edges keep clear of the system bars; returning CONSUMED stops the insets from
        // reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(bView.root) { root, windowInset ->
            val insets = windowInset.getInsets(WindowInsetsCompat.Type.systemBars())
            root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = 0
                leftMargin = insets.left
                bottomMargin = insets.bottom
                rightMargin = insets.right
            }
            WindowInsetsCompat.CONSUMED
        }
        mPresenter = MainActivityPresenter(this)
        mPresenter.initBottomNavigation(savedInstanceState)
        // The Cast setup below depends on App.isGoogleServicesAvailable, which this activity's
        // googleServiceCheck sets, so this call comes before it.
        mPresenter.googleServiceCheck()
        if (App.isGoogleServicesAvailable && isCastApiAvailable(this)) {
            mCastContext = CastContext.getSharedInstance()
            BitmovinCastManager.getInstance().updateContext(this)
        }
    }

    /**
     * Id of the tab last chosen, compared in init so that a tap on the selected tab is ignored;
     * setMenuItem keeps it in step when the selection changes without a tap.
     */
    private var currentMenuItemId = R.id.navigationDiscovery

    override fun init() {
        bView.navigation.setOnItemSelectedListener { menuItem ->
            if (currentMenuItemId != menuItem.itemId) {
                currentMenuItemId = menuItem.itemId
                when (menuItem.itemId) {
                    R.id.navigationDiscovery -> {
                        mPresenter.sendAnalytics(Analytics.NAV_BAR_HOME)
                        changeFragment("first", DiscoveryFragment.newInstance())
                    }
                    R.id.navigationSearch -> {
                        mPresenter.sendAnalytics(Analytics.NAV_BAR_SEARCH)
                        changeFragment("second", SearchFragment.newInstance())
                    }
                    R.id.navigationFavorites -> {
                        mPresenter.sendAnalytics(Analytics.NAV_BAR_MY_LIST)
                        changeFragment("third", FavoritesFragment.newInstance())
                    }
                }
                return@setOnItemSelectedListener true
            }
            return@setOnItemSelectedListener false
        }
    }

    /**
     * Tabs are ordered first, second, third; moving to a lower tab passes isBack = true for a
     * slide from the left, moving to a higher one slides from the right. For example third to
     * second is a back move and first to third a forward one. Choosing the tag already shown does
     * nothing.
     */
    private fun changeFragment(tagToChange: String, fragment: Fragment) {
        if (currentTag != tagToChange) {
            when (currentTag) {
                "first" -> {
                    when (tagToChange) {
                        "second" -> {
                            forwardFragment(tagToChange, fragment, false)
                        }
                        "third" -> {
                            forwardFragment(tagToChange, fragment, false)
                        }
                    }
                }
                "second" -> {
                    when (tagToChange) {
                        "first" -> {
                            forwardFragment(tagToChange, fragment, true)
                        }
                        "third" -> {
                            forwardFragment(tagToChange, fragment, false)
                        }
                    }
                }
                "third" -> {
                    when (tagToChange) {
                        "first" -> {
                            forwardFragment(tagToChange, fragment, true)
                        }
                        "second" -> {
                            forwardFragment(tagToChange, fragment, true)
                        }
                    }
                }
            }
        }
    }

    private fun forwardFragment(tagToChange: String, fragment: Fragment, isBack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        when (isBack) {
            true -> {
                transaction.setCustomAnimations(
                    R.anim.enter_from_left, R.anim.exit_to_right,
                    R.anim.fade_in, R.anim.fade_out
                );
            }
            false -> {
                transaction.setCustomAnimations(
                    R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.fade_in, R.anim.fade_out
                )
            }
        }
        // Both lookups run before currentTag is overwritten, so oldFragment is the one on screen
        // now.
        val oldFragment = supportFragmentManager.findFragmentByTag(currentTag)
        val newFragment = supportFragmentManager.findFragmentByTag(tagToChange)
        oldTag = currentTag
        currentTag = tagToChange
        // An existing fragment is only shown again, keeping its state, while a missing one is
        // added. Every branch acts only when the fragment being left is found; otherwise the
        // transaction is committed with nothing in it.
        if (newFragment != null) {
            if (tagToChange == "first") {
                // Instead of showing the existing Discovery, it is removed and a fresh instance is
                // added under the same tag. The flag is cleared so this happens once per request.
                if (App.isReloadDiscovery) {
                    oldFragment?.let {
                        transaction.hide(it).remove(newFragment).add(R.id.frame_container, fragment, tagToChange)
                    }
                    App.isReloadDiscovery = false
                } else {
                    oldFragment?.let {
                        transaction.hide(it).show(newFragment)
                    }
                }
            } else if (tagToChange == "third") {
                oldFragment?.let {
                    transaction.hide(it).show(newFragment)
                }
            } else {
                oldFragment?.let {
                    transaction.hide(it).show(newFragment)
                }
            }
        } else {
            oldFragment?.let { transaction.hide(it).add(R.id.frame_container, fragment, tagToChange) }
        }
        transaction.commit()
        // Prunes a cycle: the first entry after index 0 that came from the new tab is merged into
        // the entry before it. Example: with [(second, first), (third, second)], going from third
        // to second matches index 1, index 0 becomes (third, first), index 1 is removed, and
        // addBackStack then pushes (second, third).
        if (listState.size > 0) {
            for (i in listState.indices) {
                if (listState[i].oldFragmentTag == currentTag) {
                    if (i > 0) {
                        listState[i - 1].currentFragmentTag = listState[i].currentFragmentTag
                        listState.removeAt(i)
                        break
                    }
                }
            }
        }
        addBackStack()
    }

    override fun onBackPressed() {
        // With no history, or when the latest entry leads to Discovery, the system handles back.
        if (listState.size < 1) {
            super.onBackPressed()
            return
        }
        if (listState.last().currentFragmentTag == "first") {
            super.onBackPressed()
            return
        }
        recoverFragment()
    }

    private fun recoverFragment() {
        Log.e("recover", "YES")
        val state = listState.last()
        // Back reverses the top entry: the fragment under currentFragmentTag is hidden and the one
        // under oldFragmentTag returns. An entry whose current tag is first never reaches here,
        // because onBackPressed handles it.
        val currentFragment = supportFragmentManager.findFragmentByTag(state.currentFragmentTag)
        val oldFragment = supportFragmentManager.findFragmentByTag(state.oldFragmentTag)
        val transaction = supportFragmentManager.beginTransaction()
        // Animation follows the tab order: leaving second for first, or leaving third, slides from
        // the left; leaving second for third slides from the right.
        when (state.currentFragmentTag) {
            "second" -> {
                when (state.oldFragmentTag) {
                    "first" -> {
                        transaction.setCustomAnimations(
                            R.anim.enter_from_left, R.anim.exit_to_right,
                            R.anim.fade_in, R.anim.fade_out
                        )
                    }
                    "third" -> {
                        transaction.setCustomAnimations(
                            R.anim.enter_from_right, R.anim.exit_to_left,
                            R.anim.fade_in, R.anim.fade_out
                        )
                    }
                }
            }
            "third" -> {
                transaction.setCustomAnimations(
                    R.anim.enter_from_left, R.anim.exit_to_right,
                    R.anim.fade_in, R.anim.fade_out
                )
            }
        }
        if (currentFragment != null) {
            // Fragments are swapped only when the pair is in the expected visible/hidden state, and
            // a Discovery not created yet is added. The stack is popped and the menu updated
            // either way.
            if (currentFragment.isVisible && oldFragment != null && oldFragment.isHidden) {
                transaction.hide(currentFragment).show(oldFragment)
            } else if (currentFragment.isVisible && oldFragment == null && state.oldFragmentTag == "first") {
                transaction.hide(currentFragment).add(R.id.frame_container, DiscoveryFragment.newInstance(), "first")
            }
        }
        transaction.commit()
        val bottomMenu = bView.navigation.menu
        // Menu positions 0, 1 and 2 are taken to match the tags first, second and third.
        when (state.oldFragmentTag) {
            "first" -> {
                val item = bottomMenu.getItem(0)
                setMenuItem(item)
            }
            "second" -> {
                val item = bottomMenu.getItem(1)
                setMenuItem(item)
            }
            "third" -> {
                val item = bottomMenu.getItem(2)
                setMenuItem(item)
            }
        }

        // After popping, the tags come from the new top entry; an empty list means the screen is
        // back at Discovery, unless App.isFavorite puts it at My List. Example: [(second, first),
        // (third, second)] pops to [(second, first)], leaving currentTag second and oldTag first.
        listState.removeAt(listState.lastIndex)
        if (listState.isEmpty()) {
            if (App.isFavorite) {
                currentTag = "third"
                oldTag = "first"
            } else {
                currentTag = "first"
                oldTag = "first"
            }
        } else {
            currentTag = listState.last().currentFragmentTag
            oldTag = listState.last().oldFragmentTag
        }
    }

    /**
     * Checks the item directly and updates currentMenuItemId, so that the next tap is compared
     * with the tab now shown.
     */
    private fun setMenuItem(menuItem: MenuItem) {
        menuItem.isChecked = true
        currentMenuItemId = menuItem.itemId
    }

    override fun loadFirstFragment() {
        if (!isFirstLoaded) {
            val transaction = supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.fade_in, R.anim.fade_out
                )
            // setSelectedItemId runs before init installs the listener, so it only moves the
            // highlight and triggers no changeFragment or analytics.
            when (App.isTicket) {
                true -> {
                    oldTag = "first"
                    val item = bView.navigation.menu.getItem(2)
                    setMenuItem(item)
                    bView.navigation.setSelectedItemId(R.id.navigationFavorites)
                    val fragment = FavoritesFragment.newInstance()
                    // Only the tags move to Favorites here, and addBackStack pushes a single
                    // (third, first) entry. Discovery is created when back leaves My List.
                    currentTag = "third"
                    addBackStack()
                    transaction.add(R.id.frame_container, fragment, "third")
                }
                else -> {
                    transaction.add(R.id.frame_container, DiscoveryFragment.newInstance(), "first")
                }
            }
            transaction.commit()
        }
        // Runs on every call, including repeated ones after isFirstLoaded is set.
        init()
        isFirstLoaded = true
    }


    /**
     * Google services count as available when either store package is installed.
     */
    override fun googleServiceCheck() {
        val isPlayStoreInstalled = isPackageInstalled(this, "com.android.vending")
        val isMarketInstalled = isPackageInstalled(this, "com.google.market")
        App.isGoogleServicesAvailable = isPlayStoreInstalled || isMarketInstalled
    }


    override fun showSnackBar(message: String) {
        showSnackBarCustom(
            bView.snackLevel, message, R.color.danger_400, R.color.brand_primary_800
        ).show()
    }

    /**
     * Pushes (currentTag, oldTag). At the limit the list keeps its size: for [A, B, C, D, E], B's
     * old tag becomes first, the entries shift to [B, C, D, E, E], index 0 is set to B again and
     * the last slot gets the new state, giving [B, C, D, E, N].
     */
    private fun addBackStack() {
        if (listState.size == MAX_HISTORIC) {
            listState[1].oldFragmentTag = "first"
            val fragmentInQueue = listState[1]
            for (i in listState.indices) {
                if ((i + 1) in listState.indices) {
                    listState[i] = listState[i + 1]
                }
            }
            listState[0] = fragmentInQueue
            listState[listState.lastIndex] = StateFragment(currentTag, oldTag)
        } else {
            Log.e("current", currentTag)
            Log.e("oldTag", oldTag)
            listState.add(StateFragment(currentTag, oldTag))
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter.rateApp()
        // A pending App.isFavorite places the tags on My List with Discovery behind it, and is
        // cleared so that it applies once.
        when (App.isFavorite) {
            true -> {
                currentTag = "third"
                oldTag = "first"
                App.isFavorite = false
            }
            false -> {}
        }
        // At most one prompt is chosen per resume: the new-data form, then the login sheet, then
        // the periodic check below.
        when (canShowNewData) {
            true -> {
                canShowNewData = false
                mPresenter.showNewDataRegister()
            }
            else -> when (sendUserToRegister) {
                true -> {
                    sendUserToRegister = false
                    mPresenter.showLoginBottomSheet()
                }
                else -> {
                    val calendar = Calendar.getInstance()
                    val currentDate = calendar.time
                    // Once checkDate has passed, checkNewData is cleared to allow another prompt;
                    // a missing checkDate reads as 0, so the first check passes.
                    if (currentDate.time >= sp.getLong("checkDate", 0) && App.isUserLoggedIn() && App.userAge == 0) {
                        sp.edit().putBoolean("checkNewData", false).apply()
                    }
                    // Showing the form sets the next check 30 days ahead and raises checkNewData,
                    // so while App.userAge stays 0 the form appears at most once per 30 days: for
                    // example shown on day 0, skipped on day 10, shown again on day 30.
                    if (App.isUserLoggedIn() && App.userAge == 0 && !sp.getBoolean("checkNewData", false) ) {
                        calendar.add(Calendar.DAY_OF_MONTH, 30)
                        val newDate: Date = calendar.time
                        sp.edit().putLong("checkDate", newDate.time).apply()
                        sp.edit().putBoolean("checkNewData", true).apply()
                        mPresenter.showNewDataRegister()
                    }
                }
            }
        }

    }
}
