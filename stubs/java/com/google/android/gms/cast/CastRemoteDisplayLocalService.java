// Stand-in for Google Play services' CastRemoteDisplayLocalService: only what the committed zzy.java needs, the
// notification settings and the static access$4900 that stores them on the service (cast itself is not rebuilt); own
// code written from this app's calls.
package com.google.android.gms.cast;

public class CastRemoteDisplayLocalService {
    private NotificationSettings notificationSettings;

    public static final class NotificationSettings {
    }

    static void access$4900(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        service.notificationSettings = settings;
    }
}
