package com.sohu.sohuipc.host;

import android.app.Activity;
import android.view.View;

import com.sohu.sohuipc.R;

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
        View picture = activity.findViewById(R.id.welcome_nav_loading_image);
        Host.waitFor(() -> Screen.showsPicture(picture, R.drawable.navigation_logo));
        Screen.show(activity, "1-splash");
        for (int step = 2; step <= 4 && (activity = Host.next()) != null; step++) {
            Host.idle(1500);
            Screen.show(activity, step + "-" + activity.getClass().getSimpleName());
        }
    }
}
