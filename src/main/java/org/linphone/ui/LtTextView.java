/*
 * A text view whose setEnabled also recolors its text: light red when enabled, light gray when
 * disabled.
 */
package org.linphone.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.example.ltlinphone.R;

public class LtTextView extends androidx.appcompat.widget.AppCompatTextView {

    public LtTextView(Context context) {
        super(context);
    }

    public LtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LtTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setEnabled(boolean enable) {
        // super runs first; the color set afterwards replaces any text color from XML or an
        // earlier setTextColor.
        super.setEnabled(enable);
        if(enable){
            setTextColor(ContextCompat.getColor(getContext(), R.color.lightred));
        }else{
            setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_light_gray));
        }
    }

}
