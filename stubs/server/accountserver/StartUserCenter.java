/*
 * The start, run by `mvn -q test -Dtest=StartUserCenter`: the host's part under Robolectric. It
 * starts the account-server stand-in with one account and three unread messages, logs that account
 * in as the game does, opens UserCenterActivity, prints what the screen shows and saves a picture.
 */
package accountserver;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valmelor.globalsdk.plugin.base.UserProfile;
import com.valmelor.globalsdk.plugin.center.R;
import com.valmelor.globalsdk.plugin.center.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartUserCenter {

    private static final int[] SHOWN = {R.id.suggest_bind_email_content, R.id.start_bind_email, R.id.email_badge,
            R.id.start_messages, R.id.message_badge, R.id.start_alter_pwd, R.id.start_contact_service,
            R.id.bind_facebook, R.id.switch_account};

    @Test
    public void start() throws Exception {
        AccountServer server = GameHost.server();
        String session = server.addAccount("1001", "player1", "secret1");
        for (int i = 1; i <= 3; i++) {
            server.addMessage("1001", 2, "Welcome " + i, "Message number " + i, 1_700_000_000L + i);
        }
        GameHost.launch();
        UserProfile profile = GameHost.login("1001", session, "player1");
        profile.setUnread(server.account("1001").messages.size());

        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.center_title)).getText());
        System.out.println("Logged account: " + ((TextView) activity.findViewById(R.id.current_logged_account)).getText());
        for (int id : SHOWN) {
            View view = activity.findViewById(id);
            System.out.println("  " + activity.getResources().getResourceEntryName(id) + ": "
                    + (view.isShown() ? "shown" : "hidden")
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/user-center.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png);
    }
}
