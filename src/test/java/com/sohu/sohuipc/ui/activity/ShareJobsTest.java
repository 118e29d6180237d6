package com.sohu.sohuipc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.host.Screen;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.command.DynamicMessageDao;
import com.sohu.sohuipc.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ApiServer;

/**
 * Jobs 24-25: the owner of the demo camera shares it from the camera settings' share page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ShareJobsTest {

    private static final String SN = ApiServer.DEMO_SN;

    /** Job 24, on a share made by job 25's phone invitation. */
    @Test
    public void invitedPhoneShowsInTheListItsPermissionAndRemarkChangeAndItCanBeRemoved() throws Exception {
        String phone = "13912340024";
        TmpLogin.login(ApiServer.DEMO_PHONE);
        Activity manage = openShareManage();
        Activity add = tapInto(manage, R.id.view_share_address);
        type(add, R.id.view_address, phone);
        assertTrue(Host.waitFor(add::isFinishing));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        shadowOf(manage).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        assertTrue(Host.waitFor(() -> row(manage, phone) != null));
        assertEquals(1, HostApplication.api.share(SN, phone).optInt("permission"));

        choose(manage, phone, R.id.layout_permisson_set);
        assertTrue(Host.waitFor(() -> HostApplication.api.share(SN, phone).optInt("permission") == 2));
        choose(manage, phone, R.id.tv_remark);
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.tv_share_remark_input)).setText("楼下老王");
        remark.findViewById(R.id.dialog_button_second).performClick();
        assertTrue(Host.waitFor(() -> "楼下老王".equals(HostApplication.api.share(SN, phone).optString("username"))));

        Activity again = openShareManage();
        assertTrue(Host.waitFor(() -> row(again, phone) != null));
        assertEquals("楼下老王", ((TextView) row(again, phone).findViewById(R.id.user_name)).getText().toString());
        Screen.show(again, "share-list");
        choose(again, phone, R.id.layout_share_cancel);
        assertTrue(Host.waitFor(() -> row(again, phone) == null));
        assertNull(HostApplication.api.share(SN, phone));
    }

    /** Job 25: the codes of a QR, a WeChat invitation and a live room share. */
    @Test
    public void qrAndWeChatInvitationsCarryCodesASecondUserIsLetInWith() throws Exception {
        TmpLogin.login(ApiServer.DEMO_PHONE);
        Activity manage = openShareManage();
        Activity qr = tapInto(manage, R.id.view_share_qcode);
        ImageView image = (ImageView) qr.findViewById(R.id.iv_qcode);
        assertTrue(Host.waitFor(() -> image.getDrawable() instanceof BitmapDrawable));
        String qrCode = decode(((BitmapDrawable) image.getDrawable()).getBitmap());

        ((ViewGroup) manage.findViewById(R.id.view_share_permission)).getChildAt(0).performClick();
        WXAPIFactory.lastReq = null;
        manage.findViewById(R.id.view_share_wechat).performClick();
        Activity weChat = Host.next();
        assertTrue(weChat instanceof WXEntryActivity);
        assertTrue(weChat.isFinishing());
        String link = ((WXWebpageObject) ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.mediaObject).webpageUrl;
        Matcher weChatCode = Pattern.compile("share_(\\d+)").matcher(link);
        assertTrue(link, weChatCode.find());

        Activity room = tapInto(manage, R.id.view_share_qf);
        type(room, R.id.input_view, "8866");
        ShadowDialog.getLatestDialog().findViewById(R.id.middle_dialog_button_ok).performClick();
        TextView roomCode = (TextView) room.findViewById(R.id.tv_share_code);
        assertTrue(Host.waitFor(() -> roomCode.getText().length() > 0));
        assertEquals("已分享到直播间 8866，请在直播端完成操作", ((TextView) room.findViewById(R.id.tv_operate_tip)).getText().toString());

        String second = "13712340025";
        TmpLogin.login(second);
        accept(weChatCode.group(1));
        assertEquals(2, HostApplication.api.share(SN, second).optInt("permission"));
        accept(qrCode);
        assertEquals(1, HostApplication.api.share(SN, second).optInt("permission"));
    }

    @Test
    public void emptyOrWrongEntriesGetTheAppsOwnMessages() throws Exception {
        TmpLogin.login(ApiServer.DEMO_PHONE);
        Activity manage = openShareManage();
        Activity add = tapInto(manage, R.id.view_share_address);
        type(add, R.id.view_address, "");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.view_address, "1391234");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.view_address, "14912340026");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertNull(HostApplication.api.share(SN, "14912340026"));

        Activity room = tapInto(manage, R.id.view_share_qf);
        type(room, R.id.input_view, "");
        assertEquals("请输入千帆用户名", ShadowToast.getTextOfLatestToast());
    }

    private static Activity openShareManage() {
        Activity setting = Host.open(ActivityIntents.ipcSettingIntent(RuntimeEnvironment.getApplication(), SN, 2, 0));
        setting.findViewById(R.id.view_camera_share).performClick();
        Activity manage = Host.next();
        assertTrue(Host.waitFor(() -> Screen.texts(manage).contains("所有者")));
        return manage;
    }

    private static Activity tapInto(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return Host.next();
    }

    /** Types into the screen's input row and taps the title bar's button. */
    private static void type(Activity add, int inputRow, String text) {
        ((EditText) add.findViewById(inputRow).findViewById(R.id.tv_input)).setText(text);
        ((BaseSettingActivity) add).getTitleBar().getRightTextView().performClick();
        Host.idle(100);
    }

    /** The list row showing the phone, null when there is none. */
    private static View row(Activity manage, String phone) {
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
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The logged-in user sends the code as the code entry and the scanner do. */
    private static void accept(String code) {
        String[] result = new String[1];
        new DynamicMessageDao().deleteMessage(code, 0, new StatusView() {
            @Override
            public void showNormalView() {
                result[0] = "ok";
            }

            @Override
            public void showUnNormalView(int status, String message) {
                result[0] = message;
            }
        });
        assertTrue(Host.waitFor(() -> result[0] != null));
        assertEquals("ok", result[0]);
    }
}
