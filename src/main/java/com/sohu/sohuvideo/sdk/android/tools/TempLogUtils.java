/*
 * Debug helpers that write a list's elements, or the current thread's call stack, to the debug log
 * under one tag.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.util.List;
import java.util.Map;

public class TempLogUtils {
    public static final String TAG = "TempLogUtils";
    
    public static<T> void printList(String name, List<T> lists){
        LogUtils.d(TAG, "print lists start " + name);
        // lists and every element in it must be non-null, because size() and toString() are called
        // on them.
        for(int i = 0; i< lists.size(); ++i){
            LogUtils.d(TAG, "print lists " + name + " : " + lists.get(i).toString()+ ", ");
        }
        LogUtils.d(TAG, "print lists " + name + " end ");
    }
    
    public static void logStackTrace(){
        LogUtils.d(TAG, "stack trace : ");
        Map<Thread, StackTraceElement[]> traceElements = Thread.getAllStackTraces();
        // This takes the current thread's frames from the map of all threads' stacks and logs each
        // frame as class:method(line).
        StackTraceElement[] elements = traceElements.get(Thread.currentThread());
        for(StackTraceElement element: elements){
            LogUtils.d(TAG, element.getClassName() + ":" + element.getMethodName() + "(" + element.getLineNumber() + ")");
        }
    }
}
