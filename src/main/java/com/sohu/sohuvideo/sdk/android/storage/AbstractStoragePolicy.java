/*
 * Finds the device's storage volumes, narrows them to an accepted set and picks one to store data
 * on. A subclass supplies the full volume list and a mount-state lookup.
 * getAcceptableSohuStorageVolumeList filters that list by path fragments read from a bundled
 * properties file and caches the result in static lists shared by every instance.
 * getAcceptableMountedSohuStorageVolumeList then keeps the volumes reported mounted. A chooser
 * picks the primary volume by size, by the Environment path or through the system StorageManager,
 * and a path saved in preferences can be matched first through getSelectedSohuStorageVolume.
 */
package com.sohu.sohuvideo.sdk.android.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.tools.BasePreferenceTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * @Description : Android多存储路径下的统一对外存储策略
 */
public abstract class AbstractStoragePolicy {

    public static final String TAG = AbstractStoragePolicy.class.getSimpleName();

    /**
     * Resolved once at class initialisation. The Environment chooser and the file-exist mount
     * check compare against it with exact string equality, so a path written with a trailing slash
     * would not match it.
     */
    public static final String SYSTEM_ANDROID_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Name passed to Context.getSystemService to obtain the platform storage manager, which the
     * code then calls through reflection.
     */
    public static final String SYSTEM_STORAGE_SERVER_NAME = "storage";
    public static final int INVALID_DESCRIPTION_ID = -1;
    /**
     * Modes for FileSizeSohuStorageVolumeChooser: 0 ranks volumes by bytes available now, 1 by
     * total capacity. Any other value makes its selection throw.
     */
    public static final int TYPE_FREE_SIZE = 0;
    public static final int TYPE_TOTAL_SIZE = 1;
    /**
     * Key in the properties file whose comma-separated value lists the path fragments used to
     * accept volumes.
     */
    public static final String POSSIBLE_SDCARD_KEY = "possible_sdcard_names";
    /**
     * Resolved with Class.getResourceAsStream, so the leading slash makes it an absolute classpath
     * path rather than one relative to this package.
     */
    public static final String PROPERTIES_PATH = "/assets/sdcard.properties";


    /**
     * Static and filled by the static initialiser below, so every instance shares it. An empty
     * list turns path filtering off; see toGetPossibleSdcards.
     */
    protected static List<String> possibleSDCardNames = new ArrayList<String>();
    protected static List<SohuStorgeVolume> allStorgeVolumes = new ArrayList<SohuStorgeVolume>();
    /**
     * Method names looked up by reflection on the StorageManager and its volume objects; the shown
     * choosers use getPath and getPrimaryVolume.
     */
    public static final String METHOD_NAME_GET_VOLUME_LIST = "getVolumeList";
    public static final String METHOD_NAME_GET_STORAGE_ID = "getStorageId";
    public static final String METHOD_NAME_GET_PATH = "getPath";
    public static final String METHOD_NAME_GET_DESCRIPTION_ID = "getDescriptionId";
    public static final String METHOD_NAME_GET_DESCRIPTION = "getDescription";
    public static final String METHOD_NAME_IS_REMOVABLE = "isRemovable";
    public static final String METHOD_NAME_GET_MAX_FILE_SIZE = "getMaxFileSize";
    public static final String METHOD_NAME_GET_VOLUME_STATE = "getVolumeState";
    public static final String METHOD_NAME_IS_EMULATED = "isEmulated";
    public static final String METHOD_NAME_GET_ALLOW_MASS_STORAGE = "allowMassStorage";
    public static final String METHOD_NAME_GET_PRIMARY_VOLUME = "getPrimaryVolume";

    /**
     * 经过筛选后的possibleSDCard
     */
    protected static List<SohuStorgeVolume> acceptableStorgeVolumes = new ArrayList<SohuStorgeVolume>();

    /**
     * Created lazily by getSohuStorageVolumeChooser; a subclass can assign its own chooser before
     * the first call to replace the total-size default.
     */
    protected SohuStorageVolumeChooser mSohuStorageVolumeChooser;// 默认为FileSizeSohuStorageVolumeChooser()
    /**
     * Held weakly so the policy does not keep the context from being collected; get() may return
     * null.
     */
    protected final WeakReference<Context> mRefContext;

    static {
        // Runs once when the class loads, before any instance exists, so the fragment list is
        // fixed for the life of the process. A missing properties file or key leaves it empty.
        loadPossibleSDCardNames();
    }

    public AbstractStoragePolicy(Context context) {
        mRefContext = new WeakReference<Context>(context);
    }

    /**
     * 系统主存储
     *
     * @param sohuStorageVolumes
     * @return
     */
    public SohuStorgeVolume getPrimarySohuStorgeVolume(List<SohuStorgeVolume> sohuStorageVolumes) {
        // Delegates wholly to the installed chooser, so both the result and when it is null depend
        // on that chooser; the default one picks the largest total capacity.
        return getSohuStorageVolumeChooser().getPrimarySohuStorgeVolume(sohuStorageVolumes);
    }

    /**
     * 优先获取用户手动选择的存储路径，如果有的话
     *
     * @param context
     * @return 获取用户在客户指定目录下选择的存储路径
     */
    public SohuStorgeVolume getSelectedSohuStorgeVolume(Context context) {
        // Matches the saved preference path against volumes that are accepted and mounted right
        // now, using the cached accepted list (isReload false). Returns null when no path is saved
        // or the saved volume is not currently mounted.
        return getSohuStorageVolumeChooser().
                getSelectedSohuStorageVolume(context, getAcceptableMountedSohuStorageVolumeList(context, false));
    }

