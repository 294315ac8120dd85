/*
 * Builds a customer-service issue form and sends it to the server as a multipart form. The user
 * picks an issue type from a dialog, types text and attaches gallery images through
 * IssueImagesAdapter. On submit, the text is encoded and packed with the issue type and the cached
 * user's id and session token into one encrypted "data" part. Without images the form is sent at
 * once; with images they are first compressed on an IO thread and added as "images[]" parts back
 * on the UI thread. Compressed files are kept in mCompressTempFiles until onDestroy deletes them.
 * Success shows a toast and goes back, and failure ends the button's loading state.
 */
package com.valmelor.globalsdk.plugin.center;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmelor.globalsdk.internal.api.ApiResponse;
import com.valmelor.globalsdk.internal.api.RequestCallback;
import com.valmelor.globalsdk.plugin.base.PluginCaches;
import com.valmelor.globalsdk.plugin.base.PluginHostCompat;
import com.valmelor.globalsdk.plugin.base.UserProfile;
import com.valmelor.globalsdk.plugin.base.widget.LoadingButton;
import com.valmelor.globalsdk.plugin.center.internal.ApiServer;
import com.valmelor.globalsdk.plugin.center.luban.Luban;
import com.valmelor.globalsdk.util.Logger;
import com.valmelor.globalsdk.util.ThreadExecutor;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ContactServiceFragment extends CenterParasiticalFragment {

    private static final String TAG = "ContactServiceFragment";

    private static final String PERM_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final int RC_PICK = 233;
    private static final int RC_PERM = 234;

    private TextView mAppName;
    private TextView mSelectedIssueTypeView;
    private EditText mIssueContentEdit;
    private GridView mIssueImages;
    private LoadingButton mSubmit;

    private IssueImagesAdapter mIssueImagesAdapter;

    /**
     * Server-side issue type: 0 means nothing chosen yet, otherwise the dialog index plus one.
     */
    private int mSelectedIssueType;

    /**
     * Compressed copies made for uploads; they outlive the request that used them and are deleted
     * in onDestroy.
     */
    private List<File> mCompressTempFiles = new ArrayList<>();

    public static ContactServiceFragment newInstance() {
        Bundle args = new Bundle();
        ContactServiceFragment fragment = new ContactServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_service, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAppName = view.findViewById(R.id.current_app_name);
        mSelectedIssueTypeView = view.findViewById(R.id.select_issue_type);
        mIssueContentEdit = view.findViewById(R.id.issue_edit);
        mIssueImages = view.findViewById(R.id.issue_images);
        mSubmit = view.findViewById(R.id.submit_issue);

        mSubmit.setText(getString(R.string.submit_issue));
        mSelectedIssueTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectIssueTypeDialog dialog = SelectIssueTypeDialog.newInstance();
                dialog.setOnItemSelectedListener(new SelectIssueTypeDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(String value, int index) {
                        mSelectedIssueTypeView.setText(value);
                        // Stored one-based so that 0 can mean no selection in submit; e.g. the
                        // first list entry, index 0, is sent as type 1.
                        mSelectedIssueType = index + 1;
                    }
                });
                dialog.show(getChildFragmentManager(), null);
            }
        });
        mIssueImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add tile opens the picker; image tiles handle their own delete
                // button inside the adapter.
                int type = mIssueImagesAdapter.getItemViewType(position);
                if (type == IssueImagesAdapter.ITEM_TYPE_ADD) {
                    startImagePick();
                }
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getHostOwner().setTitle(getString(R.string.title_contact_service));
        mAppName.setText(getAppName());
        // The adapter is created here, not in onViewCreated, so the grid click listener and
        // onActivityResult rely on this having run first.
        mIssueImagesAdapter = new IssueImagesAdapter();
        mIssueImages.setAdapter(mIssueImagesAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without an intent leaves the image list unchanged.
        if (requestCode == RC_PICK && resultCode == Activity.RESULT_OK && data != null) {
            Uri image = data.getData();
            if (image != null) {
                Logger.d(TAG, "onActivityResult: picked image uri = " + image);
                mIssueImagesAdapter.add(image);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Deletes every compressed temp file gathered by realSubmitWithImage; a failed delete is
        // ignored.
        for (File file : mCompressTempFiles) {
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
        super.onDestroy();
    }

    private void startImagePick() {
        // ACTION_PICK on the external images collection returns the chosen item's content URI in
        // the result intent's data, which onActivityResult reads.
        Intent pickImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickImage, RC_PICK);
    }

    private void submit() {
        // The type is checked first, so a fully empty form shows the issue-type hint rather than
        // the content hint.
        if (mSelectedIssueType == 0) {
            Toast.makeText(getContext(), getString(R.string.please_select_issue_type),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed text is Base64-encoded without padding and then URL-encoded, so characters
        // such as "+" and "/" become "%2B" and "%2F"; if UTF-8 were unsupported, the Base64 text
        // is kept as is.
        String content = Base64.encodeToString(mIssueContentEdit.getText().toString().trim().getBytes(), Base64.NO_PADDING);
        try {
            content = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This tests the encoded string, not the raw text.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), getString(R.string.hint_input_issue_content),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Loading starts before branching; each failure path calls hideLoading, while success
        // leaves it set and goes back.
        mSubmit.showLoading();
        // The adapter's own list is passed on and is read on the IO thread by the compressor.
        List<Uri> imageUris = mIssueImagesAdapter.getSelectedImageUris();
        if (imageUris.isEmpty()) {
            submitWithoutImage(content);
        } else {
            submitWithImage(content, imageUris);
        }
    }

    private void submitWithoutImage(String content) {
        MultipartBody.Builder requestBuilder = createRequestBody(content);
        executeSubmitCall(ApiServer.service().submitIssue(requestBuilder.build()));
    }

    private void submitWithImage(String content, final List<Uri> imageUris) {
        ThreadExecutor.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() returns the compressed files directly, so compression finishes on this
                    // IO thread before anything is sent.
                    final List<File> compressedFiles = Luban.with(getContext())
                            .setTargetDir(createCompressDir())
                            .load(imageUris)
                            .get();
                    for (File f : compressedFiles) {
                        Logger.d(TAG, f.getAbsolutePath());
                    }
                    // Building and enqueuing the request happens back on the UI thread, since it
                    // touches views and fragment state.
                    ThreadExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            realSubmitWithImage(content, compressedFiles);
                        }
                    });
                } catch (IOException e) {
                    // An IOException only ends the loading state; no message is shown.
                    ThreadExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSubmit.hideLoading();
                        }
                    });
                }
            }
        });
    }

    private void realSubmitWithImage(String content, List<File> images) {
        // Recorded before sending, so the files are deleted in onDestroy whatever the request's
        // outcome.
        mCompressTempFiles.addAll(images);
        MultipartBody.Builder requestBuilder = createRequestBody(content);
        for (int i = 0; i < images.size(); i++) {
            File image = images.get(i);
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), image);
            requestBuilder.addFormDataPart("images[]", image.getName(), body);
        }
        executeSubmitCall(ApiServer.service().submitIssue(requestBuilder.build()));
    }

    private void executeSubmitCall(Call<ApiResponse<Void>> submitCall) {
        // Every call is handed to the inherited superviseCall before it is enqueued.
        superviseCall(submitCall);
        submitCall.enqueue(new RequestCallback<Void>() {
            @Override
            protected void onSucceed(Void result) {
                Toast.makeText(getContext(), getString(R.string.submit_issue_succeed),
                        Toast.LENGTH_SHORT)
                        .show();
                // On success the screen is left through the host's back handling; loading is not
                // cleared here.
                getHostOwner().onBackPressed();
            }

            @Override
            protected void onFailed(String message) {
                mSubmit.hideLoading();
            }
        });
    }

    /**
     * Shared by both submit paths: type, content, user id and session token go into one map, which
     * the host encrypts into the single "data" part; callers append image parts afterwards.
     */
    private MultipartBody.Builder createRequestBody(String content) {
        UserProfile profile = PluginCaches.getUserProfile();
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(mSelectedIssueType));
        params.put("content", content);
        params.put("userid", profile.getUid());
        params.put("sessionid", profile.getToken());
        String encryptedParams = PluginHostCompat.encryptParams(params);
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("data", encryptedParams);
    }

    private String createCompressDir() {
        // Uses a "compressed" folder under the app's external cache, creating it when absent; a
        // failed mkdirs is ignored.
        File file = new File(getContext().getExternalCacheDir(), "compressed");
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdirs();
        }
        return file.getPath();
    }

    private String getAppName() {
        // Reads the host application's label through the host context's package manager, falling
        // back to a fixed label when the package is not found.
        Context appContext = PluginHostCompat.getContext();

        try {
            PackageInfo packageInfo = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                CharSequence sequence = packageInfo.applicationInfo
                        .loadLabel(appContext.getPackageManager());
                return sequence.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "未知";
    }
}
