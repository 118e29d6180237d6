/*
 * Drives a profile picture change from capture to server. openCamera or openGallery launches an
 * activity through the hosting MyInfoActivity, and cropImage sends the chosen image to a crop
 * activity that writes a square 200x200 JPEG to a temporary file. saveAndUpload then re-encodes
 * that file into app-private storage, deletes the temporary files and, when the network and size
 * checks pass, uploads it on a worker thread. The upload callback posts messages to a main-thread
 * Handler, which shows toasts and tells the UpdateListener that the update finished.
 * setIMyInfoListener must be called before saveAndUpload, because updateStart is called on the
 * listener without a null check.
 */
package com.sohu.sohuipc.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.android.sohu.sdk.common.toolbox.BitmapUtils;
import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.SdcardUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.avatar.HeadPicUploader;
import com.sohu.sohuipc.control.user.UserLoginManager;
import com.sohu.sohuipc.ui.activity.MyInfoActivity;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.storage.SohuStorageManager;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传用户头像到服务器
 */
public class AvatarUploader {
    
    private static final String TAG = AvatarUploader.class.getSimpleName();
    
    /**
     * Application context, used for toasts, storage paths and private file output; the activity is
     * kept separately because only it can start activities for a result.
     */
    private Context context;
    private MyInfoActivity activity;
    private UpdateListener listener;

    public AvatarUploader(MyInfoActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }
    
    public void setIMyInfoListener(UpdateListener listener) {
        this.listener = listener;
    }
    
    /**
     * Handler message codes; openGallery, openCamera and cropImage also pass them as request codes
     * 30, 31 and 32, so the activity gets gallery, camera and crop results back under these
     * values.
     */
    public static final int HANDLER_MESSAGE_UPDATE_FINISH = 30;
    public static final int HANDLER_MESSAGE_UPLOAD_OK = 31;
    public static final int HANDLER_MESSAGE_UPLOAD_FAIL = 32;

    /**
     * Success and failure toasts are sent with this delay, while UPDATE_FINISH is sent at once
     * from the same callback, so the listener's updateFinish runs about 500 ms before the toast.
     */
    private static final long UPDATE_DELAY = 500L;
    
    /**
     * Bound to the main looper so that messages sent from the upload thread run on the UI thread;
     * any exception in a branch is logged and dropped.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case HANDLER_MESSAGE_UPDATE_FINISH:
                    LogUtils.d(TAG, "HANDLER_MESSAGE_UPDATE_FINISH");
                    listener.updateFinish();
                    break;
                case HANDLER_MESSAGE_UPLOAD_OK:
                    LogUtils.d(TAG, "HANDLER_MESSAGE_UPLOAD_OK");
                    ToastUtils.showToast(context, R.string.upload_header_ok);
                    break;
                case HANDLER_MESSAGE_UPLOAD_FAIL:
                    LogUtils.d(TAG, "HANDLER_MESSAGE_UPLOAD_FAIL");
                    // 服务器返回了失败信息
                    if (msg.obj != null && msg.obj instanceof String) {
                        String error = (String) msg.obj;
                        ToastUtils.showToast(context, error);
                    } else {
                        ToastUtils.showToast(context, R.string.update_header_error);
                    }
                    break;
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    };
    
    /**
     * 打开相机
     */
    public void openCamera() {
        if (SdcardUtils.isSdcardAvailable()) {
            try {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera writes the full-size image to the origin file instead of returning a
                // thumbnail in the result.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getOriginUri());
                this.activity.startActivityForResult(intent, HANDLER_MESSAGE_UPLOAD_OK);  
            } catch (Exception e) {
                LogUtils.e(e);
            }
        } else {
            ToastUtils.showToast(context, R.string.sdcard_unavailable); // SD卡不可用
        }
    }
    
