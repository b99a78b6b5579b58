/*
 * Loads a bundled HTML page into a WebView and answers its form with a prebuilt asset picked by
 * one value. The page calls submitForm through the Android bridge, which stores chon and shows an
 * interstitial ad. doIt later loads the asset named from chon and sends its body to the page as
 * rspData.
 */
package com.melronex.yeuhoabinh2.fragments

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.base.WebviewInterface
import com.melronex.yeuhoabinh2.urlCurrent
import com.melronex.yeuhoabinh2.util.Config
import com.yeuhoabinh.xemboivanmenhtonghop.R

class Tab4Fragment : BaseFragment() {
    val TAG = "tab4"
    val pre = "$TAG/mol/"

    companion object {
        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        fun newInstance(sectionNumber: Int): Tab4Fragment {
            val bundle = Bundle()
            bundle.putInt("com.yeuhoabinh.xemboivanmenhtonghop", sectionNumber)
            return Tab4Fragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        // urlCurrent is shared by every tab, and this assignment makes it hold this tab's index
        // page until another tab's view is created.
        urlCurrent = "file:///android_asset/$TAG/index.html"
        getView()!!.findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
        getView()!!.findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(), "Android")
    }

    inner class WebAppInterface : WebAppInterfaceBase(), WebviewInterface {
        var chon: String = ""

        @JavascriptInterface
        fun submitForm(chon: String) {
            // The value is only stored here, and doIt reads it later.
            this.chon = chon
            showInterstitialAds()
        }

        override fun doIt() {
            val map = HashMap<String, String>()
            // For chon "7" the key is "tab4/mol/mol7"; the field's initial empty value would give
            // "tab4/mol/mol".
            val rsp = Config().loadBodyHtml(this@Tab4Fragment.context, pre + "mol" + chon, true, map, null)
            sendToWebview("rspData", rsp)
        }
    }
}
