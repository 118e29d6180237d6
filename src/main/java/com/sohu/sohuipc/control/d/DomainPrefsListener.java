/*
 * Keeps DomainConfig in step with the test-environment flags while the app runs. When one of the
 * six watched preference keys changes, it reads the new boolean, with false as the default, and
 * calls the matching DomainConfig setter. The keys are the same ones loadTestDomains reads, so
 * both paths produce the same settings for the same stored flags.
 */
package com.sohu.sohuipc.control.d;

import android.content.SharedPreferences;

import com.android.sohu.sdk.common.toolbox.StringUtils;

public class DomainPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Guards against a null or empty key. Any other key that is not watched falls through
        // every branch and is ignored.
        if (StringUtils.isBlank(key)) {
            return;
        }
        if (key.equals("ipc_domain_test")) {
            // The value is read again from the preferences rather than passed in, and a missing
            // entry counts as production.
            DomainConfig.setIpcTestEnv(sharedPreferences.getBoolean(
                    "ipc_domain_test", false));
        } else if (key.equals("user_domain_test")) {
            DomainConfig.setUserTestEnv(sharedPreferences.getBoolean(
                    "user_domain_test", false));
        } else if (key.equals("edit_domain_test")) {
            DomainConfig.setEditTestEnv(sharedPreferences.getBoolean(
                    "edit_domain_test", false));
        } else if (key.equals("app_update_domain_test")) {
            DomainConfig.setAppUpdateTestEnv(sharedPreferences.getBoolean(
                    "app_update_domain_test", false));
        } else if (key.equals("operate_domain_test")) {
            DomainConfig.setOperateTestEnv(sharedPreferences.getBoolean(
                    "operate_domain_test", false));
        } else if (key.equals("is_statistic_test")) {
            DomainConfig.setStatisticTestEnv(sharedPreferences.getBoolean(
                    "is_statistic_test", false));
        }
    }
}
