/*
 * Lets a signed-in user replace the email bound to the account. The screen shows the account name
 * and a masked current address, asks for a verification code, then submits the new address with
 * that code. Both requests take the uid and token of the profile cached under "USER_PROFILE", so
 * that entry must exist before the view is created. A 60-second countdown limits how often a code
 * can be requested and is cancelled in onDestroy. On success the new address is written to the
 * cached profile and to the account repository, and then the host navigates back.
 */
package com.valmelor.globalsdk.plugin.center;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valmelor.globalsdk.internal.api.ApiResponse;
import com.valmelor.globalsdk.internal.api.RequestCallback;
import com.valmelor.globalsdk.plugin.base.PluginCaches;
import com.valmelor.globalsdk.plugin.base.Translator;
import com.valmelor.globalsdk.plugin.base.UserProfile;
import com.valmelor.globalsdk.plugin.base.data.AccountRepository;
import com.valmelor.globalsdk.plugin.base.widget.LoadingButton;
import com.valmelor.globalsdk.plugin.center.internal.ApiServer;

import java.util.regex.Pattern;

import retrofit2.Call;

public class AlterEmailFragment extends CenterParasiticalFragment {

    private EditText mEmailEdit;
    private EditText mVerificationCodeEdit;
    private TextView mGetVerificationCode;
    private LoadingButton mBindButton;

    /**
     * Created only once a code has been sent successfully; it is null before that and again after
     * onDestroy.
     */
    private CountDownTimer mCountDownTimer;

    public static AlterEmailFragment newInstance() {
        return new AlterEmailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alter_email, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserProfile profile = (UserProfile) PluginCaches.getInstance().get("USER_PROFILE");
        TextView account = view.findViewById(R.id.current_logged_account);
        account.setText(getString(R.string.fmt_logged_account, profile.getAccount()));
        TextView boundEmail = view.findViewById(R.id.bound_email);
        String hiddenEmail = hideEmail(profile.getEmail());
        boundEmail.setText(getString(R.string.fmt_bound_email, hiddenEmail));

        mEmailEdit = view.findViewById(R.id.email_edit_center);
        mVerificationCodeEdit = view.findViewById(R.id.verification_code_edit_center);
        mGetVerificationCode = view.findViewById(R.id.get_verification_code_center);
        mBindButton = view.findViewById(R.id.alter_email);
        // The label is set in code from the same string the bind screen uses, so the layout's own
        // text is replaced.
        mBindButton.setText(getString(R.string.bind_email_now));

        mGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerificationCode();
            }
        });
        mBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alterEmail();
            }
        });

        View userAgreed = view.findViewById(R.id.user_agreed);
        userAgreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse("https://www.sdk-vendor.example/Privacy/os.html"));
                // NEW_TASK lets the view intent start from a context that may not be an activity;
                // requireContext() throws if the fragment is detached at click time.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                requireContext().startActivity(it);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onAttach, so the host owner is already set when the title is applied.
        getHostOwner().setTitle(getString(R.string.title_alter_bound_email));
    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending onTick and onFinish calls that would otherwise write to this
        // fragment's views after it is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
        super.onDestroy();
    }

    private void getVerificationCode() {
        // Disabled at once so repeated taps cannot queue duplicate requests; only onFailed or the
        // countdown's onFinish enables it again.
        mGetVerificationCode.setEnabled(false);
        UserProfile profile = (UserProfile) PluginCaches.getInstance().get("USER_PROFILE");
        // The typed address is not read here; the request is built from the cached profile's uid
        // and token, so a code can be requested before a new address is entered.
        Call<ApiResponse<Void>> call = ApiServer.service()
                .sendEmailVerifyCode("", 3, profile.getUid(), profile.getToken());
        superviseCall(call);
        call.enqueue(new RequestCallback<Void>() {
            @Override
            protected void onSucceed(Void data) {
                Toast.makeText(getContext(), getString(R.string.get_verification_code_succeed_center), Toast.LENGTH_SHORT).show();
                startCountDown();
            }

            @Override
            protected void onFailed(String errorCode) {
                Toast.makeText(getContext(), Translator.translate(errorCode), Toast.LENGTH_SHORT).show();
                mGetVerificationCode.setEnabled(true);
            }
        });
    }

    private void startCountDown() {
        // Ticks once a second for 60 seconds, and each tick receives the remaining milliseconds.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value, so 59,999 ms remaining shows as 59.
                long sec = millisUntilFinished / 1000;
                mGetVerificationCode.setText(getString(R.string.count_down_login_center, sec));
            }

            @Override
            public void onFinish() {
                // After a successful send, the timer is the only thing that enables the button
                // again.
                mGetVerificationCode.setEnabled(true);
                mGetVerificationCode.setText(R.string.get_verification_code_center);
            }
        };
        mCountDownTimer.start();
    }

    private void alterEmail() {
        // The checks run in this order: code, empty email, email pattern. The first failure shows
        // its toast and returns before any loading state or request.
        String code = mVerificationCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getContext(), getString(R.string.error_verification_code_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        final String email = mEmailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getContext(), getString(R.string.error_new_email_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isEmail(email)) {
            Toast.makeText(getContext(), getString(R.string.error_email_pattern), Toast.LENGTH_SHORT).show();
            return;
        }

        // Only onFailed clears the loading state; on success the host navigates away instead.
        mBindButton.showLoading();
        UserProfile profile = (UserProfile) PluginCaches.getInstance().get("USER_PROFILE");
        Call<ApiResponse<Void>> call = ApiServer.service().alterEmail(email, code, profile.getUid(), profile.getToken());
        superviseCall(call);
        call.enqueue(new RequestCallback<Void>() {
            @Override
            protected void onSucceed(Void data) {
                String text = getString(R.string.alter_email_succeed);
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                // The cached profile is updated so other screens reading "USER_PROFILE" see the
                // new address, and the repository is updated under the same uid.
                UserProfile profile = (UserProfile) PluginCaches.getInstance().get("USER_PROFILE");
                profile.setEmail(email);
                AccountRepository.getInstance().updateEmail(profile.getUid(), email);
                getHostOwner().onBackPressed();
            }

            @Override
            protected void onFailed(String errorCode) {
                Toast.makeText(getContext(), Translator.translate(errorCode), Toast.LENGTH_SHORT).show();
                mBindButton.hideLoading();
            }
        });
    }

    // Keeps at most the first three characters before "@" and the domain, masks the rest.
    private String hideEmail(String email) {
        // With a five-character local part, i is 5 and min(3, 5) is 3, so three characters are
        // kept before "***" and everything from "@" onward. With a two-character local part,
        // min(3, 2) is 2, so both are kept.
        int i = email.indexOf("@");
        return email.substring(0, Math.min(3, i)) + "***" + email.substring(i);
    }

    private static boolean isEmail(CharSequence email) {
        if (email != null && email.length() > 0) {
            String pattern = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
            return Pattern.matches(pattern, email);
        } else {
            return false;
        }
    }

}
