/*
 * Keeps a yaw and pitch taken from touch drags, plus a rotation matrix taken from the
 * rotation-vector sensor in sensor mode, and folds them with the projection into one matrix. The
 * constructor, initModelView, a valid updateProjection, a drag move and an accepted sensor event
 * all end in update(), which rebuilds the view matrix and stores projection × view × sensor into
 * mvp. getfinalMVPMatrix hands out that array itself, so a caller holding it sees later updates in
 * place.
 */
package com.sohu.player;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.MotionEvent;

/**
 * Camera of a whole-view (360) picture: where the viewer looks, turned by dragging or, in sensor
 * mode, by the phone's rotation. getfinalMVPMatrix gives projection times view.
 */
public class Sohu360Director {
    private static final float FOV = 70f;
    /** Degrees turned per pixel dragged. */
    private static final float DRAG_SCALE = 0.2f;

    private final float[] projection = new float[16];
    private final float[] view = new float[16];
    private final float[] sensor = new float[16];
    private final float[] mvp = new float[16];
    private boolean sensorMode;
    private float yaw = 0f;
    private float pitch = 0f;
    private float lastX;
    private float lastY;

    public Sohu360Director(boolean sensorMode) {
        // Aspect 1 until updateProjection supplies the real size; near 0.1 and far 100 keep the
        // picture at distance 1 inside the view volume.
        Matrix.perspectiveM(projection, 0, FOV, 1f, 0.1f, 100f);
        initModelView(sensorMode);
    }

    public void initModelView(boolean sensorMode) {
        this.sensorMode = sensorMode;
        yaw = 0f;
        pitch = 0f;
        // Identity means no phone rotation until a sensor event arrives, and it clears any
        // rotation left from an earlier sensor mode.
        Matrix.setIdentityM(sensor, 0);
        update();
    }

    public void updateProjection(int width, int height) {
        // A zero size would divide by zero in the aspect ratio, so it keeps the old projection.
        if (width > 0 && height > 0) {
            Matrix.perspectiveM(projection, 0, FOV, (float) width / height, 0.1f, 100f);
            update();
        }
    }

    public boolean handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: dragging 50 px to the right adds 50 × 0.2 = 10 degrees of yaw; pitch is
                // clamped to ±90 so the view cannot tip over the pole.
                yaw += (event.getX() - lastX) * DRAG_SCALE;
                pitch = Math.max(-90f, Math.min(90f, pitch + (event.getY() - lastY) * DRAG_SCALE));
                lastX = event.getX();
                lastY = event.getY();
                update();
                break;
            default:
                break;
        }
        // Returns true for any action, including the ones it ignores.
        return true;
    }

    public void handleSensorChanged(SensorEvent event) {
        // Outside sensor mode events are dropped, so the sensor matrix stays at the identity set
        // by initModelView.
        if (sensorMode && event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(sensor, event.values);
            update();
        }
    }

    public float[] getfinalMVPMatrix() {
        return mvp;
    }

    private void update() {
        // The picture lies one unit in front of the viewer.
        Matrix.setIdentityM(view, 0);
        Matrix.translateM(view, 0, 0f, 0f, -1f);
        // rotateM multiplies on the right, so view = translate × pitch × yaw and a vertex is
        // turned by yaw first, then pitch, then pushed one unit away.
        Matrix.rotateM(view, 0, pitch, 1f, 0f, 0f);
        Matrix.rotateM(view, 0, yaw, 0f, 1f, 0f);
        // turned = view × sensor, so the phone's rotation is applied to a vertex before the drag
        // rotations.
        float[] turned = new float[16];
        Matrix.multiplyMM(turned, 0, view, 0, sensor, 0);
        Matrix.multiplyMM(mvp, 0, projection, 0, turned, 0);
    }
}
