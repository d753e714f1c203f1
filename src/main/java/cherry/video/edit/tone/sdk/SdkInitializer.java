package cherry.video.edit.tone.sdk;

import android.app.Application;

import cherry.video.edit.tone.R;

import l.f.i.p;

/**
 * Points the HTTP client at the config server named by R.string.server_url.
 */
public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void init(Application app) {
        p.init(app.getString(R.string.server_url));
    }
}
