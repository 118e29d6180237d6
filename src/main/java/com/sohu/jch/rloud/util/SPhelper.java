/*
 * Stores one integer AEC option in a private SharedPreferences file and reads it back, giving -1
 * when none was saved.
 */
package com.sohu.jch.rloud.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPhelper {

    private static final String AEC_OPTION = "aec_option";
    private static final String SP_KEY = "RL_SP_KEY";
    private SharedPreferences preferences;
    private Context context;

    public SPhelper(Context context){
        this.context = context;
        preferences = context.getSharedPreferences(SP_KEY,Context.MODE_PRIVATE);
    }

    public void saveAecOption(int option){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(AEC_OPTION,option);
        // commit writes to storage synchronously on the calling thread before returning.
        editor.commit();
    }

    /**
     * 获取保存的aec 参数配置
     * @return
     */
    public int getAecOption(){
        int res = -1;
        res = preferences.getInt(AEC_OPTION,-1);
        return res;
    }
}
