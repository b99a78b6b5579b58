/*
 * Drives MainActivity under Robolectric by clicking tab buttons and calling the page's Android
 * interface by reflection. The RecordingWebView shadow logs every URL load and script, so tests
 * check exactly what reached the page. Other tests call NhipSinhHocUtils and Config.loadBodyHtml
 * directly. Because the activity is a field, each test method gets a fresh one.
 */
package com.melronex.yeuhoabinh2

import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import com.melronex.yeuhoabinh2.util.Config
import com.melronex.yeuhoabinh2.util.NhipSinhHocUtils
import com.yeuhoabinh.xemboivanmenhtonghop.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RoboConfig
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** Keeps every url loaded and script run in a WebView, in order. */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    /**
     * Each WebView has its own shadow and log, so a new tab starts an empty one.
     */
    val log = mutableListOf<String>()

    @Implementation
    override fun loadUrl(url: String) {
        log += url
        // Calling super keeps ShadowWebView's own record, which lastLoadedUrl reads.
        super.loadUrl(url)
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        log += script
        super.evaluateJavascript(script, callback)
    }
}

@RunWith(RobolectricTestRunner::class)
@RoboConfig(shadows = [RecordingWebView::class])
class AppTest {
    private val activity = Robolectric.setupActivity(MainActivity::class.java)

    /**
     * Looked up again on every call, since each tab switch inflates a new WebView.
     */
    private fun page(): RecordingWebView = Shadow.extract(activity.findViewById<WebView>(R.id.webView))

    private fun open(tab: Int) {
        activity.findViewById<android.view.View>(tab).performClick()
        // Runs the committed fragment transaction so the new page is loaded before checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Calls the page's Android.name(args) as the page's own script does, then returns what the WebView was told. */
    private fun call(name: String, vararg args: String): List<String> {
        // The interface object the tab registered under the name Android.
        val android = page().getJavascriptInterface("Android")
        val log = page().log
        val before = log.size
        // Every parameter is a String, so submitForm("2", "1") looks up submitForm(String,
        // String).
        android.javaClass.getMethod(name, *Array(args.size) { String::class.java }).invoke(android, *args)
        // Runs anything posted to the main thread so the log is complete.
        shadowOf(Looper.getMainLooper()).idle()
        // Only what this call added, not earlier loads.
        return log.drop(before)
    }

    @Test
    fun startsOnTab1() {
        assertEquals("file:///android_asset/tab1/index.html", page().lastLoadedUrl)
    }

    @Test
    fun eachTabButtonShowsItsPage() {
        // tab1 comes last to show that going back to the first tab loads its page again.
        for ((tab, name) in listOf(R.id.tab2 to "tab2", R.id.tab3 to "tab3", R.id.tab4 to "tab4", R.id.tab10 to "tab10", R.id.tab1 to "tab1")) {
            open(tab)
            assertEquals("file:///android_asset/$name/index.html", page().lastLoadedUrl)
        }
    }

    @Test
    fun tab1ShowsTheTextForGenderAndAnimalThenTheForm() {
        val sent = call("submitForm", "2", "1")
        // single fails unless exactly one script was sent; the script itself is the failure
        // message.
        assertTrue(sent.single(), sent.single().startsWith("rspData(") && sent.single().contains("Nữ tuổi Tý"))
        assertEquals(listOf("file:///android_asset/tab1/index.html"), call("loadHome"))
    }

    @Test
    fun tabs2To4ShowTheTextOfTheirChoice() {
        for ((tab, args, words) in listOf(
            Triple(R.id.tab2, arrayOf("2", "1"), "Tuổi Sửu gặp quẻ Càn"),
            Triple(R.id.tab3, arrayOf("1991", "2"), "Sinh năm 1991, tình duyên"),
            Triple(R.id.tab4, arrayOf("2"), "Kim Ngưu"),
        )) {
            open(tab)
            val sent = call("submitForm", *args)
            assertEquals(1, sent.size)
            assertTrue(sent[0], sent[0].startsWith("rspData(") && sent[0].contains(words))
        }
    }

    @Test
    fun tab10ShowsTheBiorhythmThenTheAd() {
        open(R.id.tab10)
        // 1 January to 20 January 2000 is 19 days.
        val sent = call("submitForm", "ngay=20&thang=1&nam=2000&ngayb=1&thangb=1&namb=2000")
        // The result comes first, then the ad, since the interstitial here closes at once and its
        // follow-up runs.
        assertEquals(2, sent.size)
        assertTrue(sent[0], sent[0].startsWith("rspData(") && sent[0].contains("Số ngày: 19"))
        assertTrue(sent[1], sent[1].startsWith("insertAds(") && sent[1].contains("Quảng cáo"))
        // 31 February gives the error paragraph.
        assertTrue(call("submitForm", "ngay=31&thang=2&nam=2000&ngayb=1&thangb=1&namb=2000")[0].contains("Ngày không hợp lệ"))
    }

    @Test
    fun backOnAResultShowsTheFormAgainAndWithoutOneCloses() {
        open(R.id.tab3)
        call("submitForm", "1990", "1")
        val log = page().log
        val before = log.size
        // On a result, back sends the tab's own form page again instead of closing.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("file:///android_asset/tab3/index.html"), log.drop(before))
        // resultScreen is cleared now, so the next back reaches Activity.onBackPressed.
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backOnTab4ResultOnlyClearsItThenCloses() {
        open(R.id.tab4)
        call("submitForm", "1")
        // The first back takes the result path, so the activity stays open.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun biorhythmFollowsTheThreeCycles() {
        // 1 to 7 January 2000 gives 6 days.
        val html = NhipSinhHocUtils().getFullResultNsh("2000", "1", "7", "2000", "1", "1")
        // 6 days: sin(2π·6/23) = 0.997, sin(2π·6/28) = 0.975, sin(2π·6/33) = 0.910
        assertEquals("<p>Số ngày: 6</p><p>Sức khỏe: 100%</p><p>Tình cảm: 97%</p><p>Trí tuệ: 91%</p>", html)
        val bad = "<p>Ngày không hợp lệ</p>"
        // A null year, a non-numeric month and month 13 all take the error path.
        assertEquals(bad, NhipSinhHocUtils().getFullResultNsh(null, "1", "1", "2000", "1", "1"))
        assertEquals(bad, NhipSinhHocUtils().getFullResultNsh("2000", "x", "1", "2000", "1", "1"))
        assertEquals(bad, NhipSinhHocUtils().getFullResultNsh("2000", "13", "1", "2000", "1", "1"))
    }

    @Test
    fun loadBodyHtmlCutsToTheBodyReplacesKeysAndPutsHeadFirst() {
        val context = RuntimeEnvironment.getApplication()
        // With body true only the text between the body tags is left.
        assertEquals("<p>Bạch Dương: nhiệt huyết, thẳng thắn, thích dẫn đầu.</p>",
            Config().loadBodyHtml(context, "tab4/mol/mol1", true, HashMap(), null))
        val whole = Config().loadBodyHtml(context, "tab4/mol/mol1", false, hashMapOf("Bạch Dương" to "Aries"), "<h1>")
        // With body false the whole file stays, trailing newline included; the key is replaced and
        // the head goes first.
        assertEquals("<h1><html><body><p>Aries: nhiệt huyết, thẳng thắn, thích dẫn đầu.</p></body></html>\n", whole)
    }
}