    /**
     * 获取可以接受的已经被挂载的存储的列表
     *
     * @param context
     * @param isReload 是否需要重新运行筛选过程
     * @return 可以接受的已经被挂载的存储的列表
     */
    public List<SohuStorgeVolume> getAcceptableMountedSohuStorageVolumeList(Context context, boolean isReload) {
        // The accepted list may come from the static cache, but mount state is asked for live,
        // volume by volume. Example: accepted /storage/a and /storage/b, with b reported
        // STATE_UNKNOWN, gives just /storage/a, because only STATE_MOUNTED passes. An empty
        // accepted list is returned unchanged.
        List<SohuStorgeVolume> storgeVolumes = getAcceptableSohuStorageVolumeList(isReload);
        if (null != storgeVolumes && storgeVolumes.size() > 0) {
            List<SohuStorgeVolume> storgeVolumes2 = new ArrayList<SohuStorgeVolume>();
            for (SohuStorgeVolume storageVolume : storgeVolumes) {
                if (null != storageVolume) {
                    if (storageVolume.getSohuStorageVolumeState(context) == SohuStorageVolumeState.STATE_MOUNTED) {
                        storgeVolumes2.add(storageVolume);
                    }
                }
            }
            storgeVolumes = storgeVolumes2;
        }
        return storgeVolumes;
    }

    /**
     * 获取可以接受的所有存储路径。
     * 根据possibleSDCardNames对所有存储路径进行筛选。
     *
     * @param isReload
     * @return 所有可以接受的存储路径下的StorageVolume的集合
     */
    protected List<SohuStorgeVolume> getAcceptableSohuStorageVolumeList(boolean isReload) {
        // isReload empties the shared cache before rebuilding. Otherwise a non-empty cache is
        // returned as a copy, so callers cannot change the cache. An empty cache always leads to a
        // rebuild, so a device with no accepted volume rescans on every call.
        if (isReload) {
            acceptableStorgeVolumes.clear();
        } else {
            if (null != acceptableStorgeVolumes && acceptableStorgeVolumes.size() > 0) {
                return new ArrayList<SohuStorgeVolume>(acceptableStorgeVolumes);
            }
        }

        // The subclass decides what isReload means for its own discovery, such as whether it
        // queries the platform again.
        List<SohuStorgeVolume> allSohuStorageVolumes = getAllSohuStorageVolumeList(isReload);
        if (null != allSohuStorageVolumes && allSohuStorageVolumes.size() > 0) {
            List<SohuStorgeVolume> possibleSDCards = new ArrayList<SohuStorgeVolume>();

            // When no fragment names were loaded, toGetPossibleSdcards returns the whole list
            // unfiltered, so every discovered volume is accepted.
            possibleSDCards = toGetPossibleSdcards(allSohuStorageVolumes, possibleSDCardNames);

            if (null != possibleSDCards && possibleSDCards.size() > 0) {
                // Reached only with an empty cache, either cleared above or found empty, so this
                // append does not stack a second copy of earlier results.
                acceptableStorgeVolumes.addAll(possibleSDCards);
            }
            if (null != acceptableStorgeVolumes && acceptableStorgeVolumes.size() > 0) {
                // Hands back a copy, never the static cache itself.
                possibleSDCards = new ArrayList<SohuStorgeVolume>(acceptableStorgeVolumes);
            } else {
                possibleSDCards = new ArrayList<SohuStorgeVolume>();
            }


            return possibleSDCards;
        }
        // No volumes discovered: the result is empty and the cache stays empty, so the next call
        // scans again.
        return new ArrayList<SohuStorgeVolume>();
    }

    /**
     * 获取可以接受的所有存储路径的路径值
     *
     * @param isReload
     * @return 所有可以接受的存储路径下的StorageVolume的集合
     */
    protected List<String> getAcceptableSohuStorageVolumePaths(boolean isReload) {
        // Unlike the list methods, this returns null rather than an empty list when nothing is
        // accepted; volumes with an empty path are left out.
        List<SohuStorgeVolume> sohuStorageVolumes = getAcceptableSohuStorageVolumeList(isReload);

        List<String> sohuStorageVolumePaths = null;

        if (null != sohuStorageVolumes && sohuStorageVolumes.size() > 0) {
            sohuStorageVolumePaths = new ArrayList<String>();
            for (SohuStorgeVolume sohuStorageVolume : sohuStorageVolumes) {
                if (sohuStorageVolume != null && !TextUtils.isEmpty(sohuStorageVolume.getmPath())) {
                    sohuStorageVolumePaths.add(sohuStorageVolume.getmPath());
                }
            }
        }

        return sohuStorageVolumePaths;
    }

    /**
     * 获取当前设备的所有存储路径。
     *
     * @return 所有存储路径下的StorageVolume的集合
     */
    protected abstract List<SohuStorgeVolume> getAllSohuStorageVolumeList(boolean isReload);

    /**
     * 获取设备上可能的SDCard的真实路径名称
     */
    protected static void loadPossibleSDCardNames() {
        loadDataToList(possibleSDCardNames, POSSIBLE_SDCARD_KEY);
    }

    /**
     * 加载prop中key对应的值（以”,“分割）添加到客户的list
     *
     * @param list
     * @param key
     */
    protected static void loadDataToList(List<String> list, String key) {
        // Comma is the default separator. String.split treats the separator as a regular
        // expression.
        loadDataToList(list, key, ",");
    }

