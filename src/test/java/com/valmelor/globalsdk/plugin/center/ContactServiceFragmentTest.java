/*
 * Drives the user center's contact-service form under Robolectric and checks the report that
 * reaches AccountServer's feedback endpoint. openForm must run first, because it stores the images
 * grid that pick and the assertions read. chooseType picks a row from the type dialog. pick writes
 * a PNG into the cache and hands it back as the result of the activity that the add cell starts.
 * Each test then reads server.issues, where the server keeps every report it decoded.
 */
package com.valmelor.globalsdk.plugin.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import accountserver.AccountServer;

/**
 * Native graphics, since the image cells decode the picked files.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactServiceFragmentTest extends CenterTestBase {

    /**
     * Set by openForm and null before it, so pick and the grid assertions depend on openForm
     * having run.
     */
    private GridView images;

    private void openForm() {
        open();
        click(R.id.start_contact_service);
        images = (GridView) view(R.id.issue_images);
    }

    private void chooseType(int position) {
        click(R.id.select_issue_type);
        // The type list is read from the latest dialog, so this must follow the click directly;
        // the list is the first child of the dialog's content view.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ListView types = (ListView) content.getChildAt(0);
        // The form offers five issue types, so a position passed in must be 0 to 4.
        assertEquals(5, types.getCount());
        types.performItemClick(null, position, position);
        settle();
    }

    /**
     * Taps the add cell and returns a picture, as the picker does.
     */
    private void pick(int color) throws IOException {
        // The name carries the grid's current count, so each pick in a test writes its own file:
        // with only the add cell shown the first pick writes picked1.png, and the next writes
        // picked2.png.
        File file = new File(activity.getCacheDir(), "picked" + images.getCount() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The add cell is the grid's last item. Once four images fill the grid there is no add
        // cell left, so a test calls pick at most four times.
        int add = images.getCount() - 1;
        images.performItemClick(null, add, add);
        // receiveResult matches the answer to the intent the fragment started for a result, so the
        // request must be taken from the activity's started queue first.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    @Test
    public void sendsTheReportWithItsImages() throws IOException {
        openForm();
        assertEquals("Game", text(R.id.current_app_name));
        // The server stores one more than the list position, so position 2 is sent as type 3.
        chooseType(2);
        assertEquals("Bug", text(R.id.select_issue_type));
        type(R.id.issue_edit, "The shop does not open");
        pick(Color.RED);
        pick(Color.BLUE);
        // Two picked images plus the add cell make three cells.
        assertEquals(3, images.getCount());
        click(R.id.submit_issue);
        // The report reaches the server asynchronously, so the test waits for server.issues to
        // fill before it reads the report.
        await(() -> !server.issues.isEmpty());
        settle();
        AccountServer.Issue issue = server.issues.get(0);
        assertEquals(3, issue.type);
        assertEquals("The shop does not open", issue.text);
        assertEquals(2, issue.images.size());
        assertEquals("Submitted", toast());
        assertEquals("User center", title());
    }

    @Test
    public void holdsFourImagesAtMostAndDeletesOne() throws IOException {
        openForm();
        // Four pictures fill the grid. The count stays 4 because the add cell makes way for the
        // fourth image.
        for (int i = 0; i < 4; i++) {
            pick(Color.GREEN);
        }
        assertEquals(4, images.getCount());
        assertEquals(IssueImagesAdapter.ITEM_TYPE_IMAGE, images.getAdapter().getItemViewType(3));
        // getView with no view to reuse builds a fresh cell for position 1, and that cell's delete
        // button is clicked.
        images.getAdapter().getView(1, null, images).findViewById(R.id.image_del).performClick();
        assertEquals(4, images.getCount());
        // After the delete, three images and the returning add cell still make four cells, with
        // the add cell back at position 3.
        assertEquals(IssueImagesAdapter.ITEM_TYPE_ADD, images.getAdapter().getItemViewType(3));
    }

    @Test
    public void asksForTypeAndTextThenSendsWithoutImages() {
        openForm();
        // The request count taken here shows that both refused submits below are stopped before
        // any request is sent.
        int asked = server.requests.size();
        click(R.id.submit_issue);
        assertEquals("Please choose the issue type", toast());
        chooseType(0);
        click(R.id.submit_issue);
        assertEquals("Please describe the issue", toast());
        assertEquals(asked, server.requests.size());
        type(R.id.issue_edit, "Where is my gift?");
        click(R.id.submit_issue);
        // Position 0 is stored as type 1, and a report without pictures carries no images[] parts.
        assertEquals(1, server.issues.get(0).type);
        assertEquals("Where is my gift?", server.issues.get(0).text);
        assertTrue(server.issues.get(0).images.isEmpty());
    }
}
