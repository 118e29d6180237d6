/*
 * Drives the camera share screens end to end under Robolectric, starting from the camera settings
 * screen's share entry. Each test first calls owner, which pairs a camera and logs its user in.
 * The test then taps through the add, QR, WeChat and live-room screens and feeds back activity
 * results and contact data by hand. It checks both what the screens show (toasts, list rows, menu
 * titles) and the share records HostApplication.api returns. The field sn links the helpers: owner
 * sets it, and openShareManage and every api lookup read it, so owner must run first in each test.
 */
package com.sohu.sohuipc.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.host.Screen;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A new user shares the camera just paired, from the camera settings' share page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ShareJobsTest {

    /**
     * Serial of the camera owner paired; it is replaced at the start of each test and read by
     * openShareManage and every share or camera lookup.
     */
    private String sn;

    /** On a share made by a phone invitation. */
    @Test
    public void invitedPhoneShowsInTheListItsPermissionAndRemarkChangeAndItCanBeRemoved() throws Exception {
        // The contact is stored with dashes, but the row and the share record are looked up by
        // these bare digits, so the test expects the screen to strip them.
        String phone = "13912340024";
        owner("13900000024");
        Activity manage = openShareManage();
        Activity add = tapInto(manage, R.id.view_share_address);
        pickContact(add, "139-1234-0024");
        // Null keeps the number the contact pick filled in and only taps the title bar's send
        // button.
        type(add, R.id.view_address, null);
        assertTrue(Host.waitFor(add::isFinishing));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Hands the add screen's intent and result code back to the manage screen, as the system
        // would when the add screen closes; the wait for the row follows from it.
        shadowOf(manage).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        assertTrue(Host.waitFor(() -> row(manage, phone) != null));
        // A phone invitation starts at permission 1; tapping the permission-set item in the row's
        // menu must raise it to 2.
        assertEquals(1, HostApplication.api.share(sn, phone).optInt("permission"));

        choose(manage, phone, R.id.layout_permisson_set);
        assertTrue(Host.waitFor(() -> HostApplication.api.share(sn, phone).optInt("permission") == 2));
        // A one-character remark is refused with the length toast, so only the four-character one
        // reaches the server's username field.
        remark(manage, phone, "王");
        assertEquals("昵称长度不符合要求", ShadowToast.getTextOfLatestToast());
        remark(manage, phone, "楼下老王");
        assertTrue(Host.waitFor(() -> "楼下老王".equals(HostApplication.api.share(sn, phone).optString("username"))));

        // A second manage screen loads the list again, so the remark it shows comes from the
        // stored share, not from the first screen's own view.
        Activity again = openShareManage();
        assertTrue(Host.waitFor(() -> row(again, phone) != null));
        assertEquals("楼下老王", ((TextView) row(again, phone).findViewById(R.id.user_name)).getText().toString());
        row(again, phone).performClick();
        assertEquals("设置家人权限", ((TextView) menu().findViewById(R.id.tv_set_title)).getText().toString()); // a guest now
        menu().findViewById(R.id.layout_share_cancel).performClick();
        // Cancelling from the menu removes both the row and the record; api.share returns null
        // once no share exists for the phone.
        assertTrue(Host.waitFor(() -> row(again, phone) == null));
        assertNull(HostApplication.api.share(sn, phone));
    }

    /** The codes of a QR, a WeChat invitation and a live room share. */
    @Test
    public void qrAndWeChatInvitationsCarryCodesASecondUserIsLetInWith() throws Exception {
        owner("13900000025");
        Activity manage = openShareManage();
        Activity qr = tapInto(manage, R.id.view_share_qcode);
        ImageView image = (ImageView) qr.findViewById(R.id.iv_qcode);
        assertTrue(Host.waitFor(() -> image.getDrawable() instanceof BitmapDrawable));
        // The code read from the QR image; the wait above makes sure the image is a bitmap before
        // it is read.
        String qrCode = Screen.qrText(image);

        ((ViewGroup) manage.findViewById(R.id.view_share_permission)).getChildAt(0).performClick();
        // Cleared so that lastReq afterwards can only be the request sent by this WeChat tap.
        WXAPIFactory.lastReq = null;
        manage.findViewById(R.id.view_share_wechat).performClick();
        // The WeChat share goes through WXEntryActivity, which must already be finishing when the
        // test checks it.
        Activity weChat = Host.next();
        assertTrue(weChat instanceof WXEntryActivity);
        assertTrue(weChat.isFinishing());
        // The invitation code is the run of digits after "share_" in the link of the request sent
        // to WeChat; the link itself is the failure message if none is found.
        String link = ((WXWebpageObject) ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.mediaObject).webpageUrl;
        Matcher weChatCode = Pattern.compile("share_(\\d+)").matcher(link);
        assertTrue(link, weChatCode.find());

        // For a live room, the typed room name is confirmed in a dialog; the screen then shows a
        // share code and a tip naming the room.
        Activity room = tapInto(manage, R.id.view_share_qf);
        type(room, R.id.input_view, "8866");
        ShadowDialog.getLatestDialog().findViewById(R.id.middle_dialog_button_ok).performClick();
        TextView roomCode = (TextView) room.findViewById(R.id.tv_share_code);
        assertTrue(Host.waitFor(() -> roomCode.getText().length() > 0));
        assertEquals("已分享到直播间 8866，请在直播端完成操作", ((TextView) room.findViewById(R.id.tv_operate_tip)).getText().toString());

        String second = "13712340025";
        // A second user accepts both codes, and the camera's permission follows the last one
        // accepted: 2 for the WeChat link, made after the first permission option was tapped, and
        // 1 for the QR code, made before it.
        assertEquals(200, HostApplication.api.acceptShare(second, weChatCode.group(1)));
        assertEquals(2, HostApplication.api.camera(second, sn).optInt("permission"));
        assertEquals(200, HostApplication.api.acceptShare(second, qrCode));
        assertEquals(1, HostApplication.api.camera(second, sn).optInt("permission"));
    }

    @Test
    public void emptyOrWrongEntriesGetTheAppsOwnMessages() throws Exception {
        owner("13900000125");
        Activity manage = openShareManage();
        Activity add = tapInto(manage, R.id.view_share_address);
        // Each bad entry gets a toast and leaves the add screen open: an empty field, a
        // seven-digit number, and "14912340026", which has eleven digits and is still refused.
        type(add, R.id.view_address, "");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.view_address, "1391234");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.view_address, "14912340026");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // The refused number left no share record behind.
        assertNull(HostApplication.api.share(sn, "14912340026"));

        Activity room = tapInto(manage, R.id.view_share_qf);
        type(room, R.id.input_view, "");
        assertEquals("请输入千帆用户名", ShadowToast.getTextOfLatestToast());
    }

    /** A new user whose camera is paired, logged in. */
    private void owner(String phone) {
        // The camera is paired on the api side before login, so the user already owns it when the
        // screens first load.
        sn = HostApplication.api.pairedCamera(phone, "客厅");
        Host.login(phone);
    }

    private Activity openShareManage() {
        Activity setting = Host.open(ActivityIntents.ipcSettingIntent(RuntimeEnvironment.getApplication(), sn, 2, 0));
        setting.findViewById(R.id.view_camera_share).performClick();
        Activity manage = Host.next();
        // The owner label appearing marks the list as loaded; rows are read only after this wait.
        assertTrue(Host.waitFor(() -> Screen.texts(manage).contains("所有者")));
        return manage;
    }

    private static Activity tapInto(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Host.next gives the activity the tap just started.
        return Host.next();
    }

    /** Types into the screen's input row (null: as it is) and taps the title bar's button. */
    private static void type(Activity add, int inputRow, String text) {
        if (text != null) {
            ((EditText) add.findViewById(inputRow).findViewById(R.id.tv_input)).setText(text);
        }
        ((BaseSettingActivity) add).getTitleBar().getRightTextView().performClick();
        // The short idle lets the tap's toast or finish happen before the caller checks for it.
        Host.idle(100);
    }

    /** Taps the contacts link, allows reading the contacts, and picks the one contact, whose number is given. */
    private static void pickContact(Activity add, String number) {
        // The tv_info view inside the address row is the link that opens the contacts.
        add.findViewById(R.id.view_address).findViewById(R.id.tv_info).performClick();
        // The request must ask for READ_CONTACTS alone. It is then granted in the shadow
        // application and reported straight to onRequestPermissionsResult, since no system dialog
        // answers it here.
        String[] asked = shadowOf(add).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, asked);
        shadowOf(add.getApplication()).grantPermissions(asked);
        add.onRequestPermissionsResult(shadowOf(add).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // With the permission granted, the screen has to start a pick intent for a contact.
        Intent picker = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // A stub provider that answers every query with one row, id 7 and the given number in
        // "data1", whatever uri, projection or selection is asked. So each lookup the screen makes
        // finds this contact.
        ContentProvider contacts = new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, "data1"});
                contact.addRow(new Object[]{7, number});
                return contact;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        // Registered under the contacts authority so the screen's resolver queries reach the stub.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, contacts);
        // The picker's result is the contact uri with id 7, the same id as the stub's row.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
    }

    /** The list row showing the phone, null when there is none. */
    private static View row(Activity manage, String phone) {
        // Only the children the list view holds right now are scanned, matching the user_phone
        // text exactly; null when none shows the phone.
        ViewGroup list = (ViewGroup) manage.findViewById(R.id.view_share_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (phone.equals(((TextView) list.getChildAt(i).findViewById(R.id.user_phone)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the phone's row, then the item of the menu that comes up. */
    private static void choose(Activity manage, String phone, int item) {
        row(manage, phone).performClick();
        menu().findViewById(item).performClick();
    }

    private static View menu() {
        // The row menu is a popup window; this is the last one shown, so it must be read right
        // after the tap that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void remark(Activity manage, String phone, String text) {
        // Writes the text into the remark dialog and saves it with the dialog's second button.
        choose(manage, phone, R.id.tv_remark);
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.tv_share_remark_input)).setText(text);
        remark.findViewById(R.id.dialog_button_second).performClick();
    }
}
