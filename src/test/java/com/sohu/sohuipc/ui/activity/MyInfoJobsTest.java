/*
 * Tests the profile screen that opens from the home page's My tab: a camera photo is cropped and
 * uploaded as the avatar, the nickname is edited, and the user logs out. Each test logs in its own
 * phone number, so server accounts and stored rows from one test are not reused by another.
 * Results are checked in three places: the server's account record through
 * HostApplication.api.account, the local user table through DbManager, and the screens after
 * Host.restart. The answer helper plays the external camera and crop apps by writing the picture
 * to the Uri the app gave and returning RESULT_OK.
 */
package com.sohu.sohuipc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.database.DbManager;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.host.Screen;
import com.sohu.sohuipc.ui.homepage.MainActivity;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** My profile, a new avatar, a new nickname, logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MyInfoJobsTest {

    /** The "me" tab of the home page, then a tap on my name. */
    private static Activity myInfo(Activity main) {
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(MainActivity.TAB_INDEX_MY).performClick();
        // Idling lets the tab switch finish before the name view is tapped.
        Host.idle(500);
        main.findViewById(R.id.tv_nick_name).performClick();
        return Host.next();
    }

    /** The camera or crop screen's part: a picture written where the app asked, and the screen closes with OK. */
    private static void answer(Activity myInfo, String action) throws Exception {
        // Queued start-for-result intents whose action differs are dropped until one with the
        // wanted action is found.
        ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(myInfo).getNextStartedActivityForResult();
        } while (asked != null && !action.equals(asked.intent.getAction()));
        // The app names the file it expects in EXTRA_OUTPUT, so the picture is written to that
        // Uri's path: a blank 200×200 RGB JPEG.
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        // The result data is null, so the app has to read the picture from its own output Uri.
        shadowOf(myInfo).receiveResult(asked.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedUploadedAndShownAfterARestart() throws Exception {
        Activity myInfo = myInfo(Host.home("13912340011"));
        // Camera permission is granted before the icon tap so it is already held when the camera
        // option is chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        myInfo.findViewById(R.id.rl_icon).performClick();
        // ll_one is the popup row this test relies on to start the camera capture that the next
        // line answers.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_one).performClick();
        answer(myInfo, MediaStore.ACTION_IMAGE_CAPTURE);
        // The crop request is answered only after the capture result, because the answer helper
        // searches only intents already started.
        answer(myInfo, "com.android.camera.action.CROP");
        // The toast is awaited because the upload finishes some time after the crop result.
        assertTrue(Host.waitFor(() -> myInfo.getString(R.string.upload_header_ok).equals(ShadowToast.getTextOfLatestToast())));
        String headPic = HostApplication.api.account("13912340011").optString("headPic");
        assertTrue(headPic.contains("/files/head/"));
        // get(0) assumes one stored user row, which must hold the same URL the server saved.
        assertEquals(headPic, DbManager.getInstance(myInfo).getUserModelDao().loadAll().get(0).getHeadPic());

        Host.restart();
        SimpleDraweeView icon = (SimpleDraweeView) myInfo(Host.next()).findViewById(R.id.iv_icon);
        // After a restart the avatar view's controller must still refer to the uploaded picture's
        // URL.
        assertTrue(icon.getController().toString().contains(headPic));
    }

    @Test
    public void aNewNicknameIsSavedAndShownAfterARestart() {
        Activity myInfo = myInfo(Host.home("13912340012"));
        // The expected default name is "用户" plus the phone number's last four digits, 0012.
        assertTrue(Screen.texts(myInfo).contains("用户0012"));
        myInfo.findViewById(R.id.vw_nickname).performClick();
        Activity edit = Host.next();
        assertTrue(edit instanceof MyNicknameEditActivity);
        ((EditText) edit.findViewById(R.id.et_nickname)).setText("客厅看护");
        edit.findViewById(R.id.tv_rightbutton).performClick();
        // Once the edit screen is finishing, the server record is expected to hold the new name.
        assertTrue(Host.waitFor(edit::isFinishing));
        assertEquals("客厅看护", HostApplication.api.account("13912340012").optString("nickname"));
        // The profile screen shows the new name without being reopened.
        assertTrue(Host.waitFor(() -> Screen.texts(myInfo).contains("客厅看护")));

        Host.restart();
        Activity main = Host.next();
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(MainActivity.TAB_INDEX_MY).performClick();
        Host.idle(500);
        // After a restart the My tab on the new main screen still shows the saved name.
        assertEquals("客厅看护", ((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString());
    }

    @Test
    public void loggingOutReturnsToLogin() {
        Activity main = Host.home("13912340013");
        Activity myInfo = myInfo(main);
        myInfo.findViewById(R.id.tv_logout).performClick();
        // The question is whole, on a dialog of its layout's width (280dp).
        Dialog ask = ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out before its sizes are read.
        Host.idle(300);
        TextView question = (TextView) ask.findViewById(R.id.middle_title);
        assertEquals(myInfo.getString(R.string.logout_dialog_msg), question.getText().toString());
        // The question counts as whole when its parent is at least as tall as the question's
        // bottom edge.
        assertTrue(((View) question.getParent()).getHeight() >= question.getBottom());
        // 280dp is converted to pixels with the screen density; with the xhdpi qualifier (density
        // 2.0) this is 560 pixels.
        assertEquals(Math.round(280 * myInfo.getResources().getDisplayMetrics().density), ask.findViewById(R.id.middle_dialog_button_ok).getRootView().getWidth());
        ask.findViewById(R.id.middle_dialog_button_ok).performClick();
        Activity login = Host.next();
        assertTrue(login instanceof LoginActivity);
        // Logging out must finish both the main screen and the profile screen, not only open
        // login.
        assertTrue(main.isFinishing() && myInfo.isFinishing());
        assertFalse(SohuUserManager.getInstance().isLogin());
        // The local user table must be empty, so no user is left to restore on the next start.
        assertTrue(DbManager.getInstance(login).getUserModelDao().loadAll().isEmpty());

        Host.restart();
        // With no logged-in user left, a restart opens the login screen first.
        assertTrue(Host.next() instanceof LoginActivity);
    }
}
