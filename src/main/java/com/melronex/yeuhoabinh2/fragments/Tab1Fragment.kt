/*
 * Loads a bundled HTML page into a WebView and fills its result area from a prebuilt asset chosen
 * by two form values. The page calls submitForm through the Android bridge, which stores both
 * values and shows an interstitial ad. doIt then builds the asset key from the stored values and
 * sends the loaded body back as rspData. callBackPress and loadHome both return the WebView to the
 * page in the shared urlCurrent, but only callBackPress clears the shared resultScreen flag.
 */
package com.melronex.yeuhoabinh2.fragments

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.base.WebviewInterface
import com.melronex.yeuhoabinh2.resultScreen
import com.melronex.yeuhoabinh2.urlCurrent
import com.melronex.yeuhoabinh2.util.Config
import com.yeuhoabinh.xemboivanmenhtonghop.R

class Tab1Fragment : BaseFragment() {
    val TAG = "tab1"
    val pre = "$TAG/mol/"

    companion object {
        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        fun newInstance(sectionNumber: Int): Tab1Fragment {
            val bundle = Bundle()
            // The section number is kept in the arguments bundle so that it survives recreation of
            // the fragment.
            bundle.putInt("com.yeuhoabinh.xemboivanmenhtonghop", sectionNumber)
            return Tab1Fragment().apply {
                arguments = bundle
            }
        }
    }

    override fun callBackPress() {
        // The reload is posted to the UI thread, so resultScreen is already false by the time the
        // reload runs.
        activity!!.runOnUiThread {
            root!!.findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
            // Scrolling to the top makes the reloaded form start at its first line.
            root!!.findViewById<WebView>(R.id.webView).scrollTo(0, 0)
        }
        resultScreen = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        urlCurrent = "file:///android_asset/$TAG/index.html"
        getView()!!.findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
        getView()!!.findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(), "Android")
    }

    inner class WebAppInterface : WebAppInterfaceBase(), WebviewInterface {
        var gt: String = ""
        var giap: String = ""

        @JavascriptInterface
        fun submitForm(gt: String, giap: String) {
            this.gt = gt
            this.giap = giap
            showInterstitialAds()
        }

        @JavascriptInterface
        fun loadHome() {
            // Bridge calls arrive on a background thread, while WebView methods must run on the UI
            // thread, hence runOnUiThread.
            activity!!.runOnUiThread {
                getView()!!.findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
                getView()!!.findViewById<WebView>(R.id.webView).scrollTo(0, 0)
            }
        }

        override fun doIt() {
            val map: HashMap<String, String> = HashMap()
            // For giap "3" and gt "1" the key is "tab1/mol/mol31"; the two values are joined with
            // no separator, giap first.
            val rsp = Config().loadBodyHtml(this@Tab1Fragment.context, "${pre}mol$giap$gt", true, map, null)
            sendToWebview("rspData", rsp)
        }
    }
}
