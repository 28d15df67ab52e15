/*
 * Drives the app under Robolectric. It starts server.StandInServer, registers the startup
 * provider, then walks up to five screens. Each activity is built, its main looper runs for five
 * simulated seconds, and the next started intent is followed. Each screen reached is logged with
 * its visible texts and drawn into a PNG.
 */
package asav.roomtemprature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test suite): launches SplashScreen as the launcher does,
 * lets the app's own navigation run, prints each screen it reaches with its visible texts and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started first, so it is listening before any activity is built.
        server.StandInServer.startShared();
        // The app's InitializationProvider starts WorkManager at app start; Robolectric creates no provider itself.
        Robolectric.setupContentProvider(InitializationProvider.class, "asav.roomtemprature.androidx-startup");
        // The screens.dir system property chooses the output folder; mkdirs does nothing when the
        // folder already exists.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("asav.roomtemprature", SplashScreen.class.getName());
        Class<? extends Activity> cls = SplashScreen.class;
        Activity shown = null;
        // The loop stops after five screens, or as soon as a screen starts no other activity;
        // shown then holds the last screen.
        for (int step = 1; step <= 5 && intent != null; step++) {
            // setup runs create, start, resume and visible, so the view tree is attached and laid
            // out before it is drawn.
            shown = Robolectric.buildActivity(cls, intent).setup().get();
            // With the looper paused, posted and delayed tasks run only when the clock is advanced
            // here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            report(step, shown, dir);
            // getNextStartedActivity consumes the recorded intent, so each intent is followed
            // once; null means the screen started nothing.
            intent = shadowOf(shown).getNextStartedActivity();
            if (intent != null) {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            }
        }
        System.out.println("Showing: " + shown.getClass().getName());
    }

    private static void report(int step, Activity activity, File dir) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + step + ": " + activity.getClass().getName());
        printTexts(root);
        // A view that was never laid out reports a size of 0, and createBitmap rejects 0, so each
        // side is kept at least 1.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + png.getPath());
    }

    private static void printTexts(View view) {
        // isShown checks the view and its ancestors, so hidden subtrees are skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
