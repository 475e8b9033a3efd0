/*
 * Inflates its layout into itself and takes an optional picture and text from the android:src and
 * android:text XML attributes. The whole view is clickable, so a tap anywhere calls the retry
 * listener.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Picture and text shown where a list has no data; a tap asks for a retry. */
public class SnapNoDataTip extends LinearLayout implements View.OnClickListener {
    public interface OnRetryListener {
        void onRetry();
    }

    private TextView tipText;
    private OnRetryListener retryListener;

    public SnapNoDataTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views as children, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.snap_no_data_tip, this);
        tipText = (TextView) findViewById(R.id.tipText);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SnapNoDataTip);
        Drawable src = a.getDrawable(R.styleable.SnapNoDataTip_android_src);
        // Without the attribute, the layout's own picture stays.
        if (src != null) {
            ((ImageView) findViewById(R.id.tipImage)).setImageDrawable(src);
        }
        CharSequence text = a.getText(R.styleable.SnapNoDataTip_android_text);
        if (text != null) {
            tipText.setText(text);
        }
        a.recycle();
        // Listens on the whole view, so a tap on the picture or the text counts too.
        setOnClickListener(this);
    }

    public void showTip(String tip) {
        tipText.setText(tip);
        // Only shows the view; nothing here hides it again, so callers set its visibility
        // themselves.
        setVisibility(View.VISIBLE);
    }

    public void setTipsClickListener(OnRetryListener listener) {
        retryListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap is ignored.
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }
}
