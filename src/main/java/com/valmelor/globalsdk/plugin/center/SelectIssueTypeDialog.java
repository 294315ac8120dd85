/*
 * Shows a titleless dialog listing the issue types from the issue_types string array, and reports
 * the tapped entry to a single registered listener before closing. The caller creates it with
 * newInstance, sets the listener with setOnItemSelectedListener and then shows it. Once the dialog
 * is showing, onStart sizes its window.
 */
package com.valmelor.globalsdk.plugin.center;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.valmelor.globalsdk.plugin.base.util.DensityUtils;

public class SelectIssueTypeDialog extends DialogFragment {
    private OnItemSelectedListener onItemSelectedListener;

    public static SelectIssueTypeDialog newInstance() {
        return new SelectIssueTypeDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the fragment builds its dialog, so that the title bar
        // is removed.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_select_issue_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the root of the inflated layout to be a ListView.
        ListView listView = (ListView) view;
        // Kept final so the click handler can map a row position back to its text; for example,
        // position 2 gives types[2].
        final String[] types = getResources().getStringArray(R.array.issue_types);
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.plugin_item_sample_text, types));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(types[position], position);
                }
                // The dialog closes on any tap, whether or not a listener is registered.
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        Window window;
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && (window = dialog.getWindow()) != null) {
            // Fixed width of 300dp converted to pixels, with a wrap_content height so the list
            // sets it. This runs in onStart because the window exists only once the dialog is
            // shown.
            window.setLayout(DensityUtils.dip2px(300.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.drawable.select_issue_type_bg);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Receives the chosen text and its zero-based index in the issue_types array.
     */
    interface OnItemSelectedListener {
        void onItemSelected(String type, int position);
    }
}
