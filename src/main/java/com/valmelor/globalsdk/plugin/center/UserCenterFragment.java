/*
 * Builds the user center's main screen from the cached user profile: the logged account, an email
 * hint and badge, an unread-messages badge and a Facebook bind button. Most taps hand navigation
 * to the host owner, while password changes and account switching first ask for confirmation in an
 * Alerter dialog. Facebook binding runs in two stages: a login in AgentActivity, then a server
 * call. On success, that call hides the button and records the Facebook id and name in the cached
 * profile object.
 */
package com.valmelor.globalsdk.plugin.center;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.valmelor.globalsdk.internal.AgentActivity;
import com.valmelor.globalsdk.internal.api.ApiResponse;
import com.valmelor.globalsdk.internal.api.RequestCallback;
import com.valmelor.globalsdk.plugin.base.ExitHelper;
import com.valmelor.globalsdk.plugin.base.PluginCaches;
import com.valmelor.globalsdk.plugin.base.PluginHostCompat;
import com.valmelor.globalsdk.plugin.base.Translator;
import com.valmelor.globalsdk.plugin.base.UserProfile;
import com.valmelor.globalsdk.plugin.center.fb.BindFacebookActivityDelegateFactory;
import com.valmelor.globalsdk.plugin.center.fb.FacebookUser;
import com.valmelor.globalsdk.plugin.center.fb.OnBindFacebookListener;
import com.valmelor.globalsdk.plugin.center.internal.ApiServer;
import com.valmelor.globalsdk.plugin.center.widget.Alerter;

import retrofit2.Call;

public class UserCenterFragment extends CenterParasiticalFragment {
    private static final String TAG = "UserCenterFragment";
    private View mBindFacebook;

    static UserCenterFragment newInstance() {
        Bundle args = new Bundle();
        UserCenterFragment fragment = new UserCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_center, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The profile is read each time the view is built. Apart from the Facebook button, the
        // screen does not update from later profile changes.
        UserProfile profile = (UserProfile) PluginCaches.getInstance().get("USER_PROFILE");
        ((TextView) view.findViewById(R.id.current_logged_account)).setText(profile.getAccount());
        // The hint and badge appear only while no email is bound.
        view.findViewById(R.id.suggest_bind_email_content).setVisibility(TextUtils.isEmpty(profile.getEmail()) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.email_badge).setVisibility(TextUtils.isEmpty(profile.getEmail()) ? View.VISIBLE : View.GONE);
        // The badge shows only for a positive unread count; zero or a negative count hides it.
        view.findViewById(R.id.message_badge).setVisibility(profile.getUnread() <= 0 ? View.GONE : View.VISIBLE);
        // Two views, bind_email and start_bind_email, lead to the same host call, startBindEmail.
        view.findViewById(R.id.bind_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostOwner().startBindEmail();
            }
        });
        view.findViewById(R.id.switch_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchAccount();
            }
        });
        view.findViewById(R.id.start_messages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostOwner().startMessages();
            }
        });
        view.findViewById(R.id.start_bind_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostOwner().startBindEmail();
            }
        });
        view.findViewById(R.id.start_contact_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostOwner().startContactService();
            }
        });
        view.findViewById(R.id.start_alter_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password screen is reached only through the confirmation dialog, never
                // directly.
                showRebootAlert();
            }
        });
        this.mBindFacebook = view.findViewById(R.id.bind_facebook);
        // A bind state of 0 shows the button and any other value hides it; a successful bind below
        // sets the state to 1.
        this.mBindFacebook.setVisibility(profile.getFbBindState() != 0 ? View.GONE : View.VISIBLE);
        this.mBindFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindFacebook();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs again whenever this screen's view is rebuilt, such as on Back from a child screen,
        // so the header returns to this screen's title.
        getHostOwner().setTitle(getString(R.string.title_user_center));
    }

    private void bindFacebook() {
        // Facebook login runs in a separate AgentActivity started from the host context. The
        // result comes back through the listener, which may fire after this fragment's view is
        // gone, so its toasts use the host context.
        AgentActivity.start(PluginHostCompat.getContext(), new BindFacebookActivityDelegateFactory(new OnBindFacebookListener() {
            @Override
            public void onBindSuccess(FacebookUser user) {
                onFacebookLoginSucceed(user);
            }

            @Override
            public void onBindFailed() {
                // A failure only shows a toast; the button stays visible so the bind can be tried
                // again.
                Toast.makeText(PluginHostCompat.getContext(), R.string.bind_facebook_failed, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private void onFacebookLoginSucceed(final FacebookUser account) {
        // The callback updates this same object directly once the server accepts the bind.
        final UserProfile userProfile = PluginCaches.getUserProfile();
        // Sends the Facebook account's id, name and email together with the profile's uid and
        // token.
        Call<ApiResponse<Void>> call = ApiServer.service().bindFacebook(account.getId(), account.getName(), account.getEmail(), userProfile.getUid(), userProfile.getToken());
        superviseCall(call);
        call.enqueue(new RequestCallback<Void>() {
            @Override
            protected void onSucceed(Void body) {
                Toast.makeText(PluginHostCompat.getContext(), R.string.bind_facebook_succeed, Toast.LENGTH_SHORT).show();
                // Uses the field captured in onViewCreated. The button and profile change only
                // after the server confirms, so a failed call leaves both as they were.
                mBindFacebook.setVisibility(View.GONE);
                // These values match what onViewCreated reads, so a rebuilt view keeps the button
                // hidden.
                userProfile.setFbBindState(1);
                userProfile.setFbUid(account.getId());
                userProfile.setFbUsername(account.getName());
            }

            @Override
            protected void onFailed(String description) {
                // The server's failure text goes through Translator.translate before it is shown.
                Toast.makeText(PluginHostCompat.getContext(), Translator.translate(description), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showRebootAlert() {
        // Cancel has no listener; only the positive button moves on to the password screen.
        new Alerter.Build(getChildFragmentManager()).setMessage(getString(R.string.alter_password_alert)).setNegativeButton(getString(R.string.cancel_center), null).setPositiveButton(getString(R.string.ok_center), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getHostOwner().startAlterPassword();
            }
        }).show();
    }

    private void switchAccount() {
        // Switching needs confirmation; Cancel leaves the screen as it is.
        new Alerter.Build(getChildFragmentManager()).setTitle(getString(R.string.title_switch_account)).setMessage(getString(R.string.alert_switch_account_message)).setNegativeButton(getString(R.string.cancel_center), null).setPositiveButton(getString(R.string.ok_center), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // getActivity returns null once the fragment is detached, so finishing is skipped
                // in that case, while ExitHelper.reLogin still runs.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                ExitHelper.reLogin();
            }
        }).show();
    }
}
