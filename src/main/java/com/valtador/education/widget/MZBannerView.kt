package com.valtador.education.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The home screen's banner: the same view as the library's MZBannerView.
 */
class MZBannerView(context: Context, attrs: AttributeSet?) : com.zhouwei.mzbanner.MZBannerView(context, attrs)
