package com.valmelor.globalsdk.plugin.base;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A fragment whose requests end with it: the calls that it supervises are cancelled when it is
 * destroyed, so no answer reaches a screen that is gone.
 */
public class CallScopedFragment extends Fragment {

    private final List<Call<?>> mCalls = new ArrayList<>();

    /**
     * Only calls supervised before onDestroy get cancelled; the list is emptied there.
     */
    protected void superviseCall(Call<?> call) {
        mCalls.add(call);
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy, so RequestCallback sees isCanceled and reports
        // nothing.
        for (Call<?> call : mCalls) {
            call.cancel();
        }
        mCalls.clear();
        super.onDestroy();
    }
}
