/*
 * Runs LauncherActivity against local HTTP servers and checks what it writes into the static
 * fields of AppConfig and AdActivity, then that it opens MainActivity. splash resets those fields,
 * points the client at the server, runs the screen until it finishes and stops the server. store
 * chooses which config the launcher asks for. Each rule is checked twice, once per stored key,
 * against the same config served under both names.
 */
package cherry.video.edit.tone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cherry.video.edit.tone.TestSupport;
import cherry.video.edit.tone.ad.AdActivity;
import cherry.video.edit.tone.ad.AppConfig;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import l.f.i.p;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A first start stores the app config's ids and name, keeps ads on and opens MainActivity. */
    @Test
    public void firstStartStoresTheAppConfigAndOpensMain() throws Exception {
        // The config served here is the project's stubs/configserver/config.json.
        splash(TestSupport.startServer(Files.readString(Paths.get("stubs/configserver/config.json"))));
        // The stored key, the splash id and the ad flag must match what that config gives.
        assertEquals("cherry_video", AppConfig.getConfigKey());
        assertEquals("887000001", AppConfig.getSplashCodeId());
        assertFalse(AppConfig.hideAd);
    }

    /** Each rule of the config, through the app config (no key stored) and the ad config (key "ad" stored). */
    @Test
    public void configRules() throws Exception {
        // Each case gives the served config, then the expected hideAd, adMode and ad interval in
        // ms.
        rule("{'code':200,'closeAd':1,'vacation':3,'obj':{'status':'1','vivo':'1.0','baidu':'5'}}", true, 3, 300_000);
        rule("{'code':200,'closeAd':0,'obj':{'status':'1','vivo':'1.1','meizu':'1'}}", false, 1, 60_000);
        rule("{'code':200,'closeAd':-1,'obj':{'status':'1','vivo':'1.1','meizu':'2','baidu':'x'}}", true, 2, 60_000);
        // A config without obj leaves adMode at 0.
        rule("{'code':200,'closeAd':1,'vacation':3}", true, 0, 60_000);
        // Code 500 leaves adMode at 0, yet hideAd still becomes true.
        rule("{'code':500,'closeAd':1,'vacation':3,'obj':{'vivo':'1.0','meizu':'2','baidu':'5'}}", true, 0, 60_000);
        // With status '0' the outcome depends on the key: no key keeps ads on, while "ad" hides
        // them.
        String status0 = "{'code':200,'closeAd':0,'vacation':2,'obj':{'status':'0','vivo':'1.1'}}";
        store(null);
        splash(server(status0));
        assertState(false, 0, 60_000);
        store("ad");
        splash(server(status0));
        assertState(true, 0, 60_000);
    }

    /** A server that answers HTTP 500 is asked three times, then the splash still opens MainActivity. */
    @Test
    public void retriesTwiceThenGoesOn() throws Exception {
        for (String key : new String[] {null, "ad"}) {
            AtomicInteger requests = new AtomicInteger();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                requests.incrementAndGet();
                // A length of -1 sends the 500 response with no body.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            server.start();
            store(key);
            splash(server);
            // Three requests means the first one plus two retries.
            assertEquals(3, requests.get());
        }
    }

    private HttpServer server(String config) throws Exception {
        // The same config is served under both names, so either key reads it.
        return TestSupport.startServer("{'configs':{'ad':" + config + ",'cherry.video.edit.tone':" + config + "}}");
    }

    private void rule(String config, boolean hide, int mode, long interval) throws Exception {
        for (String key : new String[] {null, "ad"}) {
            store(key);
            splash(server(config));
            assertState(hide, mode, interval);
        }
    }

    private void assertState(boolean hide, int mode, long interval) {
        assertEquals(hide, AppConfig.hideAd);
        assertEquals(mode, AppConfig.adMode);
        assertEquals(interval, AdActivity.adIntervalMillis);
    }

    /** No key stored asks the app config, a stored key (with a stored vivo id) the ad config. */
    private static void store(String key) {
        AppConfig.setAppName(key);
        AppConfig.setVivoId("9");
    }

    /** Runs the splash as StartActivity opens it until it has opened MainActivity. */
    private void splash(HttpServer server) throws Exception {
        // Resets the fields to the defaults the checks compare with, so a value left by an earlier
        // run can't pass.
        AppConfig.hideAd = false;
        AppConfig.adMode = 0;
        AdActivity.adIntervalMillis = 60_000;
        // The launcher reads its config from this base URL.
        p.init("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class, new Intent(app, LauncherActivity.class)).setup().get();
            TestSupport.idleUntil(splash::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
