/*
 * Stand-in for the ad network, which can't be had here: an interstitial with no ad that
 * reports itself closed at once, and a banner that is a plain placeholder block of HTML.
 */
package stubs.ads

object Interstitial {
    fun show(onClosed: () -> Unit) = onClosed()
}

object Banner {
    fun html(): String = "<div style=\"background:#ddd;color:#333;padding:8px\">Quảng cáo</div>"
}
