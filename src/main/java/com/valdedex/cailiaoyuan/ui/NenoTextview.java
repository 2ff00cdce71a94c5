package com.valdedex.cailiaoyuan.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that can shine: the level-3 members' names and business lines are drawn in a bold
 * red-to-gold gradient.
 */
public class NenoTextview extends AppCompatTextView {

    public NenoTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true: the level-3 look; false: plain text. */
    public void setIsBoo(boolean isBoo) {
        getPaint().setFakeBoldText(isBoo);
        getPaint().setShader(isBoo ? new LinearGradient(0, 0, getTextSize() * 4, 0, Color.RED, Color.rgb(255, 180, 0), Shader.TileMode.MIRROR) : null);
        invalidate();
    }
}
