/*
 * Implements the WebRTC capturer contract around an object kept in mStreamer, which startCapture
 * builds. Because of that, isFrontCamera, switchCamera, onOutputFormatRequest and the face-filter
 * setters expect startCapture to have run first, and dispose drops mStreamer again. Frames reach
 * this class through demofilter, the last entry in filters. demofilter calls onRGBABuffer, which
 * repacks each frame into a tight RGBA array and passes it to the WebRTC observer.
 * imgFaceunitFilter is placed ahead of demofilter only when both setup arrays reached the
 * constructor. The orientation given at construction decides whether the width and height go to
 * mStreamer swapped.
 */
package org.webrtc.GPUImage;

import android.content.Context;
import android.os.SystemClock;

import com.ksyun.media.streamer.filter.beauty.o;
import com.ksyun.media.streamer.filter.beauty.r;
import com.ksyun.media.streamer.kit.a_2;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.valrador.gpuimage.android.d;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.Logging;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;

public class VideoCapturerKSY implements NBMImgFaceUnityFilterEvents, RGBAOutputFilter.RGBABufferListener,RloudVideoCapture{
    private static final String TAG="VideoCapturerKSY";
    private VideoCapturer.CapturerObserver observer;
    private a_2 mStreamer;
    private String cameraName;
    private int cameraId;
    private boolean captureToTexture;
    private d videoSize;
    private RGBAOutputFilter demofilter;
    private int mCamerOrientation;
    /**
     * Holds the filters in the order they are handed to mStreamer.d().b in startCapture, and is
     * rebuilt on every start.
     */
    private List<o> filters=new ArrayList<>();
    private o beautyFilter=null;
    private NBMImgFaceunitFilter imgFaceunitFilter;
    private byte[] fuSetupdate;
    private byte[] fuSetupBeautyData;
    /**
     * True only when the constructor got non-null setup and beauty arrays; it gates initFaceunity
     * in startCapture and every branch of enableFaceUnity.
     */
    private boolean initFuAble=false;
    private FUfilterCreateEvents fUfilterCreateEvents;
    private static final int KYS_BEAUTY_FILTER=18;//ksy特色美颜滤镜

    public VideoCapturerKSY(String cameraName,boolean cameraToTexture,
                                      byte[] dataSetup, byte[] dataBeauty,
                                      int width,int height,int cameraOrientation){
        mCamerOrientation=cameraOrientation;
        this.cameraName=cameraName;
        // The index is looked up once from the name, and startCapture and checkSupportFormate both
        // use it.
        this.cameraId=Camera1Enumerator.getCameraIndex(cameraName);
        this.captureToTexture=cameraToTexture;
        videoSize=new d(width,height);
        // If either array is null, neither array is kept and the face filter is never built for
        // this instance.
        if(dataSetup!=null&&dataBeauty!=null){
            fuSetupdate=dataSetup;
            fuSetupBeautyData=dataBeauty;
            initFuAble=true;
        }

    }

    private void setCameraMirror() {
        if(mStreamer!=null){
            mStreamer.a(isFrontCamera());
        }
    }

