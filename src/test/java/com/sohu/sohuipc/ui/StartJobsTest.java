/*
 * Drives the app's start-up under Robolectric through the Host helpers. Host.launch starts the
 * app, Host.next hands over each Activity the app starts next, and Host.waitFor polls until a
 * condition holds or returns false. The tests go from the splash to login and, on the first run
 * only, to the intro pager. They log in with a picture code and an SMS code and check the stored
 * user, check the messages for wrong codes, and restore a saved user at restart until the server
 * expires its tokens. Server-side state, such as issued codes and account fields, is read from
 * HostApplication.api.
 */
package com.sohu.sohuipc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.database.DbManager;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.host.Screen;
import com.sohu.sohuipc.model.SohuUserModel;
import com.sohu.sohuipc.ui.activity.AppIntroActivity;
import com.sohu.sohuipc.ui.activity.LoginActivity;
import com.sohu.sohuipc.ui.homepage.MainActivity;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.ApiServer;

/** The start (splash, first-run intro), logging in with the codes, keeping the session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobsTest {

    /**
     * Every user row in the app's database; a login should leave exactly one, and an expired
     * session none.
     */
    private static List<SohuUserModel> savedUsers() {
        return DbManager.getInstance(RuntimeEnvironment.getApplication()).getUserModelDao().loadAll();
    }

    /**
     * Native graphics mode makes views draw real pixels, and it is set here for the check on the
     * splash image's picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splashLeadsToLoginThenTheIntroOnTheFirstRunOnly() {
        Activity splash = Host.launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.loading_progressbar).getVisibility());
        View picture = splash.findViewById(R.id.welcome_nav_loading_image);
        // Passes only once the splash image has shown the logo; waitFor returns false if it never
        // does.
        assertTrue(Host.waitFor(() -> Screen.showsPicture(picture, R.drawable.navigation_logo)));
        Activity login = Host.next();
        assertTrue(login instanceof LoginActivity);
        // The splash ends itself as login opens, so it is not left under the login screen.
        assertTrue(splash.isFinishing());

        Host.login(login, ApiServer.DEMO_PHONE);
        // A first login leads to the intro rather than to the home page.
        Activity intro = Host.next();
        assertTrue(intro instanceof AppIntroActivity);
        ViewPager pages = (ViewPager) intro.findViewById(R.id.vp_guide);
        assertEquals(4, pages.getAdapter().getCount());
        // A tap on a page's dot turns to that page.
        ((ViewGroup) intro.findViewById(R.id.ll)).getChildAt(2).performClick();
        // Tapping the third dot (index 2) selects page 2 of the four (indices 0 to 3).
        assertEquals(2, pages.getCurrentItem());
        // Moves to the last page, index 3, before the enter button is tapped.
        pages.setCurrentItem(3);
        intro.findViewById(R.id.btn_enter).performClick();
        assertTrue(Host.next() instanceof MainActivity);

        Host.restart();
        // On the second start neither login nor the intro comes again; the saved session goes
        // straight to home.
        assertTrue(Host.next() instanceof MainActivity);
    }

    @Test
    public void loginWithThePictureAndSmsCodesSavesTheUser() {
        Host.launch();
        Activity login = Host.login(Host.next(), "13912340001");
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        List<SohuUserModel> saved = savedUsers();
        assertEquals(1, saved.size());
        assertEquals("13912340001", saved.get(0).getTelephone());
        // The stored token must equal the one the user SDK holds, and the passport must equal the
        // one the server issued for this phone.
        assertEquals(SohuUserManager.getInstance().getAuthToken(), saved.get(0).getToken());
        assertEquals(HostApplication.api.account("13912340001").optString("passport"), saved.get(0).getPassport());
    }

    @Test
    public void wrongCodesShowTheAppsOwnMessages() {
        Host.launch();
        Activity login = Host.next();
        Host.askForCode(login, "13912340002");
        // Picks whichever of "1000" and "1001" differs from the server's current picture code, so
        // the entry is wrong for any captcha: a captcha of "1000" gets "1001", anything else gets
        // "1000".
        Host.enterPicCode(HostApplication.api.picCaptcha().equals("1000") ? "1001" : "1000");
        assertTrue(Host.waitFor(() -> login.getString(R.string.phone_login_pic_code_error).equals(ShadowToast.getTextOfLatestToast())));
        // The picture-code popup stays open after the error, ready for another try.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // Waits until a new picture has been shown before the right code is entered.
        assertTrue(Host.waitFor(Host::pictureShown));
        Host.enterPicCode(HostApplication.api.picCaptcha());
        // The server holds an SMS code for this phone only after the right picture code has been
        // accepted.
        assertTrue(Host.waitFor(() -> HostApplication.api.smsCode("13912340002") != null));
        // Uses the same choice as for the picture code, so the SMS code entered never matches.
        String wrong = HostApplication.api.smsCode("13912340002").equals("1000") ? "1001" : "1000";
        EditText code = (EditText) login.findViewById(R.id.et_msg_code_input);
        Host.enterSmsCode(login, wrong);
        assertTrue(Host.waitFor(() -> login.getString(R.string.passport_login_40104).equals(ShadowToast.getTextOfLatestToast())));
        // A rejected SMS code empties the field and leaves the user logged out.
        assertEquals("", code.getText().toString());
        assertFalse(SohuUserManager.getInstance().isLogin());
    }

    @Test
    public void theSavedUserIsRestoredAtStartAndAnExpiredOneIsSentToLogin() {
        Host.home(ApiServer.DEMO_PHONE);
        // The server's count of token logins for this account before the restart; restoring the
        // user must raise it.
        int refreshes = HostApplication.api.account(ApiServer.DEMO_PHONE).optInt("_token_logins");
        Host.restart();
        Activity main = Host.next();
        assertTrue(main instanceof MainActivity);
        // After the restart the saved user's token is refreshed against the server, which shows as
        // the count rising.
        assertTrue(Host.waitFor(() -> HostApplication.api.account(ApiServer.DEMO_PHONE).optInt("_token_logins") > refreshes));

        // From here on every token of the account is refused; opening the dynamic tab makes a
        // request that meets this.
        HostApplication.api.expireTokens(ApiServer.DEMO_PHONE);
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(MainActivity.TAB_INDEX_DYNAMIC).performClick();
        Activity login = Host.next();
        assertTrue(login instanceof LoginActivity);
        assertTrue(main.isFinishing());
        // The expiry dialog's title is checked, then the session and the database are both checked
        // to be cleared.
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals("登录已过期，请重新登录", title.getText().toString());
        assertFalse(SohuUserManager.getInstance().isLogin());
        assertTrue(savedUsers().isEmpty());
    }
}
