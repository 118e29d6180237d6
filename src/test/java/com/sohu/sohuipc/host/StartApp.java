package com.sohu.sohuipc.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sohu.sohuipc.ui.FirstNavigationActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The start: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Runs the launcher Activity with the program's Application under Robolectric and follows each screen it
 * opens, printing its texts and saving a screenshot under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), FirstNavigationActivityGroup.class);
        Activity activity = Robolectric.buildActivity(FirstNavigationActivityGroup.class, launcher).setup().visible().get();
        Screen.show(activity, "1-splash");
        for (int step = 2; step <= 4; step++) {
            Intent next = null;
            for (int i = 0; i < 50 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Screen.show(activity, step + "-" + type.getSimpleName());
        }
    }
}
