package com.lorriza.videofaceanimator;

/**
 * One entry of the category strip (AI_YEARD_Util_New.themevideo): the path of its picture.
 */
public class AI_YEARD_Data {
    private String path;

    public AI_YEARD_Data(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
