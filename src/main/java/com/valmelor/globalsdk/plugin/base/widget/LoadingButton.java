/*
 * Stacks a centred white label and a hidden progress spinner in one frame. showLoading disables
 * the button and swaps the label for the spinner, and hideLoading reverses both. performClick
 * refuses to act while the button is disabled.
 */
package com.valmelor.globalsdk.plugin.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The button of the plug-in's forms. While its request runs it shows a progress instead of its
 * text, and taps do nothing.
 */
public class LoadingButton extends FrameLayout {

    private final TextView mText;
    private final ProgressBar mProgress;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mProgress = new ProgressBar(context);
        // GONE keeps the spinner from taking space until a request runs.
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void showLoading() {
        setEnabled(false);
        // INVISIBLE rather than GONE keeps the label's space in the layout while the spinner
        // shows.
        mText.setVisibility(INVISIBLE);
        mProgress.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setEnabled(true);
        mText.setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
    }

    @Override
    public boolean performClick() {
        // View.performClick does not check the enabled state, so this check makes a disabled
        // button return false without calling its listener; the tests click through performClick.
        return isEnabled() && super.performClick();
    }
}