    /**
     * 打开图库
     */
    public void openGallery() {
        if (SdcardUtils.isSdcardAvailable()) {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK,null); 
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); 
                this.activity.startActivityForResult(intent, HANDLER_MESSAGE_UPDATE_FINISH);  
            } catch (Exception e) {
                LogUtils.e(e);
            }
        } else {
            ToastUtils.showToast(context, R.string.sdcard_unavailable); // SD卡不可用
        }
    }

    /**
     * 裁剪图片
     * @param uri
     */
    public void cropImage(Uri uri) {
        try {
            // Any failure to start the crop activity is only logged, so the caller gets no result
            // for it.
            Intent intent = new Intent("com.android.camera.action.CROP"); 
            intent.setDataAndType(uri, "image/*"); 
            putCropExtras(intent, getCropUri());
            this.activity.startActivityForResult(intent, HANDLER_MESSAGE_UPLOAD_FAIL);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    } 
    
    /**
     * 裁剪头像操作
     * @param intent
     * @param uri
     */
    private void putCropExtras(Intent intent, Uri uri) {
        try {
            intent.putExtra("crop","true");  // crop=true 有这句才能出来最后的裁剪页面.  
            intent.putExtra("aspectX", 1);   // 这两项为裁剪框的比例.  
            intent.putExtra("aspectY", 1); 
            intent.putExtra("outputX", 200);    // 输出的图片的大小.  
            intent.putExtra("outputY", 200);  
            intent.putExtra("scale", true);
            // With return-data false, the cropped image is not placed in the result extras; it
            // goes only to the output Uri, which is the crop file that saveAndUpload reads.
            intent.putExtra("return-data", false);
            intent.putExtra("output", uri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection        
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
    
    /**
     * 用于操作相机的原来图片，非缩放图片
     * 另一个是裁剪好的图片，零时文件
     * @return
     */
    public Uri getOriginUri() {
        return Uri.fromFile(new File(getOriginPath()));
    }

    public Uri getCropUri() {
        return Uri.fromFile(new File(getCropPath()));
    }
    
    /**
     * 获取头像路径
     * @return
     */
    private String getOriginPath() {
        String dir = SohuStorageManager.getInstance(this.context).getAndroidDataPackagePath(this.context);
        // Exactly one separator joins the directory and the name: "/a/files" and "/a/files/" both
        // give "/a/files/ava_header_origin.jpg".
        return dir.endsWith(File.separator) ? dir + "ava_header_origin." + "jpg" : dir + "/" + "ava_header_origin." + "jpg";
    }
    
    private String getCropPath() {
        String dir = SohuStorageManager.getInstance(this.context).getAndroidDataPackagePath(this.context);
        return dir.endsWith(File.separator) ? dir + "ava_header." + "jpg" : dir + "/" + "ava_header." + "jpg";
    }

    /**
     * 用户的头像
     * @return
     */
    private File getHeaderFile(Context context) {
        // Points to the same file that saveBitmap writes with openFileOutput, in the app's private
        // files directory.
        String packageName = context.getFilesDir().getAbsolutePath();
        return new File(packageName + "/" + "ava_header.jpg");
    }
    
    /**
     * 保存头像到本地文件，保存到内部内存，只允许这个app访问，
     * 并上传到服务器
     */
    public void saveAndUpload() {
        Bitmap bitmap = null;
        try {
            // Reads the crop output; when decoding gives null (missing or unreadable file),
            // nothing else happens and the temporary files remain.
            bitmap = BitmapUtils.decodeFile(new File(getCropPath()));
            if (bitmap != null) {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                // If saveBitmap throws an IOException, the catch below skips deleting the
                // temporary files and skips the upload, so the crop file stays in place for
                // another try.
                saveBitmap(context, bitmap);
                // 移动文件成功,删除temp文件
                deleteTempFiles();

                checkAndUpload();
            }
            
        } catch (IOException e) {
            LogUtils.e(e);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
    
    /**
     * 将原图和可以crop的图片删除掉
     */
    private void deleteTempFiles() {
        FileUtils.deleteFile(getOriginPath());
        FileUtils.deleteFile(getCropPath());
    }
    

    /** 保存方法 */ 
    private void saveBitmap(Context context, Bitmap bm) throws IOException {  
        if (bm == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput("ava_header.jpg", Context.MODE_PRIVATE);
            // A false result from compress becomes an IOException that is passed on to
            // saveAndUpload; other exceptions are only logged, so the caller continues as if the
            // write succeeded.
            if (fos != null && !bm.compress(Bitmap.CompressFormat.JPEG, 75, fos)) {
                throw new IOException("write ava_header.jpg failed");
            }  
        } catch (IOException e) {  
            LogUtils.e(e);
            throw e;
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
    } 
    
    private boolean isTooLarge(File f) {
        // The limit is 10 * 1024 * 1024 = 10485760 bytes, inclusive: a file of exactly that size
        // is rejected.
        return (f.length() >= 10L * 1024 * 1024); 
    }
    
    /**
     * 检查上传条件
     * 1、网络状态
     * 2、文件大小，允许10M内所有图片上传
     */
    private void checkAndUpload() {
        // When there is no network, only a toast is shown and the listener is not called; when the
        // private file is missing, nothing is shown at all.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.netConnectError);
        } else {
            File file = getHeaderFile(context);
            if (file != null && file.exists()) {
                if (!isTooLarge(file)) {
                    this.listener.updateStart();
                    uploadInBackground(file);
                } else {
                    ToastUtils.showToast(context, R.string.photo_too_large);
                }
            }
        }
    }

    private void uploadInBackground(final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread gets its own looper before the upload call and then runs
                // loop() until the upload callback quits it.
                Looper.prepare();
                doUpload(file);
                // Blocks this thread until onResult quits its looper; if the callback never
                // arrives, the thread keeps running.
                Looper.loop();
            }
        }).start();
    }

    /**
     * 上传头像
     * @param file
     */
    private void doUpload(File file) {
        // 开始上传头像
        HeadPicUploader.uploadHeadPic(file, new HeadPicUploader.UploadCallback() {
            
            @Override
            public void onResult(int err, String errorMsg) {
                Looper looper = Looper.myLooper();
                // Only a worker looper is quit; if the callback runs on the main thread, the main
                // looper is left alone.
                if (looper != null && looper != Looper.getMainLooper()) {
                    looper.quit();
                }
                // LoadingDialog消失
                handler.sendEmptyMessage(HANDLER_MESSAGE_UPDATE_FINISH);
                
                // UPDATE_FINISH has already been sent above, so the listener is told the update
                // finished whatever the outcome.
                if (err == 0) { // 头像上传成功
                    // On success, the second argument holds the new head picture value; if it is
                    // blank, the method returns without a toast and without updating the user.
                    if (!StringUtils.isNotBlank(errorMsg)) {
                        return;
                    }
                    
                    try {
                        if (SohuUserManager.getInstance().getUser() != null) {
                            // The stored user is cloned and the copy is changed and passed to
                            // updateUser; a CloneNotSupportedException is only logged, so no toast
                            // is shown.
                            SohuUser user = SohuUserManager.getInstance().getUser().clone();
                            user.setHeadPic(errorMsg);
                            UserLoginManager.getInstance().updateUser(user, UserLoginManager.UpdateType.USER_UPDATE_TYPE);
                            handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_UPLOAD_OK, UPDATE_DELAY);
                        } else {
                            // With no current user, the failure toast uses the default text
                            // because the message has no obj.
                            handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_UPLOAD_FAIL, UPDATE_DELAY);
                        }
                    } catch (CloneNotSupportedException e) {
                        LogUtils.e(e);
                    }
                    
                } else { // 头像上传失败
                    Message message =  Message.obtain();
                    message.what = HANDLER_MESSAGE_UPLOAD_FAIL;
                    // A blank message leaves obj null, so the handler falls back to the default
                    // error string.
                    if (StringUtils.isNotBlank(errorMsg)) {
                        message.obj = errorMsg;
                    }
                    handler.sendMessageDelayed(message, UPDATE_DELAY);
                }
            }
        });
    }
    
    public interface UpdateListener {

        void updateStart();
        
        void updateFinish();
    }

}
