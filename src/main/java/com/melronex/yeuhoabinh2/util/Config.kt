package com.melronex.yeuhoabinh2.util

import android.content.Context
import stubs.ads.Banner

class Config {
    /** The asset [name].html, cut to its body when [body] is true, each key of [map] replaced by its value, after [head]. */
    fun loadBodyHtml(context: Context?, name: String, body: Boolean, map: HashMap<String, String>, head: String?): String {
        var html = context!!.assets.open("$name.html").bufferedReader().use { it.readText() }
        if (body) html = html.substringAfter("<body>").substringBefore("</body>")
        for ((key, value) in map) html = html.replace(key, value)
        return (head ?: "") + html
    }

    fun insertAds(html: String, context: Context?): String = html + Banner.html()
}
