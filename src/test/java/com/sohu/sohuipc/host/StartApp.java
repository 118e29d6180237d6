package com.sohu.sohuipc.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
        Activity activity = Host.launch();
        Screen.show(activity, "1-splash");
        for (int step = 2; step <= 4 && (activity = Host.next()) != null; step++) {
            Host.idle(1500);
            Screen.show(activity, step + "-" + activity.getClass().getSimpleName());
        }
    }
}
