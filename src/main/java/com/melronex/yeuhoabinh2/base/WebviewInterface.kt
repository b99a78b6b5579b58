package com.melronex.yeuhoabinh2.base

/** What a tab does with its page's form data once the interstitial has closed. */
interface WebviewInterface {
    fun doIt()
}
