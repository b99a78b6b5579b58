/*
 * Hosts the tab screen: each tab button replaces whatever fragment sits in the container with a
 * fresh one, and Tab1 is shown when there is no saved state. Back is handed to the shown
 * BaseFragment while the top-level resultScreen flag is set, and otherwise closes the activity as
 * usual. That flag is shared with BaseFragment, which sets it when a result is sent to the page
 * and clears it in callBackPress.
 */
package com.melronex.yeuhoabinh2

import android.app.Activity
import android.app.Fragment
import android.os.Bundle
import android.view.View
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.fragments.Tab10Fragment
import com.melronex.yeuhoabinh2.fragments.Tab1Fragment
import com.melronex.yeuhoabinh2.fragments.Tab2Fragment
import com.melronex.yeuhoabinh2.fragments.Tab3Fragment
import com.melronex.yeuhoabinh2.fragments.Tab4Fragment
import com.yeuhoabinh.xemboivanmenhtonghop.R

/** The asset page of the tab shown; back on a result reloads it. */
var urlCurrent: String = ""

/** True while the shown tab displays a result. */
var resultScreen: Boolean = false

class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Factories rather than instances, so every click builds a new fragment carrying its tab
        // number.
        val tabs = mapOf<Int, () -> Fragment>(
            R.id.tab1 to { Tab1Fragment.newInstance(1) },
            R.id.tab2 to { Tab2Fragment.newInstance(2) },
            R.id.tab3 to { Tab3Fragment.newInstance(3) },
            R.id.tab4 to { Tab4Fragment.newInstance(4) },
            R.id.tab10 to { Tab10Fragment.newInstance(10) },
        )
        for ((id, tab) in tabs) {
            findViewById<View>(id).setOnClickListener { show(tab()) }
        }
        // With saved state the fragment manager restores the shown fragment itself, so adding Tab1
        // again would replace it.
        if (savedInstanceState == null) show(Tab1Fragment.newInstance(1))
    }

    private fun show(fragment: Fragment) {
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun onBackPressed() {
        // The cast needs the container to hold a BaseFragment whenever resultScreen is true.
        if (resultScreen) {
            (fragmentManager.findFragmentById(R.id.container) as BaseFragment).callBackPress()
        } else {
            super.onBackPressed()
        }
    }
}
