package com.sohu.sohuipc.model;

/**
 * Loading pictures of the editor page.
 */
public class EditFeelingLoadingModel {

    public static class StartLoadingPicDataEntry {
    }
}
