/*
 * Base for the web-view tabs: onCreateView inflates the web-view layout and keeps it in root,
 * which initWebview and the nested interface base read, so neither may run before the view is
 * created. Subclasses of WebAppInterfaceBase supply doIt, which showInterstitialAds runs once the
 * interstitial closes. sendToWebview calls a named page function and sets resultScreen, so back
 * goes to callBackPress.
 */
package com.melronex.yeuhoabinh2.base

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.melronex.yeuhoabinh2.resultScreen
import com.yeuhoabinh.xemboivanmenhtonghop.R
import org.json.JSONObject
import stubs.ads.Interstitial

abstract class BaseFragment : Fragment() {
    var root: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.fragment_webview, container, false)
        return root
    }

    fun initWebview() {
        root!!.findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
    }

    open fun callBackPress() {
        resultScreen = false
    }

    abstract inner class WebAppInterfaceBase : WebviewInterface {
        fun showInterstitialAds() {
            // Page script calls arrive off the UI thread, so the ad and the follow-up doIt are
            // moved onto it.
            activity!!.runOnUiThread { Interstitial.show { doIt() } }
        }

        fun sendToWebview(function: String, data: String) {
            activity!!.runOnUiThread {
                // quote turns data into a JavaScript string literal, so with data He said "hi" the
                // script is rspData("He said \"hi\"").
                root!!.findViewById<WebView>(R.id.webView).evaluateJavascript("$function(${JSONObject.quote(data)})", null)
                resultScreen = true
            }
        }
    }
}
