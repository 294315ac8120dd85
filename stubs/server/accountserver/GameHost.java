/*
 * Stand-in for the game app that hosts the plug-in, run under Robolectric: the part it plays
 * before it opens the user center (its account server, its main activity, its login).
 */
package accountserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.valmelor.globalsdk.internal.api.RetrofitX;
import com.valmelor.globalsdk.plugin.base.PluginCaches;
import com.valmelor.globalsdk.plugin.base.PluginHostCompat;
import com.valmelor.globalsdk.plugin.base.UserProfile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

public class GameHost {

    private static AccountServer sServer;

    /**
     * The account server of this run, started once; the SDK is pointed at it.
     */
    public static AccountServer server() throws IOException {
        if (sServer == null) {
            sServer = AccountServer.start();
            System.setProperty(RetrofitX.KEY_BASE_URL, sServer.url());
        }
        return sServer;
    }

    /**
     * Starts the host's main activity, the package's launch activity, and hands it to the plug-in.
     */
    public static Activity launch() throws PackageManager.NameNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName main = new ComponentName(app, MainActivity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PluginHostCompat.init(activity, activity);
        return activity;
    }

    /**
     * What the host's login leaves for its plug-ins: the account's profile in the caches.
     */
    public static UserProfile login(String uid, String session, String account) {
        UserProfile profile = new UserProfile(uid, session, account);
        PluginCaches.getInstance().put(PluginCaches.USER_PROFILE, profile);
        return profile;
    }

    public static class MainActivity extends Activity {
    }
}
