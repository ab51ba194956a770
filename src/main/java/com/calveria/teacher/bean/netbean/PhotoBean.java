/*
 * Pairs guanxi with imgurl. Both getters return "" in place of null or empty.
 */
package com.calveria.teacher.bean.netbean;

import android.text.TextUtils;

public class PhotoBean {
    private String guanxi;
    private String imgurl;

    public String getGuanxi() {
        if (TextUtils.isEmpty(guanxi)) {
            return "";
        }
        return guanxi;
    }

    public void setGuanxi(String guanxi) {
        this.guanxi = guanxi;
    }

    public String getImgurl() {
        if (TextUtils.isEmpty(imgurl)) {
            return "";
        }
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
