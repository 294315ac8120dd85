/*
 * Checks how RequestCallback turns the answers of a Retrofit call to AccountServer into onSucceed
 * or onFailed. Each outcome is appended to reports as text, so a test compares the whole list of
 * outcomes at once.
 */
package com.valmelor.globalsdk.plugin.center;

import static org.junit.Assert.assertEquals;

import com.valmelor.globalsdk.internal.api.ApiResponse;
import com.valmelor.globalsdk.internal.api.RequestCallback;
import com.valmelor.globalsdk.plugin.center.internal.ApiServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RequestCallbackTest extends CenterTestBase {

    /**
     * JUnit makes a new test instance for each test, so each test starts with an empty list.
     */
    private final List<String> reports = new ArrayList<>();

    private void enqueue(Call<ApiResponse<Void>> call) {
        call.enqueue(new RequestCallback<Void>() {
            @Override
            protected void onSucceed(Void data) {
                reports.add("succeed");
            }

            @Override
            protected void onFailed(String message) {
                reports.add("failed: " + message);
            }
        });
    }

    @Test
    public void aFailureAnswerGivesTheServersMessage() {
        // The session "stale" never matches the account's session, so the server answers code 400
        // with "Please log in again", and onFailed receives that message.
        enqueue(ApiServer.service().readMessage("1", UID, "stale"));
        settle();
        assertEquals(List.of("failed: Please log in again"), reports);
    }

    @Test
    public void aCancelledCallReportsNothing() {
        String id = server.addMessage(UID, 2, "Hello", "Hello there", 1L).id;
        Call<ApiResponse<Void>> call = ApiServer.service().readMessage(id, UID, profile.getToken());
        enqueue(call);
        // The call is cancelled right after it is enqueued, before settle, and neither callback
        // adds anything.
        call.cancel();
        settle();
        assertEquals(List.of(), reports);
    }
}
