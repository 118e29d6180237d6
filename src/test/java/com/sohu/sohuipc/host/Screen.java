/*
 * Reads what an Activity shows, as text and as pixels, for tests to check. texts and collect walk
 * the view tree depth-first and gather the trimmed, non-blank texts of visible views, while find
 * walks the same tree for one exact text. qrText and showsPicture read bitmaps to check images,
 * and show prints the texts and saves a PNG of the window. No state is kept between calls.
 */
package com.sohu.sohuipc.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the user would see of an Activity: its shown texts, and a PNG of its window. */
public final class Screen {

    private Screen() {
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The shown texts under the view (a dialog's or pop-up's too). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The shown TextView under the view that reads exactly the text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText())) && view.isShown()) {
            return view;
        }
        // Children are searched in order, depth-first, so the first match in drawing order wins
        // even if a later view has the same text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so a GONE container's children are
        // skipped without being checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are dropped and the others are trimmed, so "  OK " is listed
            // as "OK".
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The text of the QR code the image shows, read as a generated (pure) code. */
    public static String qrText(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // PURE_BARCODE tells the reader the image holds only the code with no skew or noise, which
        // fits a QR code generated into the ImageView. A camera photo of a code may not decode
        // this way.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Whether the middle of the view shows the middle of the drawable (in native graphics mode). */
    public static boolean showsPicture(View view, int drawable) {
        Bitmap picture = BitmapFactory.decodeResource(view.getResources(), drawable);
        // Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero size and a
        // view that has not been laid out measures 0x0.
        Bitmap shown = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // Only the centre pixels are compared: for a 360x640 view that is (180,320). The colour
        // must match exactly, so a scaled or tinted picture can fail.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)
                == picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    /** Prints the screen's texts and saves target/screens/NAME.png. */
    public static File show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : texts(activity)) {
            System.out.println("   " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // The folder is created on first use. The 100 passed to compress has no effect for
        // lossless PNG.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
        return file;
    }
}
