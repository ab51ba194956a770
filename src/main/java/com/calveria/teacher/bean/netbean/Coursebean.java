/*
 * Data holder for a course record made of plain string fields. Only getCourseid turns a null or
 * empty value into "". The other getters can return null, so callers must check before using them.
 */
package com.calveria.teacher.bean.netbean;

import android.text.TextUtils;

public class Coursebean {
    private String courseid;
    private String ban_name;
    private String starttimes;
    private String jsname;
    private String starttime;
    private String endtime;
    private String kcstatus;

    public String getCourseid() {
        // Both null and "" give "", so callers can concatenate or compare the id without a null
        // check.
        if (TextUtils.isEmpty(courseid)){
            return "";
        }
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getBan_name() {
        return ban_name;
    }

    public void setBan_name(String ban_name) {
        this.ban_name = ban_name;
    }

    public String getStarttimes() {
        return starttimes;
    }

    public void setStarttimes(String starttimes) {
        this.starttimes = starttimes;
    }

    public String getJsname() {
        return jsname;
    }

    public void setJsname(String jsname) {
        this.jsname = jsname;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getKcstatus() {
        return kcstatus;
    }

    public void setKcstatus(String kcstatus) {
        this.kcstatus = kcstatus;
    }
}
