// Stand-in for the Umeng push message (no registry serves the Umeng SDK): only the custom payload.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
