import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galrolix.sdk.FirebaseManager;
import com.galrolix.sdk.SdkBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

/**
 * The example: it plays the Unity game's part, which is not rebuilt. It starts the bridge with a
 * sender that prints each message, hands over the launch intent (with -Dlink as its deep link),
 * then makes the calls in -Dcalls: separated by ";", each a public static SdkBridge method's
 * name and its arguments separated by spaces, the last argument taking the rest of the call.
 * It prints each activity that a call starts, and answers one started for a result (the Facebook
 * login screen, which is not rebuilt): OK with -Dfacebook.user as the user id, else cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    @Test
    public void run() throws Exception {
        String link = System.getProperty("link");
        // Without -Dlink the activity starts from a plain intent with no data, so checkDeepLink
        // gets no link.
        Intent intent = link != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(link)) : new Intent();
        Activity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // The game's own manifest gives its version name; this host's has none, so it sets one.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.0";

        SdkBridge.getInstance().init(activity, message -> System.out.println("message: " + message));
        FirebaseManager.getInstance().checkDeepLink(activity.getIntent());
        // Robolectric's main looper runs nothing posted to it until idled; this runs what init and
        // checkDeepLink posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Ads are blocked for the first whole second after start.
        Thread.sleep(1100);

        // An unset -Dcalls splits to one empty call, and "a;;b" gives an empty one too; both are
        // skipped below.
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split(" ", 2);
            if (words[0].isEmpty()) {
                continue;
            }
            String rest = words.length > 1 ? words[1].trim() : "";
            // The word count picks the overload: "showRewardedAds shop" has one word, so the
            // one-parameter method wins over the one without.
            Method method = find(words[0], rest.isEmpty() ? 0 : rest.split(" +").length);
            Class<?>[] types = method.getParameterTypes();
            // The limit leaves the rest in the last value: with two parameters, "level_up {"a":
            // 1}" gives "level_up" and "{"a": 1}".
            String[] values = types.length == 0 ? new String[0] : rest.split(" +", types.length);
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Only int parameters are parsed, and a non-number throws; every other parameter
                // gets the word as a string.
                args[i] = types[i] == int.class ? (Object) Integer.parseInt(values[i]) : values[i];
            }
            System.out.println("call: " + words[0] + Arrays.toString(values));
            // The engine calls from its own thread, not Android's UI thread.
            FutureTask<Object> task = new FutureTask<>(() -> method.invoke(null, args));
            new Thread(task).start();
            // get waits for the call, so calls run one at a time in their order, and an exception
            // from one ends the run.
            Object result = task.get();
            if (method.getReturnType() != void.class) {
                System.out.println("returns: " + result);
            }
            // Activities are started from posted work, so the looper runs before they are looked
            // at.
            shadowOf(Looper.getMainLooper()).idle();
            // A plain start carries a negative request code and is only printed; only one started
            // for a result gets an answer.
            for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                System.out.println("started: " + started.intent.toUri(0));
                if (started.requestCode >= 0) {
                    String user = System.getProperty("facebook.user");
                    shadowOf(activity).receiveResult(started.intent,
                            user != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                            user != null ? new Intent().putExtra("user_id", user) : null);
                    // Runs what the answer posted before the next started activity is taken.
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
    }

    /** The game's activity: it hands its results to the bridge. */
    public static class GameActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Without this hand-over a Facebook login's answer never reaches the bridge.
            SdkBridge.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            SdkBridge.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** The public static SdkBridge method of that name with the most parameters the words can fill. */
    private static Method find(String name, int words) {
        Method found = null;
        // getMethods lists public methods only; the static check keeps out instance ones such as
        // onActivityResult. With equal parameter counts the first seen stays, in no fixed order.
        for (Method method : SdkBridge.class.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() <= words
                    && (found == null || method.getParameterCount() > found.getParameterCount())) {
                found = method;
            }
        }
        // Also thrown when every overload needs more parameters than there are words.
        if (found == null) {
            throw new IllegalArgumentException("No SdkBridge call " + name + " with " + words + " arguments");
        }
        return found;
    }
}
