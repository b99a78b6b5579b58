/*
 * Shows a bundled HTML page in a WebView and answers its form through a JavaScript bridge named
 * Android. onViewCreated points the shared urlCurrent at this tab's index page, loads it and
 * registers WebAppInterface. When the page calls submitForm, the raw form string is stored and an
 * interstitial ad is shown. doIt later parses the stored string and pushes two results back to the
 * page with sendToWebview.
 */
package com.melronex.yeuhoabinh2.fragments

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.base.WebviewInterface
import com.melronex.yeuhoabinh2.urlCurrent
import com.melronex.yeuhoabinh2.util.Config
import com.melronex.yeuhoabinh2.util.NhipSinhHocUtils
import com.yeuhoabinh.xemboivanmenhtonghop.R

class Tab10Fragment : BaseFragment() {
    val TAG = "tab10"
    val pre = "$TAG/mol/"

    companion object {
        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        fun newInstance(sectionNumber: Int): Tab10Fragment {
            val bundle = Bundle()
            // The section number goes into the arguments bundle, which the framework restores when
            // it recreates the fragment.
            bundle.putInt("com.yeuhoabinh.xemboivanmenhtonghop", sectionNumber)
            return Tab10Fragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        // urlCurrent is a top-level variable, and each tab's onViewCreated overwrites it, so it
        // holds the index page of whichever tab last created its view.
        urlCurrent = "file:///android_asset/$TAG/index.html"
        getView()!!.findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
        getView()!!.findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(), "Android")
    }

    inner class WebAppInterface : WebAppInterfaceBase(), WebviewInterface {
        var data: String = ""

        @JavascriptInterface
        fun submitForm(data: String) {
            this.data = data
            showInterstitialAds()
        }

        override fun doIt() {
            // The form data is a query string; a dummy prefix lets Uri parse it
            val d = Uri.parse("app.example?${data.trim()}")
            // For data "ngay=5&thang=3&nam=1990&ngayb=1&thangb=1&namb=2024" the six lookups give
            // "5", "3", "1990", "1", "1", "2024"; a missing key gives null.
            val dd = d.getQueryParameter("ngay")
            val mm = d.getQueryParameter("thang")
            val yy = d.getQueryParameter("nam")
            val gs = d.getQueryParameter("ngayb")
            val ms = d.getQueryParameter("thangb")
            val ys = d.getQueryParameter("namb")
            // Arguments go year, month, day, then the b set in the same order, which is the
            // reverse of the order they were read in.
            sendToWebview("rspData", NhipSinhHocUtils().getFullResultNsh(yy, mm, dd, ys, ms, gs))
            sendToWebview("insertAds", Config().insertAds("", this@Tab10Fragment.context))
        }
    }
}
