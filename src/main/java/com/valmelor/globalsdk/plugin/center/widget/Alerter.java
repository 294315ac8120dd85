/*
 * Shows a two-button confirm dialog that is set up through the nested Build class. Build writes
 * the texts and listeners straight into a new Alerter's fields, and show attaches the dialog under
 * the tag "Alerter". onCreateView inflates the dialog_alerter layout, and onViewCreated copies the
 * fields into it, hiding the title when it is empty. Each button first calls its listener, if one
 * is given, with the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE, and then dismisses the dialog.
 */
package com.valmelor.globalsdk.plugin.center.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.valmelor.globalsdk.plugin.center.R;

/**
 * The centre's confirm dialog: an optional title, a message and two buttons. A button calls its
 * listener, where one is given, and closes the dialog.
 */
public class Alerter extends DialogFragment {

    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence mNegativeText;
    private CharSequence mPositiveText;
    private DialogInterface.OnClickListener mNegativeListener;
    private DialogInterface.OnClickListener mPositiveListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the window's own title bar, since the layout carries its own
        // title view; theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_alerter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.alerter_title);
        title.setText(mTitle);
        // A null or empty title hides the view with GONE, so a message-only alert has no blank
        // gap; the password test checks for this.
        title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.alerter_message)).setText(mMessage);
        bindButton((TextView) view.findViewById(R.id.alerter_negative), mNegativeText, mNegativeListener,
                DialogInterface.BUTTON_NEGATIVE);
        bindButton((TextView) view.findViewById(R.id.alerter_positive), mPositiveText, mPositiveListener,
                DialogInterface.BUTTON_POSITIVE);
    }

    private void bindButton(TextView button, CharSequence text, final DialogInterface.OnClickListener listener,
                            final int which) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the button then only closes the dialog.
                if (listener != null) {
                    listener.onClick(getDialog(), which);
                }
                // Dismiss runs after the listener, so the listener still receives the open dialog.
                dismiss();
            }
        });
    }

    /**
     * Holds the one Alerter created with this Build. Every setter writes into that Alerter
     * directly and returns the Build for chaining, and show hands it to the given FragmentManager.
     */
    public static class Build {

        private final FragmentManager mFragmentManager;
        private final Alerter mAlerter = new Alerter();

        public Build(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Build setTitle(CharSequence title) {
            mAlerter.mTitle = title;
            return this;
        }

        public Build setMessage(CharSequence message) {
            mAlerter.mMessage = message;
            return this;
        }

        public Build setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mAlerter.mNegativeText = text;
            mAlerter.mNegativeListener = listener;
            return this;
        }

        public Build setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mAlerter.mPositiveText = text;
            mAlerter.mPositiveListener = listener;
            return this;
        }

        public void show() {
            // DialogFragment.show commits a fragment transaction, so the dialog appears once the
            // main looper runs; the tests settle before reading it.
            mAlerter.show(mFragmentManager, "Alerter");
        }
    }
}
