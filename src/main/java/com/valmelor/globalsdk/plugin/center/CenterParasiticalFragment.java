/*
 * Base for the center screens. On attach it requires the hosting context to implement
 * CenterHostOwner, throwing otherwise, and keeps that context for titles and navigation.
 */
package com.valmelor.globalsdk.plugin.center;

import android.content.Context;

import com.valmelor.globalsdk.plugin.base.CallScopedFragment;

public class CenterParasiticalFragment extends CallScopedFragment {

    private CenterHostOwner hostOwner;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CenterHostOwner) {
            hostOwner = (CenterHostOwner) context;
        } else {
            throw new IllegalStateException("The parent must be impl CenterHostOwner");
        }
    }

    /**
     * Returns null if called before onAttach.
     */
    protected CenterHostOwner getHostOwner() {
        return hostOwner;
    }

}
