/*
 * Hosts the user center's screens in one container and swaps them in answer to the navigation
 * calls it serves as CenterHostOwner. Every screen except the first is added to the back stack
 * under its class name. Back therefore returns to the previous screen, and the header's back
 * button takes the same path through onBackPressed. Screens set the header text through setTitle.
 */
package com.valmelor.globalsdk.plugin.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.valmelor.globalsdk.plugin.base.PluginCaches;
import com.valmelor.globalsdk.plugin.base.UserProfile;

public class UserCenterActivity extends FragmentActivity implements CenterHostOwner {
    private TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        this.mTitleView = findViewById(R.id.center_title);
        findViewById(R.id.center_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The root screen is not added to the back stack, so Back from it finishes the activity
        // instead of leaving an empty container. A recreated activity gets its screens back from
        // the saved state.
        if (savedInstanceState == null) {
            replaceFragment(UserCenterFragment.newInstance(), false);
        }
    }

    @Override
    public void setTitle(String title) {
        // Guards against a call that arrives before the title view has been found.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void startMessages() {
        replaceFragment(MessagesFragment.newInstance(), true);
    }

    @Override
    public void startBindEmail() {
        Fragment fragment;
        // The choice depends on the cached profile: a null or empty email opens the bind screen,
        // and any other value opens the change screen.
        if (TextUtils.isEmpty(((UserProfile) PluginCaches.getInstance().get("USER_PROFILE")).getEmail())) {
            fragment = BindEmailFragment.newInstance();
        } else {
            fragment = AlterEmailFragment.newInstance();
        }
        replaceFragment(fragment, true);
    }

    @Override
    public void startContactService() {
        replaceFragment(ContactServiceFragment.newInstance(), true);
    }

    @Override
    public void startAlterPassword() {
        replaceFragment(AlterPasswordFragment.newInstance(), true);
    }

    @Override
    public void startMessageDetails(String messageId, String messageContent, boolean isRead) {
        // The message's id, content and read flag are passed to MessageDetailsFragment.newInstance
        // to build the new screen.
        replaceFragment(MessageDetailsFragment.newInstance(messageId, messageContent, isRead), true);
    }

    @Override
    public void finishSelf() {
        finish();
    }

    private void replaceFragment(Fragment fragment, boolean addToStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.center_container, fragment);
        if (addToStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // commitAllowingStateLoss still runs after the state has been saved, where commit would
        // throw. A change made then is not part of the saved state.
        transaction.commitAllowingStateLoss();
    }
}
