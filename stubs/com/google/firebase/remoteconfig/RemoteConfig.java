// Stand-in (stubs/) for Firebase Remote Config: the config service is not rebuilt. A fetch reads
// the key/values of the JSON object in the file that the system property remote.config names
// (none when it is unset), activates them, reports whether they changed, and tells the update
// listeners which keys changed. A file that can't be read fails the fetch.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    private final Map<String, RemoteConfigValue> active = new HashMap<>();
    private final List<ConfigUpdateListener> listeners = new ArrayList<>();
    private RemoteConfigSettings settings;

    public static RemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(RemoteConfigSettings settings) {
        this.settings = settings;
        return Task.done(null);
    }

    public Task<Boolean> fetchAndActivate() {
        Map<String, RemoteConfigValue> fetched = new HashMap<>();
        String file = System.getProperty("remote.config");
        if (file != null) {
            try (Reader reader = Files.newBufferedReader(Paths.get(file))) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    fetched.put(entry.getKey(), new RemoteConfigValue(entry.getValue().getAsString()));
                }
            } catch (IOException | RuntimeException e) {
                RemoteConfigException error = new RemoteConfigException("Cannot read " + file + ": " + e.getMessage(), 1);
                for (ConfigUpdateListener listener : new ArrayList<>(listeners)) {
                    listener.onError(error);
                }
                return Task.failed(error);
            }
        }

        Set<String> changed = new HashSet<>();
        Set<String> keys = new HashSet<>(active.keySet());
        keys.addAll(fetched.keySet());
        for (String key : keys) {
            if (!Objects.equals(active.get(key), fetched.get(key))) {
                changed.add(key);
            }
        }
        active.clear();
        active.putAll(fetched);
        if (!changed.isEmpty()) {
            for (ConfigUpdateListener listener : new ArrayList<>(listeners)) {
                listener.onUpdate(new ConfigUpdate(changed));
            }
        }
        return Task.done(!changed.isEmpty());
    }

    /**
     * Activates nothing and reports false; Firebase activates the last fetched config.
     */
    public Task<Boolean> activate() {
        return Task.done(false);
    }

    public void addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
    }

    public Map<String, RemoteConfigValue> getAll() {
        return new HashMap<>(active);
    }
}
