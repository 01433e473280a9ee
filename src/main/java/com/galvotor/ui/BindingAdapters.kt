package com.galvotor.ui

import android.graphics.Color
import android.widget.TextView

/** Colours the text with a colour string such as the theme's "#1565C0"; null leaves it. */
fun setTextColor(view: TextView, color: String?) {
    if (color != null) {
        view.setTextColor(Color.parseColor(color))
    }
}
