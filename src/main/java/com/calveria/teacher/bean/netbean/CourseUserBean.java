/*
 * Data holder for one student entry, with a nested SafeschoolBean. Five getters (mstarttime,
 * starttime, qjstatus, mtime, stumobile) turn null or empty values into "", so callers can use
 * them without null checks. The other getters return the stored value as it is, which may be null.
 */
package com.calveria.teacher.bean.netbean;

import android.text.TextUtils;

public class CourseUserBean {
    private String stuid;
    private String uname;
    private SafeschoolBean safeschool;
    private String touxiang;
    private String mtime;
    private String qjstatus;
    private String starttime;
    /**
     * A primitive boolean, so it is false until setOpen changes it.
     */
    private boolean open;
    private String stumobile;
    private String mstarttime;

    public boolean isOpen() {
        return open;
    }

    public String getMstarttime() {
        // TextUtils.isEmpty is true for both null and "", so either returns "". A single space is
        // not empty and is returned unchanged.
        if (TextUtils.isEmpty(mstarttime)) {
            return "";

        }
        return mstarttime;
    }

    public void setMstarttime(String mstarttime) {
        this.mstarttime = mstarttime;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public SafeschoolBean getSafeschool() {
        return safeschool;
    }

    public void setSafeschool(SafeschoolBean safeschool) {
        this.safeschool = safeschool;
    }

    /**
     * Unlike the time and status getters, this can return null.
     */
    public String getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public String getStuid() {
        return stuid;
    }

    public void setStuid(String stuid) {
        this.stuid = stuid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getStarttime() {
        if (TextUtils.isEmpty(starttime)) {
            return "";

        }
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getQjstatus() {
        if (TextUtils.isEmpty(qjstatus)) {
            return "";
        }

        return qjstatus;
    }

    public void setQjstatus(String qjstatus) {
        this.qjstatus = qjstatus;
    }


    public String getMtime() {
        if (TextUtils.isEmpty(mtime)) {
            return "";
        }
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }


    public String getStumobile() {
        if (TextUtils.isEmpty(stumobile)) {
            return "";
        }
        return stumobile;
    }

    public void setStumobile(String stumobile) {
        this.stumobile = stumobile;
    }
}
