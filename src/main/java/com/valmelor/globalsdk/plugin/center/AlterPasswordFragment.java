/*
 * Changes the signed-in user's password after checking three input fields. On success it drops the
 * locally held credentials and restarts the host app. The old and new passwords are sent to the
 * server with the uid and token of the profile cached under "USER_PROFILE". After a successful
 * change the stored password is blanked, user tickets are cleared and auto-login is switched off.
 * rebootApp then schedules a relaunch and ends the process.
 */
package com.valmelor.globalsdk.plugin.center;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.valmelor.globalsdk.internal.api.ApiResponse;
import com.valmelor.globalsdk.internal.api.RequestCallback;
import com.valmelor.globalsdk.plugin.base.PluginCaches;
import com.valmelor.globalsdk.plugin.base.PluginHostCompat;
import com.valmelor.globalsdk.plugin.base.Translator;
import com.valmelor.globalsdk.plugin.base.UserProfile;
import com.valmelor.globalsdk.plugin.base.data.AccountRepository;
import com.valmelor.globalsdk.plugin.base.widget.LoadingButton;
import com.valmelor.globalsdk.plugin.center.internal.ApiServer;
import com.valmelor.globalsdk.util.Preferences;

import retrofit2.Call;

public class AlterPasswordFragment extends CenterParasiticalFragment {

    private EditText mOldPwdEdit;
    private EditText mNewPwdEdit;
    private EditText mPwdConfirmEdit;
    private LoadingButton mAlterPwdButton;

    public static AlterPasswordFragment newInstance() {
        return new AlterPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alter_pwd, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mOldPwdEdit = view.findViewById(R.id.old_pwd_edit);
        mNewPwdEdit = view.findViewById(R.id.new_pwd_edit);
        mPwdConfirmEdit = view.findViewById(R.id.pwd_confirm_edit);
        mAlterPwdButton = view.findViewById(R.id.alter_password);
        mAlterPwdButton.setText(getString(R.string.alter_pwd_confirm));
        mAlterPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alterPwd();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getHostOwner().setTitle(getString(R.string.title_alter_pwd));
    }

    private void alterPwd() {
        // Inputs are trimmed, so leading or trailing spaces never reach the server. The checks run
        // old, new, confirm, then equality, and the first failure returns before loading starts.
        String oldPwd = mOldPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(getContext(), getString(R.string.error_old_pwd_empty_center), Toast.LENGTH_SHORT).show();
            return;
        }

        final String newPwd = mNewPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(getContext(), getString(R.string.error_new_pwd_empty_center), Toast.LENGTH_SHORT).show();
            return;
        }

        String confirmPwd = mPwdConfirmEdit.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPwd)) {
            Toast.makeText(getContext(), getString(R.string.error_confirm_pwd_empty_center), Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the confirmation is compared with the new password; the old password is never
        // compared with the new one.
        if (!(confirmPwd.equals(newPwd))) {
            Toast.makeText(getContext(), getString(R.string.twice_pwd_diff), Toast.LENGTH_SHORT).show();
            return;
        }

        // Only onFailed clears this; success ends in a process restart, so the button is never
        // reset on that path.
        mAlterPwdButton.showLoading();

        // Declared final so the success callback can reuse the same profile for its uid.
        final UserProfile profile = (UserProfile) PluginCaches.getInstance().get("USER_PROFILE");

        Call<ApiResponse<Void>> call = ApiServer.service()
                .alterPassword(oldPwd, newPwd, profile.getUid(), profile.getToken());
        superviseCall(call);
        call.enqueue(new RequestCallback<Void>() {
            @Override
            protected void onSucceed(Void data) {
                String text = getString(R.string.alter_pwd_succeed);
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                // Navigation is requested first, but rebootApp later in this same callback ends
                // the process.
                getHostOwner().onBackPressed();

                // These writes must come before rebootApp, because System.exit ends the process
                // and nothing after it would run.
                AccountRepository.getInstance().updatePassword(profile.getUid(), "");
                AccountRepository.getInstance().cleanUserTickets();

                Preferences.putBoolean("AUTO_LOGIN_ENABLED", false);

                rebootApp();
            }

            @Override
            protected void onFailed(String errorCode) {
                Toast.makeText(getContext(), Translator.translate(errorCode), Toast.LENGTH_SHORT).show();
                mAlterPwdButton.hideLoading();
            }
        });
    }

    // Schedules a relaunch of the host app in two seconds, then kills the process.
    private void rebootApp() {
        Context ctx = PluginHostCompat.getContext();
        PackageManager pm = ctx.getPackageManager();
        Intent it = pm.getLaunchIntentForPackage(ctx.getPackageName());
        // FLAG_ONE_SHOT lets the pending intent be used once. FLAG_IMMUTABLE prevents the launch
        // intent from being altered when it is sent.
        PendingIntent pit = PendingIntent.getActivity(ctx, 0, it, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (mgr != null) {
            // RTC uses wall-clock time and does not wake the device, so the relaunch can be
            // delayed while the device sleeps. If no AlarmManager is returned, no relaunch is
            // scheduled but the process still exits.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, pit);
        }
        // The host is finished first, then the main activity if one is available; when it is null,
        // only the host is closed.
        getHostOwner().finishSelf();
        Activity mainActivity = PluginHostCompat.getMainActivity();
        if (mainActivity != null) {
            mainActivity.finish();
        }
        // Ends the process; bringing the app back depends entirely on the alarm set above.
        System.exit(0);
    }

}