    /**
     * Returns null instead of throwing when the constructor raises a RuntimeException, so callers
     * must check the result; cameraToTexture is always true here.
     */
    public static VideoCapturerKSY create(String cameraName,
                                          byte[] dataSetup, byte[] dataBeauty,
                                          int width,int height,int cameraOrientation){
        Logging.d(TAG, " create camera." + cameraName);
        VideoCapturerKSY ksy;
        try {
            ksy=new VideoCapturerKSY(cameraName,true,dataSetup,dataBeauty,width,height,cameraOrientation);
        }catch (java.lang.RuntimeException e){
            ksy=null;
            Logging.e(TAG, "Couldn't create camera.", e);
        }
        return ksy;
    }


    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        Logging.e(TAG, "changeCaptureFormat not implement.");
    }
    @Override
    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats() {
        return checkSupportFormate();
    }

    @Override
    public void dispose() {
        if (mStreamer != null) {
            mStreamer.t();
            mStreamer=null;
        }
        if(filters!=null){
            filters.clear();
        }
    }

    /**
     * Works like the other create, but the chained constructor fills in 640x480 and orientation 0.
     */
    public static VideoCapturerKSY create(String cameraName,
                                          byte[] dataSetup, byte[] dataBeauty){

        Logging.d(TAG, " create camera." + cameraName);
        VideoCapturerKSY ksy;
        try {
            ksy=new VideoCapturerKSY(cameraName,true,dataSetup,dataBeauty);
        }catch (java.lang.RuntimeException e){
            ksy=null;
            Logging.e(TAG, "Couldn't create camera.", e);
        }
        return ksy;
    }

    public VideoCapturerKSY(String cameraName,boolean cameraToTexture,
                            byte[] dataSetup, byte[] dataBeauty){
        this(cameraName,cameraToTexture,dataSetup,dataBeauty,640,480,0);
    }
    public VideoCapturerKSY(String cameraName,byte[] dataSetup, byte[] dataBeauty,
                            int width,int height,int cameraOrientation){
        this(cameraName,true,dataSetup,dataBeauty,width,height,cameraOrientation);
    }

    @Override
    public void startCapture(int width, int height, int framerate, SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, VideoCapturer.CapturerObserver frameObserver) {
        Logging.d(TAG,"initialize");
        // A new object is created on every start, tied to the application context passed in.
        mStreamer = new a_2(applicationContext);
        mStreamer.d(false);
        observer=frameObserver;
        // The requested size replaces the one given to the constructor, so
        // internalResolutionByOrientation and later checkSupportFormate calls see it.
        videoSize.a=width;
        videoSize.b=height;
        NBMLogCat.debug(TAG+"  startCapture width "+width+" height "+height);
        mStreamer.a((float)framerate);
        mStreamer.b((float)framerate);
        mStreamer.a(cameraId);
        // setCameraMirror and internalResolutionByOrientation both need mStreamer, so they can
        // only run here, after it exists. The orientation they use is the last value given to the
        // constructor or to changeCameraOrientation.
        setCameraMirror();
        internalResolutionByOrientation(mCamerOrientation);
        // On a filter error, the value passed alongside mStreamer.b() drops from KYS_BEAUTY_FILTER
        // to 0, the same call that diableBeauty(false) makes.
        mStreamer.d().setOnErrorListener(new o.a_2() {
            @Override
            public void onError(r imageFilter, int i) {
                Logging.d(TAG, "not supported filter.");
                mStreamer.d().a(mStreamer.b(), 0);
            }
        });
        // demofilter reports to onRGBABuffer on this instance and is added to filters last, after
        // imgFaceunitFilter when that filter exists.
        demofilter=new RGBAOutputFilter(mStreamer.b());
        demofilter.setListener(VideoCapturerKSY.this);

        // Clearing first keeps a restart from adding a second copy of each filter.
        filters.clear();
        if(initFuAble)
        {
            // The face filter is built once and reused on later starts, with its target size and
            // mirror refreshed each time.
            initFaceunity();
            filters.add(imgFaceunitFilter);
        }

        filters.add(demofilter);
        mStreamer.d().a(mStreamer.b(), KYS_BEAUTY_FILTER);
        mStreamer.c(true);
        mStreamer.d().b(filters);
        // This is called without a null check, so setFUfilteCreateEvents must come before
        // startCapture.
        fUfilterCreateEvents.onFUFilterInited();
        mStreamer.g();
    }

    @Override
    public void stopCapture() throws InterruptedException {
        if (mStreamer != null){
            Logging.d(TAG, "stopCapture");
            mStreamer.h();
        }

    }


    @Override
    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler) {
        mStreamer.r();
        // The mirror flag is changed only when the face filter's sink pin is connected; it is set
        // to the opposite of what isFrontCamera would report right after mStreamer.r().
        if(imgFaceunitFilter.getSinkPin().isConnected())
        {
            imgFaceunitFilter.setMirror(!mStreamer.s());
        }
    }

    private void setupBeautyFilter(boolean bEnabled){
        if(bEnabled){
            beautyFilter.getSrcPin().a(mStreamer.d().a());
        }else{
            beautyFilter.getSrcPin().a(mStreamer.d().a(),false);
        }

    }

    @Override
    public boolean isFrontCamera() {
        return mStreamer.s();
    }

    @Override
    public void diableBeauty(boolean bEnable) {
        if(mStreamer!=null){
            mStreamer.c(bEnable);
            if (bEnable){
                mStreamer.d().a(mStreamer.b(),KYS_BEAUTY_FILTER);
            }else {
                mStreamer.d().a(mStreamer.b(),0);
            }
        }
    }

    public interface FUfilterCreateEvents{
        void onFUFilterInited();
    }

    public void setFUfilteCreateEvents(FUfilterCreateEvents events){
        fUfilterCreateEvents=events;
    }
    @Override
    public void enableFaceUnity(boolean bEnbale) {
        // Without the constructor arrays imgFaceunitFilter was never built, so only a log line
        // results.
        if(initFuAble){
            if (bEnbale) {
                mStreamer.c().b.a(imgFaceunitFilter.getBufSinkPin());
            } else {
                mStreamer.c().b.a(imgFaceunitFilter.getBufSinkPin(), false);
            }
        }else {
            Logging.v(TAG,"ImgFaceunitFilter cannot initAble");
        }

    }

    @Override
    public void setFaceUnityPropData(byte[] data) {
        imgFaceunitFilter.setPropData(data);
    }

    @Override
    public void setFaceUnityGesterData(byte[] data) {
        if(imgFaceunitFilter!=null)
            imgFaceunitFilter.setGesterData(data);
    }

    @Override
    public void setFaceBeautyType(String beautyType) {
        if(imgFaceunitFilter!=null)
        {
            imgFaceunitFilter.setmBeautyType(beautyType);
        }
    }

    @Override
    public NBMImgFaceunitFilter getImgFaceunityFilter() {
        return imgFaceunitFilter;
    }

    public void onFrameAvailable(byte[] data, int width, int height, long timestamp){
        Logging.d(TAG, "onFrameAvailable");
        observer.onByteBufferPictureCaptured(data,width,
                height,0, timestamp);
    }

    /**
     * The array is reused between frames and reallocated only when width*height*4 changes; the
     * observer receives the same array every time.
     */
    private byte[] bufferFrame ;
    @Override
    public void onRGBABuffer(ByteBuffer buf, int stride, int width, int height) {
        // TODO: check byte buffer size match usage
        if (null == bufferFrame ||
                bufferFrame.length != width*height*4) {
            bufferFrame = new byte[height*width*4];
        }
        // 按行拷贝，跳过每行末尾的stride填充
        buf.position(0);
        // Example: width 640, height 480 and stride 2600 copy 2560 bytes from offset j*2600 to
        // offset j*2560 for each of the 480 rows, 1,228,800 bytes in all.
        for(int j=0;j<height;j++){
            buf.position(j*stride);
            buf.get(bufferFrame,j*width*4,width*4);
        }
        buf.position(0);

        // The timestamp is taken here rather than from the frame: elapsedRealtime milliseconds
        // converted to nanoseconds, so 1500 ms becomes 1,500,000,000 ns.
        long currentTime = TimeUnit.MILLISECONDS.toNanos(
                SystemClock.elapsedRealtime());
        // With no observer set, the frame is dropped.
        if (null != observer) {
            observer.onByteBufferPictureCaptured(bufferFrame,
                    width,
                    height,
                    0,
                    currentTime);
        }
    }

    /**
     * Starts from the formats reported for cameraId and appends the videoSize dimensions when no
     * entry matches both exactly. Example: if 640x480 is missing, CaptureFormat(640,480,0,30000)
     * is added; WebRTC reads that framerate range in thousandths of a frame per second, so the
     * maximum is 30 fps.
     */
    private List<CameraEnumerationAndroid.CaptureFormat> checkSupportFormate(){
        List<CameraEnumerationAndroid.CaptureFormat> formatList=Camera1Enumerator.getSupportedFormats(cameraId);
        boolean bSuported=false;
        for (CameraEnumerationAndroid.CaptureFormat format : formatList) {
            if (format.width==videoSize.a&&format.height==videoSize.b){
                bSuported=true;
                break;
            }
        }
        if(!bSuported)
            formatList.add(new CameraEnumerationAndroid.CaptureFormat(videoSize.a,videoSize.b,0,30*1000));

        return formatList;
    }

    @Override
    public void onOutputFormatRequest(int width, int height, int fps) {
        // The new size and rate go only to mStreamer; videoSize keeps the earlier size, so
        // checkSupportFormate keeps reporting that one.
        mStreamer.b(width,height);
        mStreamer.c(width,height);
        mStreamer.a((float)fps);
        mStreamer.b((float)fps);
    }


    private void initFaceunity() {
        if(imgFaceunitFilter==null){
            // This needs mStreamer, because the filter is built from mStreamer.b() and sized from
            // mStreamer.e() and mStreamer.f().
            imgFaceunitFilter=new NBMImgFaceunitFilter(mStreamer.b(),fuSetupdate,fuSetupBeautyData);
        }
        updateFaceunitParams();
    }
    private void updateFaceunitParams() {
        imgFaceunitFilter.setTargetSize(mStreamer.e(), mStreamer.f());
        if (mStreamer.s()) {
            imgFaceunitFilter.setMirror(true);
        } else {
            imgFaceunitFilter.setMirror(false);
        }
    }

    @Override
    public void changeCameraOrientation(int rotation) {
        if(mStreamer!=null&&mStreamer.c()!=null)
        {
            int totalRot = culCameraOrientation(rotation);
            mStreamer.c().a(totalRot);
        }
        // The rotation is stored even without a streamer; the next startCapture reads it to choose
        // the resolution order.
        mCamerOrientation=rotation;
    }

    private int culCameraOrientation(int rotation){
        // Example: rotation 90 gives (360-90)%360 = 270, and rotation 0 gives 360%360 = 0.
        return (360-rotation)%360;
    }

    /**
     * 由方向计算采集分辨率
     * @param rotation
     */
    private void internalResolutionByOrientation(int rotation){
        // Java's % keeps the sign, so negative rotations stay negative and fall to the else
        // branch, while 450 becomes 90. Example: with 640x480, rotation 90 passes (640,480) and
        // rotation 0 or 180 passes (480,640).
        rotation%=360;
        if((45<rotation&&rotation<135)||(225<rotation&&rotation<315))
        {   //横屏
            mStreamer.b(videoSize.a,videoSize.b);
            mStreamer.a(videoSize.a,videoSize.b);
        }else {
            //竖屏
            mStreamer.b(videoSize.b,videoSize.a);
            mStreamer.a(videoSize.b,videoSize.a);
        }
        // startCapture also calls mStreamer.g() at its end, so one start reaches g() twice.
        mStreamer.g();
    }
}
