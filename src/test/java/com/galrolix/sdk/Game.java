/*
 * Starts the SDK afresh for each test and collects what it sends. start clears every listed
 * singleton's mInstance and the AdManager init flags by reflection, and zeroes
 * MobileAds.paidValueMicros. It then writes the Remote Config and the product list to temp files
 * named by system properties, builds an activity and inits SdkBridge. Helpers seed preferences
 * before a start, backdate AdManager's appOpenTime after it, and read received messages by name or
 * Robolectric logs by tag.
 */
package com.galrolix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/** The game's side in the tests: it starts the bridge afresh and records what reaches it. */
final class Game {
    /**
     * Ad unit id that loads; the tests use "not-a-unit" where a load must fail.
     */
    static final String UNIT = "ca-app-pub-1111/2222";
    /**
     * One product, coins_100, priced 990000 micros (0.99) in USD, written out again on every
     * start.
     */
    static final String PRODUCTS = "[{\"productId\": \"coins_100\", \"price_amount_micros\": 990000, \"price_currency_code\": \"USD\"}]";

    /**
     * Each message the bridge sends, parsed into a JSON object with "name" and "data" fields.
     */
    final List<JsonObject> messages = new ArrayList<>();
    Activity activity;

    /** Resets the bridge's singletons, then starts it as the game does, with this Remote Config. */
    static Game start(String remoteConfig) throws Exception {
        // Every class is reset so that getInstance builds it anew; without this, state from an
        // earlier test would carry into the next one.
        for (Class<?> type : new Class<?>[]{SdkBridge.class, AdManager.class, FirebaseManager.class,
                GoogleBillingManager.class, FacebookManager.class, EventManager.class}) {
            set(type, null, "mInstance", null);
        }
        ((AtomicBoolean) get(AdManager.class, null, "isMobileAdsInitializeCalled")).set(false);
        ((AtomicBoolean) get(AdManager.class, null, "isMobileAdsInitialized")).set(false);
        // The paid-event test sets this value, and zeroing it keeps it out of later starts.
        MobileAds.paidValueMicros = 0;
        // Both properties hold the path of a temp file, not the JSON itself; a test can point
        // billing.products at a missing path to make the product query fail.
        System.setProperty("remote.config", file(remoteConfig));
        System.setProperty("billing.products", file(PRODUCTS));

        Game game = new Game();
        game.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The sender parses each message as a JSON object, so a message that is not one would
        // throw here.
        SdkBridge.getInstance().init(game.activity, message -> game.messages.add(JsonParser.parseString(message).getAsJsonObject()));
        // Drains the main looper so the work init posted has run before start returns.
        game.idle();
        return game;
    }

    /**
     * Writes the content to a temp file that is deleted when the JVM exits, and returns its path
     * as a string.
     */
    static String file(String content) throws IOException {
        Path path = Files.createTempFile("game", ".json");
        path.toFile().deleteOnExit();
        return Files.writeString(path, content).toString();
    }

    /** Stores a value in the preferences as AdManager writes them, before it starts. */
    static void saved(String key, Object value) {
        // Dates are serialised with Gson in the LONG date and time style; commit writes
        // synchronously, so the value is stored before a following start reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(key, new GsonBuilder().setDateFormat(DateFormat.LONG, DateFormat.LONG).create().toJson(value)).commit();
    }

    /**
     * Based on wall-clock time, so it agrees with new Date() in the code under test.
     */
    static Date secondsAgo(long seconds) {
        return new Date(System.currentTimeMillis() - seconds * 1000);
    }

    /** Moves the app's start back, past the launch delays. */
    static void openedSecondsAgo(long seconds) throws Exception {
        set(AdManager.class, AdManager.getInstance(), "appOpenTime", secondsAgo(seconds));
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The data of each message with this name, as JSON text. */
    List<String> data(String name) {
        return messages.stream().filter(m -> m.get("name").getAsString().equals(name))
                .map(m -> m.get("data").toString()).collect(Collectors.toList());
    }

    /**
     * Message text of each Robolectric log entry under the tag, in the order logged.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * True if any message under the tag contains the part as a substring.
     */
    static boolean logged(String tag, String part) {
        return logs(tag).stream().anyMatch(msg -> msg.contains(part));
    }

    /**
     * Reads a declared field, private ones included; target is null for a static field.
     */
    private static Object get(Class<?> type, Object target, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Writes a declared field, private ones included; target is null for a static field.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