    /**
     * 加载prop中key对应的值（以splitKey分割）添加到客户的list
     *
     * @param list
     * @param key
     * @param splitKey 多个值之间的分隔符
     */
    protected static void loadDataToList(List<String> list, String key, String splitKey) {
        // Any exception, including the RuntimeException thrown below for an empty separator, is
        // caught and logged here, so the caller never sees it.
        try {
            if (null == list) {
                return;
            }
            if (TextUtils.isEmpty(key)) {
                return;
            }
            // Reads through the shared properties singleton. A missing key or missing file gives
            // null, and nothing is added.
            String value = SohuStoragePropertiesHelper.getInstance().getValue(key);
            if (!TextUtils.isEmpty(value)) {
                if (TextUtils.isEmpty(splitKey)) {
                    throw new RuntimeException("splitKey is empty or null");
                }
                if (value.contains(splitKey)) {
                    // Example: value sdcard,,ext,sdcard adds sdcard and ext. The empty piece is
                    // skipped, and the repeat is not added, nor is anything already in the list.
                    String[] valueStrArr = value.split(splitKey);
                    if (null != valueStrArr && valueStrArr.length > 0) {
                        for (int i = 0; i < valueStrArr.length; i++) {
                            String valueStr = valueStrArr[i];
                            if (!TextUtils.isEmpty(valueStr)) {
                                if (!list.contains(valueStr)) {
                                    list.add(valueStr);
                                }
                            }
                        }
                    }
                } else {
                    // A value without the separator is taken whole as one entry.
                    if (!list.contains(value)) {
                        list.add(value);
                    }

                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
        }

    }

    /**
     * 加载prop把Key%Value（以”#“分割）添加到客户的map
     *
     * @param map
     * @param key
     */
    protected static void loadDataToMap(Map<String, String> map, String key) {
        // Defaults: pairs are separated by commas, and key from value by '#'.
        loadDataToMap(map, key, ",", "#");
    }

    /**
     * 加载prop把Key%Value（以”#“分割）添加到客户的map
     *
     * @param map
     * @param key
     * @param firstSplitKey      第一个splitKey，每组KV之间的分隔符
     * @param secondSplitKey     第二个splitKey，每组KV内Key与Value之间的分隔符
     */
    protected static void loadDataToMap(Map<String, String> map, String key, String firstSplitKey, String secondSplitKey) {

        // As in loadDataToList, a failure here, including the empty-separator exceptions below, is
        // only logged, and the map keeps whatever was put before it.
        try {
            if (null == map) {
                return;
            }
            if (TextUtils.isEmpty(key)) {
                return;
            }

            String value = SohuStoragePropertiesHelper.getInstance().getValue(key);
            if (!TextUtils.isEmpty(value)) {
                if (TextUtils.isEmpty(firstSplitKey)) {
                    throw new RuntimeException("firstSplitKey is empty or null");
                }
                if (TextUtils.isEmpty(secondSplitKey)) {
                    throw new RuntimeException("secondSplitKey is empty or null");
                }

                // Example: a#1,b#2,a#3 yields a=1 and b=2; the later a is dropped because keys
                // already in the map are never overwritten. A piece c#4#5 gives c=4 with the extra
                // part ignored, while pieces with no '#' or an empty key or value are skipped.
                if (value.contains(firstSplitKey)) {
                    String[] valueStrArr = value.split(firstSplitKey);
                    if (null != valueStrArr && valueStrArr.length > 0) {
                        for (int i = 0; i < valueStrArr.length; i++) {
                            String valueStr = valueStrArr[i];
                            if (!TextUtils.isEmpty(valueStr)) {
                                if (valueStr.contains(secondSplitKey)) {
                                    String[] keyvalueArr = valueStr.split(secondSplitKey);
                                    if (null != keyvalueArr && keyvalueArr.length >= 2) {
                                        String pairKey = keyvalueArr[0];
                                        String pairValue = keyvalueArr[1];
                                        if (!TextUtils.isEmpty(pairKey) && !TextUtils.isEmpty(pairValue) && !map.containsKey(pairKey)) {
                                            map.put(pairKey, pairValue);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (value.contains(secondSplitKey)) {
                    String[] keyvalueArr = value.split(secondSplitKey);
                    if (null != keyvalueArr && keyvalueArr.length >= 2) {
                        String pairKey = keyvalueArr[0];
                        String pairValue = keyvalueArr[1];
                        if (!TextUtils.isEmpty(pairKey) && !TextUtils.isEmpty(pairValue) && !map.containsKey(pairKey)) {
                            map.put(pairKey, pairValue);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
        }

    }

    /**
     * Substring test, not equality: a fragment sdcard accepts both /mnt/sdcard and
     * /storage/sdcard1. A volume is added once however many fragments match it, in the order of
     * allvolumes. If either list is empty, the input list itself is returned unfiltered.
     */
    private List<SohuStorgeVolume> toGetPossibleSdcards(List<SohuStorgeVolume> allvolumes, List<String> possibleSDCardNames) {
        if (null != allvolumes && allvolumes.size() > 0
                && null != possibleSDCardNames && possibleSDCardNames.size() > 0) {
            List<SohuStorgeVolume> possibleSDCards = new ArrayList<SohuStorgeVolume>();
            for (SohuStorgeVolume sohuStorageVolume : allvolumes) {
                if (null != sohuStorageVolume) {
                    if (!TextUtils.isEmpty(sohuStorageVolume.getmPath())) {
                        boolean isPossibleStorgeVolume = false;
                        for (String possibleSDCardName : possibleSDCardNames) {
                            if (sohuStorageVolume.getmPath().contains(possibleSDCardName)) {
                                isPossibleStorgeVolume = true;
                                break;
                            }
                        }

                        if (isPossibleStorgeVolume) {
                            possibleSDCards.add(sohuStorageVolume);
                            isPossibleStorgeVolume = false;
                        }
                    }
                }
            }
            allvolumes = possibleSDCards;
        }
        return allvolumes;
    }

    /**
     * 获取sohuStorgeVolume的状态
     *
     * @param mountPoint mountPoint
     * @return
     */
    public abstract SohuStorageVolumeState getSohuVolumeState(String mountPoint);

    /**
     * 去除列表中重复的存储路径，保留原有顺序
     *
     * @param sohuStorgeVolumes
     */
    protected List<SohuStorgeVolume> filterRepeatedElement(List<SohuStorgeVolume> sohuStorgeVolumes) {

        // Deduplicates through SohuStorgeVolume.equals and hashCode, which compare the path alone,
        // so volumes sharing a path collapse to the first one. LinkedHashSet keeps first-seen
        // order, and the list passed in is changed in place as well as returned.
        if (null != sohuStorgeVolumes && sohuStorgeVolumes.size() > 0) {
            // Set类型去重再add到arraylist里面
            LinkedHashSet<SohuStorgeVolume> sohuSVset = new LinkedHashSet<SohuStorgeVolume>(sohuStorgeVolumes);
            sohuStorgeVolumes.clear();
            sohuStorgeVolumes.addAll(sohuSVset);
            LogUtils.d(TAG, this.getClass().getSimpleName() + " filterRepeatedElement() storgeVolumes = " + sohuStorgeVolumes);
        }

        return sohuStorgeVolumes;
    }

    /**
     * Without an override from a subclass, the default ranks by total capacity, so the largest
     * accepted volume becomes primary.
     */
    protected SohuStorageVolumeChooser getSohuStorageVolumeChooser() {
        if (null == mSohuStorageVolumeChooser) {
            mSohuStorageVolumeChooser = new FileSizeSohuStorageVolumeChooser(TYPE_TOTAL_SIZE);
        }
        return mSohuStorageVolumeChooser;
    }

    /**
     * 给定一组StorgeVolume的存储路径的列表，返回其中的最可选值
     */
    public static abstract class SohuStorageVolumeChooser {

        /**
         * 给定一组列表，返回其中的最可选值
         *
         * @param storgeVolumes
         */
        public abstract SohuStorgeVolume getPrimarySohuStorgeVolume(List<SohuStorgeVolume> storgeVolumes); // 返回值存在返回，不存在返回null

        /**
         * 优先获取用户手动选择的存储路径，如果有的话
         *
         * @param context
         * @return 获取用户在客户指定目录下选择的存储路径
         */
        public SohuStorgeVolume getSelectedSohuStorageVolume(Context context, List<SohuStorgeVolume> storgeVolumes) {

            // The saved path comes from app preferences and is compared by exact string equality
            // with each volume's path.
            String sohuStorageVolumePath = BasePreferenceTools.getOptStoragePath(context);
            if (!StringUtils.isEmpty(sohuStorageVolumePath)) {
                for (SohuStorgeVolume storgeVolume : storgeVolumes) {
                    if (null != storgeVolume && sohuStorageVolumePath.equals(storgeVolume.getmPath())) {
                        return storgeVolume;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 最大硬盘空间选择者
     */
    public static class FileSizeSohuStorageVolumeChooser extends SohuStorageVolumeChooser {

        /**
         * Picks the ranking. TYPE_FREE_SIZE reads free space live through StatFs at each
         * comparison; TYPE_TOTAL_SIZE uses the capacity measured when each volume was built.
         */
        private int type = 0; // 默认为0，即获取可用空间; 为1的时候，获取总空间

        public FileSizeSohuStorageVolumeChooser(int type) {
            this.type = type;
        }

        /**
         * 给定一组SohuStorageVolume列表，判断并取得其中磁盘最大的一个
         *
         * @param sohuStorgeVolumes
         */
        @Override
        public SohuStorgeVolume getPrimarySohuStorgeVolume(List<SohuStorgeVolume> sohuStorgeVolumes) {

            SohuStorgeVolume sohuStorgeVolume = null;

            if (null != sohuStorgeVolumes && sohuStorgeVolumes.size() > 0) {
                // The first element starts as the running best. A null first element is replaced
                // by the first non-null volume, and a list of only nulls gives null.
                sohuStorgeVolume = sohuStorgeVolumes.get(0);
                for (SohuStorgeVolume sohuStorgeVolume1 : sohuStorgeVolumes) {
                    if (null != sohuStorgeVolume1) {

                        if (type == TYPE_FREE_SIZE) { // 可用空间
                            if (null != sohuStorgeVolume) {
                                // The running best stays unless the current volume has strictly
                                // more free bytes, so on a tie the earlier volume wins. Example:
                                // free sizes 2 GB, 5 GB and 5 GB select the second volume.
                                if (sohuStorgeVolume1.getFreeSize().compareTo(sohuStorgeVolume.getFreeSize()) <= 0) {
                                    sohuStorgeVolume1 = sohuStorgeVolume;
                                }
                            }
                        } else if (type == TYPE_TOTAL_SIZE){ // 总空间
                            if (null != sohuStorgeVolume) {
                                BigInteger currentVolumeSize = sohuStorgeVolume1.getmMaxFileSize();
                                BigInteger maxVolumeSize = sohuStorgeVolume.getmMaxFileSize();
                                // The current volume stays only when max returns its own stored
                                // size object. mMaxFileSize is set once in the constructor, so
                                // each getter call returns that same object. Example: capacities
                                // 16 GB, 64 GB and 32 GB select the 64 GB volume.
                                BigInteger maxSize = currentVolumeSize.max(maxVolumeSize);
                                if (maxSize != sohuStorgeVolume1.getmMaxFileSize()) {
                                    sohuStorgeVolume1 = sohuStorgeVolume;
                                }
                            }
                        } else {
                            // Reached for any type other than 0 or 1, but only once a non-null
                            // volume is met; a null or empty list returns null without checking
                            // type.
                            throw new RuntimeException("FileSizeSohuStorageVolumeChooser type is neither SohuStorageConstants" +
                                    ".TYPE_FREE_SIZE nor SohuStorageConstants.TYPE_TOTAL_SIZE ");
                        }

                        // Whichever volume won this comparison becomes the running best for the
                        // next one.
                        sohuStorgeVolume = sohuStorgeVolume1;
                    }
                }
            }

            return sohuStorgeVolume;
        }
    }

    /**
     * Treats as primary the volume whose path equals the Environment external storage directory
     * exactly. Returns null if none matches or the list is null.
     */
    public static class EnvironmentAPISohuStorageVolumeChooser extends SohuStorageVolumeChooser {

        @Override
        public SohuStorgeVolume getPrimarySohuStorgeVolume(List<SohuStorgeVolume> storgeVolumes) {
            if (null != storgeVolumes) {
                for (SohuStorgeVolume storgeVolume : storgeVolumes) {
                    if (null != storgeVolume && SYSTEM_ANDROID_STORAGE_PATH.equals(storgeVolume.getmPath())) {
                        return storgeVolume;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 通过StorageManager的方式获取主存储卡路径
     */
    public static class StorageManagerSohuStorageChooser extends SohuStorageVolumeChooser {

        /**
         * The platform's volume objects and StorageManager instance, held as Object and reached
         * through reflection.
         */
        private final Object[] systemStorageVolumes;
        private final Object systemStorageManager;

        public StorageManagerSohuStorageChooser(Object[] systemStorageVolumes, Object systemStorageManager) {
            this.systemStorageVolumes = systemStorageVolumes;
            this.systemStorageManager = systemStorageManager;
        }

        @Override
        public SohuStorgeVolume getPrimarySohuStorgeVolume(List<SohuStorgeVolume> storgeVolumes) {
            // Any reflection failure is logged and becomes a null result, the same as finding no
            // primary volume.
            try {
                Object primaryStorageVolume = null; // 当前主存储器
                // First tries a no-argument getPrimaryVolume on the manager instance.
                Method getPrimaryVolumeMethod = createGetPrimaryVolumeMethodByManager();
                if (null != getPrimaryVolumeMethod) {
                    primaryStorageVolume = getPrimaryVolumeMethod.invoke(systemStorageManager);
                }

                if (null == primaryStorageVolume) {
                    if (null == systemStorageVolumes || systemStorageVolumes.length <= 0) {
                        return null;
                    }

                    // Fallback: a getPrimaryVolume variant that takes an Object array, invoked on
                    // the manager. The (Object) cast passes the array as one argument instead of
                    // letting invoke spread it as varargs.
                    getPrimaryVolumeMethod = createGetPrimaryVolumeMethodByArray();
                    if (null != getPrimaryVolumeMethod) {
                        primaryStorageVolume = getPrimaryVolumeMethod.invoke(systemStorageManager, (Object) systemStorageVolumes);
                    }
                }

                if (null == primaryStorageVolume) {
                    return null;
                }

                // Reads the volume's path by calling its getPath method reflectively; a non-String
                // result counts as no path.
                String primaryVolumePath = createFieldPath(primaryStorageVolume, METHOD_NAME_GET_PATH);
                if (TextUtils.isEmpty(primaryVolumePath)) {
                    return null;
                }

                // The platform's primary volume is returned only if the caller's list holds a
                // volume with exactly the same path, so a primary that was filtered out yields
                // null.
                SohuStorgeVolume primarySohuStorageVolume = findSohuStorageVolumeInAcceptableByPath(primaryVolumePath, storgeVolumes);
                if (null == primarySohuStorageVolume) {
                    return null;
                }
                return primarySohuStorageVolume;
            } catch (Exception e) {
                LogUtils.d(TAG, e.toString());
            }
            return null;
        }

        private Method createGetPrimaryVolumeMethodByManager() {
            Method method = null;
            if (null != systemStorageManager) {
                Class<?> cls = systemStorageManager.getClass();
                try {
                    method = cls.getMethod(METHOD_NAME_GET_PRIMARY_VOLUME);
                } catch (Exception e) {
                    LogUtils.d(TAG, e.toString());
                }
            }
            return method;
        }

        private Method createGetPrimaryVolumeMethodByArray() {

            Method method = null;
            if (null != systemStorageManager) {
                Class<?> cls = systemStorageManager.getClass();
                try {
                    method = cls.getMethod(METHOD_NAME_GET_PRIMARY_VOLUME, Object[].class);
                } catch (Exception e) {
                    LogUtils.d(TAG, e.toString());
                }
            }
            return method;
        }

        private SohuStorgeVolume findSohuStorageVolumeInAcceptableByPath(String path, List<SohuStorgeVolume> storgeVolumes) {
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            if (null != storgeVolumes && storgeVolumes.size() > 0) {
                for (SohuStorgeVolume sohuStorgeVolume : storgeVolumes) {
                    if (null != sohuStorgeVolume) {
                        if (path.equals(sohuStorgeVolume.getmPath())) {
                            return sohuStorgeVolume;
                        }
                    }
                }
            }
            return null;
        }

        private String createFieldPath(Object field, String methodName) {
            String path = null;
            Object valueObj = createFieldFromMethod(field, methodName);
            if (valueObj instanceof String) {
                path = (String) valueObj;
            }
            return path;
        }

        /**
         * Invokes a public no-argument method by name on any object. A null object, an empty name
         * or any reflection error gives null.
         */
        private Object createFieldFromMethod(Object field, String methodName) {
            Object valueObj = null;
            if (null != field && !TextUtils.isEmpty(methodName)) {
                Class<?> cls = field.getClass();
                try {
                    Method method = cls.getMethod(methodName);
                    if (null != method) {
                        valueObj = method.invoke(field);
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, e.toString());
                }
            }
            return valueObj;
        }
    }

    /**
     * 这个展示/提供该Volume下的总空间以及可用空间大小，及其他基本信息。
     *
     */

    public static class SohuStorgeVolume {
        public static final String TAG = "SohuStorgeVolume";

        public boolean isTemp() {
            return isTemp;
        }

        public void setTemp(boolean isTemp) {
            this.isTemp = isTemp;
        }

        public static final long MAX_FILE_SIZE_NOT_KNOWN = -1; // maxFileSize不为已知属性

        private boolean isTemp;// 这里加这个属性标识是否是我们自己增加的可能临时的SD卡

        private final String mPath;
        private final String mDescription;
        private final boolean mRemovable;
        private final boolean mEmulated;
        private final boolean mAllowMassStorage;
        /**
         * Total capacity in bytes, measured once in the constructor and not refreshed later. It is
         * 0 when StatFs cannot open the path.
         */
        private final BigInteger mMaxFileSize;
        /**
         * -1 until set by the longer constructor or by setmStorageId.
         */
        private int mStorageId = -1;
        private int descriptionId = -1;
        private StatFs statFs;
        /**
         * Last values read by getSohuStorageVolumeState and getFreeSize; toString prints the
         * state.
         */
        private SohuStorageVolumeState state;
        private BigInteger freeSize;

        public SohuStorgeVolume(String path, String description, boolean removable, boolean emulated, boolean allowMassStorage,
                                int descriptionId) {
            mPath = path;
            mDescription = description;
            mRemovable = removable;
            mEmulated = emulated;
            mAllowMassStorage = allowMassStorage;
            this.descriptionId = descriptionId;

            // getBlockCount and getBlockSize return int, and their plain product overflows int;
            // the BigInteger product does not. Example: 8,000,000 blocks of 4,096 bytes is
            // 32,768,000,000 bytes.
            StatFs sf = getStatFs();
            if (sf != null) {
                mMaxFileSize = BigInteger.valueOf(sf.getBlockCount()).multiply(BigInteger.valueOf(sf.getBlockSize()));
            } else {
                mMaxFileSize = BigInteger.valueOf(0);
            }
        }

        public SohuStorgeVolume(String path, String description, boolean removable, boolean emulated, int storageId,
                                boolean allowMassStorage, long maxFileSize, int descriptionId) {
            // Builds everything through the six-argument constructor, including the StatFs
            // capacity, then records the storage id.
            this(path, description, removable, emulated, allowMassStorage, descriptionId);
            mStorageId = storageId;
        }

        private StatFs getStatFs() {
            StatFs sf = null;
            try {
                // Any exception from StatFs yields null here, which the callers turn into a size
                // of 0.
                sf = new StatFs(getmPath());
            } catch (Exception e) {
                LogUtils.d(TAG, "getStatFs*() Exception e = " + e);
            }
            return sf;
        }

        public BigInteger getFreeSize() {
            // Creates a fresh StatFs on every call, so the value is live rather than cached. When
            // StatFs cannot open the path, as for a removed card, the free size is 0.
            StatFs sf = getStatFs();
            BigInteger freeSize = sf == null ? BigInteger.valueOf(0) : BigInteger.valueOf(sf.getAvailableBlocks()).multiply(
                    BigInteger.valueOf(sf.getBlockSize()));
            this.freeSize = freeSize;
            return freeSize;
        }

        public SohuStorageVolumeState getSohuStorageVolumeState(Context context) {
            // Asks the SohuStorageManager singleton for this path's state on every call and keeps
            // the answer in state for toString.
            SohuStorageVolumeState sohuStorageVolumeState = SohuStorageManager.getInstance(context).getSohuVolumeState(getmPath());
            state = sohuStorageVolumeState;
            return sohuStorageVolumeState;
        }

        public int getmStorageId() {
            return mStorageId;
        }

        public void setmStorageId(int mStorageId) {
            this.mStorageId = mStorageId;
        }

        public String getmPath() {
            return mPath;
        }

        public String getmDescription() {
            return mDescription;
        }

        public boolean ismRemovable() {
            return mRemovable;
        }

        public boolean ismEmulated() {
            return mEmulated;
        }

        public boolean ismAllowMassStorage() {
            return mAllowMassStorage;
        }

        /**
         * 或头文件系统的最大的文件支持尺寸，目前暂时取得都是文件系统的总感觉大小信息。
         *
         * @return 返回文件系统的最大的文件支持尺寸
         */
        public BigInteger getmMaxFileSize() {
            return mMaxFileSize;
        }

        @Override
        public boolean equals(Object object) {
            boolean result = false;
            // Equality depends only on mPath. A volume whose path is null equals nothing, not even
            // itself.
            if (object != null && object instanceof SohuStorgeVolume) {
                if (null != mPath) {
                    SohuStorgeVolume xgMediaStorageVolume = (SohuStorgeVolume) object;
                    result = mPath.equals(xgMediaStorageVolume.mPath);
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            return mPath.hashCode();
        }

        @Override
        public String toString() {
            // Calls getFreeSize, so printing a volume, as the log in filterRepeatedElement does,
            // runs a StatFs and refreshes freeSize.
            return "SohuStorgeVolume [" + "descriptionId=" + descriptionId + ", freeSize=" + getFreeSize() + ", mAllowMassStorage="
                    + mAllowMassStorage + ", mDescription=" + mDescription + ", mEmulated=" + mEmulated + ", mMaxFileSize="
                    + mMaxFileSize + ", mPath=" + mPath + ", mRemovable=" + mRemovable + ", mStorageId=" + mStorageId + ", state="
                    + state + "]";
        }
    }

    /**
     * 通过查看该存储路径是否存在去判断是否被挂载
     *
     */

    public static class SohuStorageMountedByFileExistCheckHelper extends SohuStorageMountedCheckHelper {

        @Deprecated
        public SohuStorageMountedByFileExistCheckHelper(Context context) {
            super(context);
        }

        @Override
        public SohuStorageVolumeState getVolumeState(String mountPoint) {
            // A path that does not exist is not mounted. For the system external storage path,
            // existing is not enough: Environment.getExternalStorageState must also report
            // mounted. Any other existing path counts as mounted.
            File filePath = new File(mountPoint);
            if (null == filePath || !filePath.exists()) {
                return SohuStorageVolumeState.STATE_NOT_MOUNTED;
            }

            if (SYSTEM_ANDROID_STORAGE_PATH.equals(mountPoint)) {
                String systemExternalStorageState = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(systemExternalStorageState)) {
                    return SohuStorageVolumeState.STATE_MOUNTED;
                } else {
                    return SohuStorageVolumeState.STATE_NOT_MOUNTED;
                }
            } else {
                return SohuStorageVolumeState.STATE_MOUNTED;
            }
        }
    }

    /**
     * 通过系统StorageManager查找当前存储路径下的存储状态
     *
     */
    public static class SohuStorageMountedBySystemStorageManagerCheckHelper extends SohuStorageMountedCheckHelper {

        public SohuStorageMountedBySystemStorageManagerCheckHelper(Context context) {
            super(context);
        }

        @Override
        public SohuStorageVolumeState getVolumeState(String mountPoint) {

            if (TextUtils.isEmpty(mountPoint)) {
                return SohuStorageVolumeState.STATE_NOT_MOUNTED;
            }
            // The context is held softly and may already be gone, in which case no state can be
            // asked for.
            if (null == contextReference || null == contextReference.get()) {
                return SohuStorageVolumeState.STATE_UNKNOWN;
            }

            Object systemStorageManager = contextReference.get().getSystemService(SYSTEM_STORAGE_SERVER_NAME); // "storage"

            if (systemStorageManager == null) {
                return SohuStorageVolumeState.STATE_UNKNOWN;
            }

            SohuStorageVolumeState state = SohuStorageVolumeState.STATE_NOT_MOUNTED;
            try {
                // Reflective call to the manager's getVolumeState(String), whose result is
                // compared below with the Environment.MEDIA_* strings.
                Method method = systemStorageManager.getClass().getMethod("getVolumeState", String.class);
                if (method == null) {
                    return SohuStorageVolumeState.STATE_UNKNOWN;
                }

                String mountedState = (String) method.invoke(systemStorageManager, mountPoint);
                // Only mounted and unmounted map to definite states. Any other string, such as
                // removed or checking, becomes STATE_UNKNOWN, which
                // getAcceptableMountedSohuStorageVolumeList also drops.
                if (Environment.MEDIA_MOUNTED.equals(mountedState)) {// 存储路径处于挂载状态
                    state = SohuStorageVolumeState.STATE_MOUNTED;
                } else if (Environment.MEDIA_UNMOUNTED.equals(mountedState)) {// 存储路径处于未挂载状态
                    state = SohuStorageVolumeState.STATE_NOT_MOUNTED;
                } else {
                    state = SohuStorageVolumeState.STATE_UNKNOWN;
                }
            } catch (Exception e) {
                LogUtils.d(TAG_MOUNTED, "Exception e = " + e.getMessage());
                state = SohuStorageVolumeState.STATE_UNKNOWN;
            }

            return state;
        }
    }

    /**
     * 通过读取/proc/mounts文件下的存储状态
     *
     */

    public static class SohuStorageMountedByProcMountCheckHelper extends SohuStorageMountedCheckHelper {

        public SohuStorageMountedByProcMountCheckHelper(Context context) {
            super(context);
        }

        @Override
        public SohuStorageVolumeState getVolumeState(String mountPoint) {
            LogUtils.d(TAG_MOUNTED, "start getVolumeState mountPoint : " + mountPoint);
            // Starts as not mounted; only an exact match in /proc/mounts changes that.
            SohuStorageVolumeState state = SohuStorageVolumeState.STATE_NOT_MOUNTED;

            if (TextUtils.isEmpty(mountPoint)) {
                return state;
            }

            FileReader fr = null;
            BufferedReader br = null;
            File file = null;
            try {
                file = new File("/proc/mounts");
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                String mounts = br.readLine();
                while (mounts != null) {
                    LogUtils.d(TAG_MOUNTED, "mounts : " + mounts);
                    // Only lines whose first field starts with /dev/ are checked. Fields are split
                    // on whitespace with the mount point second, so /dev/block/x /mnt/sdcard vfat
                    // rw 0 0 yields /mnt/sdcard, which must equal mountPoint exactly.
                    if (mounts.startsWith("/dev/")) {
                        String mountPath = mounts.split("\\s")[1];
                        LogUtils.d(TAG_MOUNTED, "path = " + mountPath + ",mountPoint = " + mountPoint);
                        if (mountPoint.equals(mountPath)) {
                            state = SohuStorageVolumeState.STATE_MOUNTED;
                            LogUtils.d(TAG_MOUNTED, "break from getVolumeState");
                            break;
                        }
                    }
                    mounts = br.readLine();
                }
            } catch (Exception e) {
                LogUtils.d(TAG, e.toString());
            } finally {
                if (fr != null) {
                    try {
                        fr.close();
                    } catch (IOException e) {
                        LogUtils.d(TAG, e.toString());
                    }
                }

                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        LogUtils.d(TAG, e.toString());
                    }
                }
            }

            return state;
        }
    }

    /**
     * 只读属性配置文件的读取
     */
    public static class SohuStoragePropertiesHelper {

        /**
         * volatile makes the double-checked locking in getInstance hand other threads a fully
         * built instance.
         */
        private static volatile SohuStoragePropertiesHelper instance;
        /**
         * Loaded on the first getValue and then kept. If loading fails it stays null, and loading
         * is tried again on the next call.
         */
        private Properties properties;

        private SohuStoragePropertiesHelper() {
        }

        public static SohuStoragePropertiesHelper getInstance() {
            if (null == instance) {
                synchronized (SohuStoragePropertiesHelper.class) {
                    if (null == instance) {
                        instance = new SohuStoragePropertiesHelper();
                    }
                }
            }
            return instance;
        }

        public String getValue(String key) {
            return getValue(key, null);
        }

        public String getValue(String key, String defaultValue) {
            Properties ppts = getProperties(PROPERTIES_PATH);
            String value = null;
            if (null != ppts) {
                value = ppts.getProperty(key, defaultValue);
                if (StringUtils.isNotEmpty(value)) {
                    try {
                        // Properties.load(InputStream) decodes bytes as ISO 8859-1, so turning the
                        // value back into those bytes and decoding them as UTF-8 recovers UTF-8
                        // text written in the file.
                        value = new String(value.getBytes("ISO8859-1"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.d(TAG, e.toString());
                    }
                }
            }
            return value;
        }

        private Properties getProperties(String path) {
            if (null == properties) {
                properties = loadProperties(path);
            }
            return properties;
        }

        private Properties loadProperties(String path) {
            Properties ppts = null;
            if (!TextUtils.isEmpty(path)) {
                // Looked up through the class's loader, so the file must be packaged as a
                // classpath resource. A missing resource gives null properties.
                InputStream inputStream = SohuStoragePropertiesHelper.class.getResourceAsStream(path);
                try {
                    if (null != inputStream) {
                        ppts = new Properties();
                        ppts.load(inputStream);
                    }
                } catch (IOException e) {
                    LogUtils.d(TAG, e.toString());
                } finally {
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            LogUtils.d(TAG, e.toString());
                        }
                    }
                }

            }
            return ppts;
        }
    }

    /**
     * SohuStorageVolume的Mounted状态检测
     *
     */
    public static abstract class SohuStorageMountedCheckHelper {

        /**
         * Soft reference, so the context can be cleared under memory pressure; the StorageManager
         * helper returns STATE_UNKNOWN when it is gone.
         */
        protected SoftReference<Context> contextReference;
        /**
         * Static and reassigned by every constructor, so all helpers log under the simple class
         * name of the most recently created one.
         */
        protected static String TAG_MOUNTED = null;

        public SohuStorageMountedCheckHelper(Context context) {
            contextReference = new SoftReference<Context>(context);
            TAG_MOUNTED = getClass().getSimpleName();
        }

        /**
         * 取得指定存储路径下文件系统状态
         *
         * @param mountPoint mountPoint
         * @return 返回文件系统的状态
         */
        public abstract SohuStorageVolumeState getVolumeState(String mountPoint);
    }

    /**
     * Sohu存储器的文件系统的状态
     */
    public static enum SohuStorageVolumeState {
        /**
         * STATE_UNKNOWN covers states that could not be read or mapped; filtering for mounted
         * volumes treats it the same as not mounted.
         */
        STATE_MOUNTED, STATE_NOT_MOUNTED, STATE_UNKNOWN;

        @Override
        public String toString() {
            // Each branch yields the constant's own name, the same text Enum.toString gives.
            String ret = super.toString();
            if (this == STATE_MOUNTED) {
                ret = "STATE_MOUNTED";
            } else if (this == STATE_NOT_MOUNTED) {
                ret = "STATE_NOT_MOUNTED";
            } else if (this == STATE_UNKNOWN) {
                ret = "STATE_UNKNOWN";
            }
            return ret;
        }
    }

}
