package com.caltatix.affairs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.caltatix.affairs.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here: the backend stand-in on a free loopback port, MyApplication.API_URL
 * set to it, the launcher activity the manifest names, then a PNG of the screen it reaches in
 * &lt;build dir&gt;/screens/start.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            MyApplication.API_URL = "http://127.0.0.1:" + server.getPort() + "/";
            AppHost host = new AppHost();
            Activity shown = host.start(host.launchIntent());
            assertNotNull(shown);
            View root = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // <build dir>/test-classes/com/caltatix/affairs/StartApp.class -> <build dir>/screens
            File self = new File(StartApp.class.getResource("StartApp.class").toURI());
            File out = new File(self.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile(), "screens/start.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
            }
            System.out.println("StartApp: " + shown.getClass().getSimpleName() + " -> " + out);
        } finally {
            server.stop();
        }
    }
}
