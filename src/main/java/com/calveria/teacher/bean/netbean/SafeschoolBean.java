/*
 * Data holder for a large set of string fields about one record: go_*, leave_*, lock_*, audit_*,
 * parent_arrive_*, unarrive_call* and others. Seven getters (expect_time, late_remarks,
 * audit_status, parent_arrive_status, go_status, leave_status, go_time) return "" when the value
 * is null or empty. All other getters return the raw value, which may be null. Many status fields
 * have a matching time field, but normalization is not symmetric: go_status and go_time both
 * become "", while leave_status does and leave_time does not.
 */
package com.calveria.teacher.bean.netbean;

import android.text.TextUtils;

public class SafeschoolBean {
    private String go_status;
    private String uid;
    private String xid;
    private String id;
    private String goluid;
    private String leave_status;
    private String addtime;
    private String go_time;
    private String go_pic;
    private String leave_time;
    private String leave_luid;
    private String leave_tname;
    private String parent_arrive_status;
    private String parent_arrive_time;
    private String lock_status;
    private String lock_time;
    private String unlock_time;
    private String audit_call_status;
    private String audit_call_time;
    private String audit_status;
    private String audit_time;
    private String late_remarks;
    private String expect_time;
    private String response_letter;
    private String leave_type;
    private String unarrive_call;
    private String unarrive_call_time;

    /**
     * Returns the stored value unchanged, so null is possible.
     */
    public String getUnarrive_call() {
        return unarrive_call;
    }

    public void setUnarrive_call(String unarrive_call) {
        this.unarrive_call = unarrive_call;
    }

    public String getUnarrive_call_time() {
        return unarrive_call_time;
    }

    public void setUnarrive_call_time(String unarrive_call_time) {
        this.unarrive_call_time = unarrive_call_time;
    }

    public String getLeave_type() {
        return leave_type;
    }

    public void setLeave_type(String leave_type) {
        this.leave_type = leave_type;
    }

    public String getResponse_letter() {
        return response_letter;
    }

    public void setResponse_letter(String response_letter) {
        this.response_letter = response_letter;
    }

    public String getExpect_time() {
        // Example: if expect_time is null or "", the result is ""; a value such as "08:00" is
        // returned as is.
        if (TextUtils.isEmpty(expect_time)) {
            return "";
        }
        return expect_time;
    }

    public void setExpect_time(String expect_time) {
        this.expect_time = expect_time;
    }

    public String getLate_remarks() {
        if (TextUtils.isEmpty(late_remarks)) {
            return "";
        }
        return late_remarks;
    }

    public void setLate_remarks(String late_remarks) {
        this.late_remarks = late_remarks;
    }

    public String getAudit_status() {
        if (TextUtils.isEmpty(audit_status)) {
            return "";
        }
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getAudit_time() {
        // Unlike getAudit_status, this can return null.
        return audit_time;
    }

    public void setAudit_time(String audit_time) {
        this.audit_time = audit_time;
    }

    public String getAudit_call_status() {
        return audit_call_status;
    }

    public void setAudit_call_status(String audit_call_status) {
        this.audit_call_status = audit_call_status;
    }

    public String getAudit_call_time() {
        return audit_call_time;
    }

    public void setAudit_call_time(String audit_call_time) {
        this.audit_call_time = audit_call_time;
    }

    public String getLock_status() {
        return lock_status;
    }

    public void setLock_status(String lock_status) {
        this.lock_status = lock_status;
    }

    public String getLock_time() {
        return lock_time;
    }

    public void setLock_time(String lock_time) {
        this.lock_time = lock_time;
    }

    public String getUnlock_time() {
        return unlock_time;
    }

    public void setUnlock_time(String unlock_time) {
        this.unlock_time = unlock_time;
    }

    public String getParent_arrive_status() {
        // TextUtils.isEmpty covers both null and "", so either one gives "".
        if (TextUtils.isEmpty(parent_arrive_status)) {
            return "";
        }
        return parent_arrive_status;
    }

    public void setParent_arrive_status(String parent_arrive_status) {
        this.parent_arrive_status = parent_arrive_status;
    }

    public String getParent_arrive_time() {
        // Not normalized, so it can return null even when the matching status getter returns "".
        return parent_arrive_time;
    }

    public void setParent_arrive_time(String parent_arrive_time) {
        this.parent_arrive_time = parent_arrive_time;
    }

    public String getLeave_time() {
        return leave_time;
    }

    public void setLeave_time(String leave_time) {
        this.leave_time = leave_time;
    }

    public String getLeave_luid() {
        return leave_luid;
    }

    public void setLeave_luid(String leave_luid) {
        this.leave_luid = leave_luid;
    }

    public String getLeave_tname() {
        return leave_tname;
    }

    public void setLeave_tname(String leave_tname) {
        this.leave_tname = leave_tname;
    }

    public String getGo_status() {
        // Callers comparing this status to a string can call equals on the result directly,
        // because it is never null.
        if (TextUtils.isEmpty(go_status)) {
            return "";
        }
        return go_status;
    }

    public void setGo_status(String go_status) {
        this.go_status = go_status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoluid() {
        return goluid;
    }

    public void setGoluid(String goluid) {
        this.goluid = goluid;
    }

    public String getLeave_status() {
        if (TextUtils.isEmpty(leave_status)) {
            return "";

        }
        return leave_status;
    }

    public void setLeave_status(String leave_status) {
        this.leave_status = leave_status;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getGo_time() {
        // One of the few time getters that is normalized. getLeave_time, getLock_time and
        // getAudit_time are not.
        if (TextUtils.isEmpty(go_time)) {
            return "";
        }
        return go_time;
    }

    public void setGo_time(String go_time) {
        this.go_time = go_time;
    }

    public String getGo_pic() {
        return go_pic;
    }

    public void setGo_pic(String go_pic) {
        this.go_pic = go_pic;
    }


}
