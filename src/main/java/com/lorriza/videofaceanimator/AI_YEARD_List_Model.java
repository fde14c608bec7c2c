package com.lorriza.videofaceanimator;

/**
 * One theme card of the list: the video URL (strpath), whether it is downloading (flag), the
 * "prefname" slot that carries the theme's length (handed on as AI_YEARD_Util_New.videolength) and
 * the percentage the card shows while downloading. The second flag is taken but nothing reads it.
 */
public class AI_YEARD_List_Model {
    private String strpath;
    private boolean flag;
    private String prefname;
    private String percentage;

    public AI_YEARD_List_Model(String strpath, boolean flag, boolean flag2, String prefname, String percentage) {
        this.strpath = strpath;
        this.flag = flag;
        this.prefname = prefname;
        this.percentage = percentage;
    }

    public String getStrpath() {
        return strpath;
    }

    public boolean getflag() {
        return flag;
    }

    public void setflag(boolean flag) {
        this.flag = flag;
    }

    public String getPrefname() {
        return prefname;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
}
