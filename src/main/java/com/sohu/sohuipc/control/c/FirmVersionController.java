/*
 * Decides whether a firmware-version prompt for a device serial number should be shown, using one
 * stored record per serial read and written through FirmVersionStore. shouldShow looks the record
 * up and stores or refreshes it, and recordShow counts a display. All writes go through persist,
 * which hands the record to the store with no result callback.
 */
package com.sohu.sohuipc.control.c;

import com.sohu.sohuipc.model.FirmVersionModel;

public class FirmVersionController {

    private FirmVersionController() {

    }

    public static FirmVersionController getInstance() {
        // The holder class creates the single controller on the first getInstance call, through
        // class initialization.
        return ControllerHolder.instance;
    }

    public FirmVersionModel getBySn(String fid) {
        FirmVersionModel foo = FirmVersionStore.getInstance().findBySn(fid);
        return foo;
    }

    private void persist(FirmVersionModel object) {
        FirmVersionStore.getInstance().insert(object, null);
    }

    /**
     * When a record already exists it is the stored object, not the argument, that is saved.
     * Example: the stored record has version A and show count 2; an incoming B copies B in and
     * zeroes the count and exit time, while an incoming A keeps them. Custom status is copied in
     * both cases.
     */
    public void saveOrUpdate(FirmVersionModel object) {
        FirmVersionModel foo = getBySn(object.getSn());
        if (foo != null) {
            if (object.isSameVersion(foo)) {

            } else {
                foo.setLatest_version(object.getLatest_version());
                foo.setShow_count(0);
                foo.setLastExitTime(0L);
            }
            foo.setCustom_status(object.getCustom_status());
            persist(foo);
        } else {
            persist(object);
        }
    }

    /**
     * Adds one to the show count and stamps the current time, so the next shouldShow can apply its
     * elapsed-time and maximum-count checks. An unknown serial does nothing.
     */
    public void recordShow(String sn) {
        FirmVersionModel object = getBySn(sn);
        if (object != null && sn != null) {
            object.addShowCount();
            object.setLastExitTime(System.currentTimeMillis());
            persist(object);
        }
    }

    public void removeBySn(String sn) {
        FirmVersionStore.getInstance().deleteBySn(sn);
    }

    /**
     * Returns true for null input, for an unknown serial (which is stored first) and for a changed
     * version (whose counters are reset). Only an unchanged version can return false. The display
     * itself is counted by recordShow, not here.
     */
    public boolean shouldShow(FirmVersionModel versionModel) {
        boolean shouldShow = true;
        if (versionModel != null) {
            FirmVersionModel fv = FirmVersionController.getInstance().getBySn(versionModel.getSn());
            if (fv == null) {
                FirmVersionController.getInstance().saveOrUpdate(versionModel);
            } else if (fv != null && fv.isSameVersion(versionModel)) {
                if (!fv.passEnoughTime() || fv.hasReachMaxShowCount()) {
                    shouldShow = false;
                }
            } else {
                // 与缓存中的不一样
                FirmVersionController.getInstance().saveOrUpdate(versionModel);
            }
        }
        return shouldShow;
    }

    private static class ControllerHolder {

        private static final FirmVersionController instance = new FirmVersionController();
    }
}
