/*
 * Loads a bundled HTML page into a WebView and answers its form with a prebuilt asset selected by
 * two values. submitForm, called from the page through the Android bridge, stores giap and que and
 * shows an interstitial ad. doIt then reads the stored values, loads the matching asset body and
 * sends it to the page as rspData. callBackPress reloads the page in the shared urlCurrent,
 * scrolls to the top and clears the shared resultScreen flag.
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

class Tab2Fragment : BaseFragment() {
    val TAG = "tab2"
    val pre = "$TAG/mol/"

    companion object {
        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        fun newInstance(sectionNumber: Int): Tab2Fragment {
            val bundle = Bundle()
            bundle.putInt("com.yeuhoabinh.xemboivanmenhtonghop", sectionNumber)
            return Tab2Fragment().apply {
                arguments = bundle
            }
        }
    }

    override fun callBackPress() {
        // WebView calls have to run on the UI thread, so the reload is posted there, and the flag
        // below changes first.
        activity!!.runOnUiThread {
            root!!.findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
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
        var giap: String = ""
        var que: String = ""

        @JavascriptInterface
        fun submitForm(giap: String, que: String) {
            this.giap = giap
            this.que = que
            showInterstitialAds()
        }

        override fun doIt() {
            val map = HashMap<String, String>()
            // For giap "5" and que "2" the key is "tab2/mol/mol5_2"; the underscore keeps the two
            // values apart.
            val rsp = Config().loadBodyHtml(this@Tab2Fragment.context, pre + "mol" + giap + "_" + que, true, map, null)
            sendToWebview("rspData", rsp)
        }
    }
}
