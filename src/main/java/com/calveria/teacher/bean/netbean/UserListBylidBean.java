/*
 * Data holder for one user entry: stuid, username, touxiang, status, bjname, age and two
 * letter_response fields. Only the two letter_response getters replace null or empty with "". The
 * other six return the stored value, which may be null, so callers must check those before calling
 * String methods on them. The class has no constructor, so every field starts as null.
 */
package com.calveria.teacher.bean.netbean;

import android.text.TextUtils;

public class UserListBylidBean {
    private String letter_response;
    private String stuid;
    private String letter_response_extend;
    private String username;
    private String touxiang;
    private String status;
    private String bjname;
    private String age;

    public String getStuid() {
        return stuid;
    }

    public void setStuid(String stuid) {
        this.stuid = stuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBjname() {
        return bjname;
    }

    public void setBjname(String bjname) {
        this.bjname = bjname;
    }


    public String getLetter_response() {
        // Both null and "" become "", so the result can be displayed or compared directly.
        if (TextUtils.isEmpty(letter_response)) {
            return "";

        }
        return letter_response;
    }

    public void setLetter_response(String letter_response) {
        this.letter_response = letter_response;
    }

    public String getLetter_response_extend() {
        // Normalized in the same way as getLetter_response, so the pair can be shown together
        // safely.
        if (TextUtils.isEmpty(letter_response_extend)) {
            return "";

        }
        return letter_response_extend;
    }

    public void setLetter_response_extend(String letter_response_extend) {
        this.letter_response_extend = letter_response_extend;
    }

    public String getStatus() {
        // Not normalized, so it can return null, unlike the letter_response getters.
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
