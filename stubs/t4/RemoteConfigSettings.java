// Stand-in (stubs/) for Firebase Remote Config's settings: d sets the minimum fetch interval in
// seconds and c builds. The stand-in fetches whenever asked.
package t4;

public class RemoteConfigSettings {
    private final long minimumFetchIntervalInSeconds;

    private RemoteConfigSettings(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalInSeconds = 43200L;

        public Builder d(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public RemoteConfigSettings c() {
            return new RemoteConfigSettings(minimumFetchIntervalInSeconds);
        }
    }
}
