/*
 * Lists the device's storage volumes by calling StorageManager.getVolumeList() and each volume's
 * getters through reflection, turning each volume that has a path into a SohuStorgeVolume. The
 * list is cached in the inherited allStorgeVolumes. A call without reload returns a copy of that
 * cache when it is non-empty; otherwise the system is queried and the result passes through
 * filterRepeatedElement before it is stored. The mount state of a single path is asked of a helper
 * built on the held context. Reflection failures are logged and yield a fallback field value or a
 * shorter or empty list instead of an exception.
 */
package com.sohu.sohuvideo.sdk.android.storage;

import android.content.Context;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 外部存储策略 - API 12 及以上
 * 存储卷信息从系统 StorageManager.getVolumeList() 中读取，挂载状态向 StorageManager 查询
 */
public class MiddleSdkStroagePolicy extends AbstractStoragePolicy {

    public MiddleSdkStroagePolicy(Context context) {
        super(context);
    }

    @Override
    protected List<SohuStorgeVolume> getAllSohuStorageVolumeList(boolean isReload) {
        // A reload empties the cache first, so a reload that finds no volumes leaves it empty.
        if (isReload) {
            allStorgeVolumes.clear();
        } else if (allStorgeVolumes.size() > 0) {
            // A copy, so callers can change the returned list without touching the cache.
            return new ArrayList<SohuStorgeVolume>(allStorgeVolumes);
        }
        List<SohuStorgeVolume> volumes = createSohuStorgeVolumesFromStorageManager();
        // An empty result adds nothing, so the next call without reload queries the system again.
        if (volumes.size() > 0) {
            allStorgeVolumes.addAll(filterRepeatedElement(volumes));
        }
        return new ArrayList<SohuStorgeVolume>(allStorgeVolumes);
    }

    @Override
    public SohuStorageVolumeState getSohuVolumeState(String mountPoint) {
        // Null or empty gives STATE_UNKNOWN without asking the helper.
        if (TextUtils.isEmpty(mountPoint)) {
            return SohuStorageVolumeState.STATE_UNKNOWN;
        }
        return new SohuStorageMountedBySystemStorageManagerCheckHelper(mRefContext.get()).getVolumeState(mountPoint);
    }

    /**
     * One volume per entry of StorageManager.getVolumeList() that has a path; an empty list when
     * the context is gone or the call fails.
     */
    private List<SohuStorgeVolume> createSohuStorgeVolumesFromStorageManager() {
        List<SohuStorgeVolume> volumes = new ArrayList<SohuStorgeVolume>();
        Context context = mRefContext.get();
        if (context == null) {
            return volumes;
        }
        try {
            Object storageManager = context.getSystemService(SYSTEM_STORAGE_SERVER_NAME);
            // Looked up by name at run time; an exception anywhere in this block ends the loop,
            // and the volumes added so far are returned.
            Object array = storageManager.getClass().getMethod(METHOD_NAME_GET_VOLUME_LIST).invoke(storageManager);
            // A null array counts as no volumes.
            int count = array == null ? 0 : Array.getLength(array);
            for (int i = 0; i < count; i++) {
                Object volume = Array.get(array, i);
                Object path = invoke(volume, METHOD_NAME_GET_PATH);
                // A volume whose path is missing, not a String or empty is skipped.
                if (!(path instanceof String) || TextUtils.isEmpty((String) path)) {
                    continue;
                }
                Object description = invoke(volume, METHOD_NAME_GET_DESCRIPTION);
                Object storageId = invoke(volume, METHOD_NAME_GET_STORAGE_ID);
                Object maxFileSize = invoke(volume, METHOD_NAME_GET_MAX_FILE_SIZE);
                Object descriptionId = invoke(volume, METHOD_NAME_GET_DESCRIPTION_ID);
                // Each other getter that fails or returns another type falls back: the description
                // to null, the three booleans to false, the storage id to -1, the max file size to
                // MAX_FILE_SIZE_NOT_KNOWN and the description id to INVALID_DESCRIPTION_ID.
                volumes.add(new SohuStorgeVolume((String) path,
                        description instanceof String ? (String) description : null,
                        Boolean.TRUE.equals(invoke(volume, METHOD_NAME_IS_REMOVABLE)),
                        Boolean.TRUE.equals(invoke(volume, METHOD_NAME_IS_EMULATED)),
                        storageId instanceof Integer ? (Integer) storageId : -1,
                        Boolean.TRUE.equals(invoke(volume, METHOD_NAME_GET_ALLOW_MASS_STORAGE)),
                        maxFileSize instanceof Long ? (Long) maxFileSize : SohuStorgeVolume.MAX_FILE_SIZE_NOT_KNOWN,
                        descriptionId instanceof Integer ? (Integer) descriptionId : INVALID_DESCRIPTION_ID));
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
        }
        return volumes;
    }

    /**
     * Calls a public no-argument method by name; null when the volume has no such method.
     */
    private Object invoke(Object target, String methodName) {
        try {
            // getMethod finds public methods, inherited ones included; a null array element throws
            // here, gives null, and so its volume is skipped for lack of a path.
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Exception e) {
            LogUtils.d(TAG, methodName + ": " + e);
            return null;
        }
    }
}
