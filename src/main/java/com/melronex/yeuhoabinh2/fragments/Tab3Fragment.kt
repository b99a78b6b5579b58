/*
 * Loads a bundled HTML page into a WebView and answers its form with a prebuilt asset chosen by a
 * year-like value and a choice. The page calls submitForm through the Android bridge, which stores
 * nam and chon and shows an interstitial ad. doIt then builds the asset key from the stored values
 * and sends the loaded body to the page as rspData. callBackPress reloads the page held in the
 * shared urlCurrent, scrolls it to the top and clears the shared resultScreen flag.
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

class Tab3Fragment : BaseFragment() {
    val TAG = "tab3"
    val pre = "$TAG/mol/"
    companion object {
        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        fun newInstance(sectionNumber: Int): Tab3Fragment {
            val bundle = Bundle()
            bundle.putInt("com.yeuhoabinh.xemboivanmenhtonghop", sectionNumber)
            return Tab3Fragment().apply {
                arguments = bundle
            }
        }
    }

    override fun callBackPress() {
        // The reload is posted to the UI thread, so resultScreen is set to false before the page
        // actually reloads.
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
        var nam: String = ""
        var chon: String = ""

        @JavascriptInterface
        fun submitForm(nam: String, chon: String) {
            // Both values are only stored here, and doIt reads them afterwards, so they must be
            // set before doIt runs.
            this.nam = nam
            this.chon = chon
            showInterstitialAds()
        }

        override fun doIt() {
            val map = HashMap<String, String>()
            // For nam "1990" and chon "2" the key is "tab3/mol/mol1990_2".
            val rsp = Config().loadBodyHtml(this@Tab3Fragment.context, pre + "mol" + nam + "_" + chon, true, map, null)
            sendToWebview("rspData", rsp)
        }
    }
}
