/*
 * Serializable envelope pairing errcode and content with a data payload of type T.
 */
package com.calveria.teacher.bean.netbean;

import java.io.Serializable;

public class SupperBean<T> implements Serializable {
    private String errcode;
    private String content;
    private T data;


}
