/*
 * Creates and caches one strategy instance per strategy class, so all callers share the same
 * buffers and timers. getStrategy looks the class up in a static map and, on a miss, builds the
 * instance by reflection through its constructor that takes a Context.
 */
package com.sohu.trafficstatistics;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class StrategyFactory {

    /**
     * Keyed by concrete class and guarded by the class-level lock of getStrategy.
     */
    private static Map<Class<? extends AbsStatisticStrategy>, AbsStatisticStrategy> strategies = new HashMap<Class<? extends AbsStatisticStrategy>, AbsStatisticStrategy>();

    /**
     * The context passed on the first call for a class stays with that instance; contexts passed
     * later are ignored. Any reflective failure, such as an abstract class or a class without a
     * Context constructor, is logged and null is returned with nothing cached, so the next call
     * tries again.
     */
    public synchronized static AbsStatisticStrategy getStrategy(Class<? extends AbsStatisticStrategy> cls, Context context) {
        AbsStatisticStrategy retVal = null;
        retVal = strategies.get(cls);
        if (retVal == null) {
            try {
                Constructor<? extends AbsStatisticStrategy> c = cls.getDeclaredConstructor(Context.class);
                retVal = c.newInstance(context);
                strategies.put(cls, retVal);
            } catch (InstantiationException e) {
                LogUtils.e("StragetyFactory", e);
            } catch (IllegalAccessException e) {
                LogUtils.e("StragetyFactory", e);
            } catch (IllegalArgumentException e) {
                LogUtils.e("StragetyFactory", e);
            } catch (InvocationTargetException e) {
                LogUtils.e("StragetyFactory", e);
            } catch (NoSuchMethodException e) {
                LogUtils.e("StragetyFactory", e);
            }
        }
        return retVal;
    }

}
