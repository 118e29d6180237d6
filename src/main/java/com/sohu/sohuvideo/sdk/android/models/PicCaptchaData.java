package com.sohu.sohuvideo.sdk.android.models;

/**
 * Reply of the picture captcha and of the SMS/voice code requests. For the captcha, data.content
 * holds the image as Base64.
 */
public class PicCaptchaData extends AbstractModel {

    private int status;
    private String message;
    private PicCaptcha data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public PicCaptcha getData() {
        return data;
    }

    public void setData(PicCaptcha data) {
        this.data = data;
    }

    public static class PicCaptcha {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
