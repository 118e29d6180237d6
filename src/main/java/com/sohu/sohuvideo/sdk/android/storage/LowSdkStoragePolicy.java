/*
 * Lists external storage volumes on older Android by reading the dev_mount lines of
 * /system/etc/vold.fstab and turning each name and path pair into a SohuStorgeVolume, keeping only
 * paths that StatFs can open. getAllSohuStorageVolumeList caches the parsed volumes in the
 * inherited allStorgeVolumes list and hands out copies, re-reading the file only when a refresh is
 * asked for or the cache is empty. The mount state of a single mount point is looked up separately
 * through SohuStorageMountedByProcMountCheckHelper.
 */
package com.sohu.sohuvideo.sdk.android.storage;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.CollectionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 外部存储策略 - 低版本
 * 存储卷信息从 /system/etc/vold.fstab 中读取
 */
public class LowSdkStoragePolicy extends AbstractStoragePolicy {

    public LowSdkStoragePolicy(final Context context) {
        super(context);
    }

    @Override
    public List<SohuStorgeVolume> getAllSohuStorageVolumeList(boolean isRefresh) {
        // A refresh empties the cache so the file is parsed again; otherwise a non-empty cache is
        // returned as a copy, so callers never change the cached list itself.
        if (isRefresh) {
            allStorgeVolumes.clear();
        } else {
            if (allStorgeVolumes != null && allStorgeVolumes.size() > 0) {
                return new ArrayList<SohuStorgeVolume>(allStorgeVolumes);
            }
        }

        // The parser can return null when the file cannot be opened, so the result is checked
        // before it is appended to the cache.
        List<SohuStorgeVolume> sohuStorageVolumes = createSohuStorgeVolumesFromVoldFstab();
        if (sohuStorageVolumes != null && sohuStorageVolumes.size() > 0) {
            allStorgeVolumes.addAll(sohuStorageVolumes);
        }

        // An empty cache gives a new empty list rather than null.
        if (CollectionUtils.isEmpty(allStorgeVolumes)) {
            return new ArrayList<SohuStorgeVolume>();
        }
        return new ArrayList<SohuStorgeVolume>(allStorgeVolumes);
    }

    @Override
    public SohuStorageVolumeState getSohuVolumeState(String mountPoint) {

        SohuStorageVolumeState state = SohuStorageVolumeState.STATE_UNKNOWN;
        // A null or empty mount point stays STATE_UNKNOWN without building the helper.
        if (!TextUtils.isEmpty(mountPoint)) {
            // A new helper is built on every call from the context held in mRefContext.
            SohuStorageMountedByProcMountCheckHelper mountCheckHelper = new SohuStorageMountedByProcMountCheckHelper(mRefContext.get());
            state = mountCheckHelper.getVolumeState(mountPoint);
        }
        return state;
    }

    /**
     * build sohu storage volume from vold.fstab
     */
    private List<SohuStorgeVolume> createSohuStorgeVolumesFromVoldFstab() {
        FileReader fr = null;
        BufferedReader br = null;
        List<SohuStorgeVolume> storgeVolumeList = null;
        try {
            File fVoldFstab = new File("/system/etc/vold.fstab");
            fr = new FileReader(fVoldFstab);
            // The list is created only after the reader opens, so a missing file makes this method
            // return null. An exception while reading returns the volumes parsed so far, not yet
            // de-duplicated.
            storgeVolumeList = new ArrayList<SohuStorgeVolume>();
            br = new BufferedReader(fr);
            String content = br.readLine();

            while (content != null) {
                LogUtils.d(TAG, "content = " + content);

                // Only dev_mount lines are parsed. For example, "dev_mount sdcard /mnt/sdcard auto
                // /devices/x" yields the name sdcard and the path /mnt/sdcard.
                if (content.startsWith("dev_mount")) {
                    // dev_mount <name> <mount point> ...
                    String[] spilltValues = content.split("\\s+");
                    // The line is split on runs of whitespace, so aligned columns keep name and
                    // path in slots 1 and 2. At least four tokens are required, although only
                    // slots 1 and 2 are read.
                    if (spilltValues != null && spilltValues.length > 3) {
                        String name = spilltValues[1];
                        String path = spilltValues[2];
                        LogUtils.d(TAG, "createSohuStorgeVolumesFromVoldFstab name : " + name + ",path : " + path);
                        SohuStorgeVolume sohuStorgeVolume = createSohuStorgeVolumeFromKeyAndValue(name, path);
                        if (sohuStorgeVolume != null) {
                            storgeVolumeList.add(sohuStorgeVolume);
                        }
                    }
                }
                content = br.readLine();
            }

            // The inherited filterRepeatedElement removes repeated volumes, as several lines may
            // name the same mount point.
            storgeVolumeList = filterRepeatedElement(storgeVolumeList);
        } catch(Exception e) {
            LogUtils.printStackTrace(e);
        } finally {
            // Each reader is closed in its own try, so a failure closing one still lets the other
            // be closed.
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    LogUtils.d(TAG, "fr.close() - finally - IOException");
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LogUtils.d(TAG, " br.close() - finally - IOException");
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }

        return storgeVolumeList;
    }

    /**
     * build SohuStorgeVolume from description and path.
     *
     * @param description volume name read from vold.fstab
     * @param path        storage media directory
     * @return storage info is unavailable or detection is failed will return null
     */
    private SohuStorgeVolume createSohuStorgeVolumeFromKeyAndValue(String description, String path) {
        SohuStorgeVolume sohuStorgeVolume = null;

        LogUtils.d(TAG, "createSohuStorgeVolumeFromKeyAndValue() description = " + description + ",path = " + path);

        if (TextUtils.isEmpty(description) || TextUtils.isEmpty(path)) {
            return null;
        }

        StatFs statFs = null;
        try {
            // StatFs throws for a path it cannot stat; the exception is logged and the volume is
            // skipped by returning null.
            statFs = new StatFs(path);
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }

        if (statFs != null) {
            // StatFs serves only as an existence check, and every volume is built with the same
            // fixed flags and -1, whatever its size.
            sohuStorgeVolume = new SohuStorgeVolume(path, description, true, false, false, -1);
        }
        return sohuStorgeVolume;
    }

}
