/*
 * Plain holder of an id and a token string, read and written only through its getters and setters;
 * both stay null until set.
 */
package com.calveria.teacher.bean.netbean;

/**
 * The data of a successful login.
 */
public class TeacherBean {
    private String id;
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
