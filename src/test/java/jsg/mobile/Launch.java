/*
 * Runs the app once outside the test suite so it can be looked at. It starts both HTTP servers at
 * fixed ports and launches the manifest's launcher activity. It then gives the app about five
 * seconds of looper turns, draws the window into a PNG and prints the UI mode reached. Nothing is
 * asserted, and the servers keep running until the JVM ends.
 */
package jsg.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jsg.mobile.core.App;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.stubs.DistanceMatrixServer;
import jsg.mobile.stubs.SyncServer;

/**
 * The start of the program on this machine (Robolectric is the app's host here; not a test, so
 * `mvn test` leaves it out): launches the manifest's launcher activity, lets it run its own start,
 * writes its window to target/screen.png and prints the UI mode it reached.
 * Run: mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch
{
    @Test
    public void start() throws Exception
    {
        // The stand-ins of the sync server (with its demo data) and of the distance service, on
        // this machine's loopback address at the ports of the default settings.
        SyncServer.start(8080, new File(SyncServer.DATA));
        // Fixed ports, unlike AppTest's free ones, so the app's default settings reach these
        // servers unchanged.
        DistanceMatrixServer.start(8090);

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();

        // The app posts its steps to the main looper, partly from its own threads.
        for (int i = 0; i < 50; i++)
        {
            // 50 rounds of idle plus a 100 ms sleep, about five seconds, give posts from the app's
            // threads time to arrive; the idle after the loop runs what came in during the last
            // sleep.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // Width and height are those that layout gave the decor view; the qualifiers make the
        // screen 360 × 640 dp at xhdpi, 720 × 1280 px. NATIVE graphics mode makes draw paint real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png))
        {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The printed mode is null when no screen has been staged.
        UIStage stage = App.getControler().getCurrentUIStage();
        System.out.println("UI mode: " + (stage == null ? null : stage.getMode()) + ", screen: " + png.getAbsolutePath());
    }
}
