package com.valtador.education.photo

/**
 * The certificate photos picked so far, shared by the picker screens: at most max of them;
 * themeColor is the colour resource of the picker's title bar.
 */
object Bimp {
    var selectBitmap: MutableList<ImageItem> = ArrayList()
    var max = 0
    var themeColor = 0
}
