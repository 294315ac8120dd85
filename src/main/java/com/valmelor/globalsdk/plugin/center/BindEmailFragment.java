/*
 * Lets a signed-in user bind an email address to the account by requesting a code for a typed
 * address and then submitting the address with that code. Both requests carry the uid and token of
 * the profile cached under "USER_PROFILE". A 60-second countdown, cancelled in onDestroy, keeps
 * the code button disabled after a successful send. On success the address is stored in the cached
 * profile and the account repository, and the host navigates back.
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

public class BindEmailFragment extends CenterParasiticalFragment {

    private EditText mEmailEdit;
    private EditText mVerificationCodeEdit;
    private TextView mGetVerificationCode;
    private LoadingButton mBindButton;

    /**
     * Null until the first successful code request and again after onDestroy.
     */
    private CountDownTimer mCountDownTimer;

    public static BindEmailFragment newInstance() {
        // An arguments bundle is set even though it is empty, so getArguments() returns a bundle
        // rather than null.
        Bundle args = new Bundle();
        BindEmailFragment fragment = new BindEmailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_email, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UserProfile profile = (UserProfile) PluginCaches.getInstance().get("USER_PROFILE");
        TextView account = view.findViewById(R.id.current_logged_account);
        account.setText(getString(R.string.fmt_logged_account, profile.getAccount()));

        mEmailEdit = view.findViewById(R.id.email_edit_center);
        mVerificationCodeEdit = view.findViewById(R.id.verification_code_edit_center);
        mGetVerificationCode = view.findViewById(R.id.get_verification_code_center);
        mBindButton = view.findViewById(R.id.bind);
        // The button's label comes from code, replacing whatever text the layout defines.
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
                bindEmail();
            }
        });

        View userAgreed = view.findViewById(R.id.user_agreed);
        userAgreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse("https://www.sdk-vendor.example/Privacy/os.html"));
                // NEW_TASK lets the view intent start from a context that may not be an activity;
                // requireContext() throws if the fragment is detached.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                requireContext().startActivity(it);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onAttach has already stored the host owner by this point, so setting the title here is
        // safe.
        getHostOwner().setTitle(getString(R.string.title_bind_email));
    }

    @Override
    public void onDestroy() {
        // Cancelling stops timer callbacks that would otherwise update this fragment's views after
        // it is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
        super.onDestroy();
    }

    private void getVerificationCode() {
        // Only emptiness is checked here; the pattern check waits until bindEmail, so a code can
        // be requested for a malformed address.
        String email = mEmailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getContext(), getString(R.string.hint_input_email_center), Toast.LENGTH_SHORT).show();
            return;
        }

        // Disabled before the request to stop duplicate sends; onFailed or the countdown's
        // onFinish enables it again.
        mGetVerificationCode.setEnabled(false);
        UserProfile profile = (UserProfile) PluginCaches.getInstance().get("USER_PROFILE");
        // Unlike the alter screen, this request sends the typed address, along with a numeric
        // argument and the profile's uid and token.
        Call<ApiResponse<Void>> call = ApiServer.service()
                .sendEmailVerifyCode(
                        email, 1, profile.getUid(), profile.getToken()
                );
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
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 59,999 ms shows as 59 seconds.
                long sec = millisUntilFinished / 1000;
                mGetVerificationCode.setText(getString(R.string.count_down_login_center, sec));
            }

            @Override
            public void onFinish() {
                // On the success path, this is the only place the code button comes back.
                mGetVerificationCode.setEnabled(true);
                mGetVerificationCode.setText(R.string.get_verification_code_center);
            }
        };
        mCountDownTimer.start();
    }

    private void bindEmail() {
        // The checks run code, empty email, then email pattern. Any failure shows one toast and
        // returns before loading starts.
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

        // Cleared only by onFailed; success navigates away instead of resetting the button.
        mBindButton.showLoading();

        UserProfile profile = (UserProfile) PluginCaches.getInstance().get("USER_PROFILE");
        Call<ApiResponse<Void>> call = ApiServer.service()
                .bindEmail(email, code, profile.getUid(), profile.getToken());
        superviseCall(call);
        call.enqueue(new RequestCallback<Void>() {
            @Override
            protected void onSucceed(Void data) {
                Toast.makeText(getContext(), getString(R.string.bind_email_succeed), Toast.LENGTH_SHORT).show();
                // The cached profile is updated so later reads of "USER_PROFILE" see the bound
                // address, and the repository entry for the same uid is updated to match.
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

    private static boolean isEmail(CharSequence email) {
        if (email != null && email.length() > 0) {
            String pattern = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
            return Pattern.matches(pattern, email);
        } else {
            return false;
        }
    }


}
