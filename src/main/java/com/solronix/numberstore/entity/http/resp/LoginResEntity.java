/*
 * Holds login reply fields as plain strings. Every getter returns its field as stored except
 * getUserRole, which turns the stored role digits into a comma-separated list of Chinese role
 * names.
 */
package com.solronix.numberstore.entity.http.resp;

public class LoginResEntity {

    private String departName;
    private String tmsi;
    private String userId;
    private String userRole;
    private String username;

    public String getDepartName() {
        return departName;
    }

    public String getTmsi() {
        return tmsi;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Tests for each digit 1 through 7 anywhere in userRole and appends one label per match,
     * always in ascending digit order whatever the input order. For example, "31" builds
     * ",管理员,销售", and substring(1) drops the leading comma to give "管理员,销售".
     */
    public String getUserRole() {
        StringBuilder sb = new StringBuilder();
        //1-管理员 2-店长 3-销售 4-采购 5-业务员 6-提卡客服 7-开卡客服
        if (userRole.contains("1"))
            sb.append(",管理员");
        if (userRole.contains("2"))
            sb.append(",店长");
        if (userRole.contains("3"))
            sb.append(",销售");
        if (userRole.contains("4"))
            sb.append(",采购");
        if (userRole.contains("5"))
            sb.append(",业务员");
        if (userRole.contains("6"))
            sb.append(",提卡客服");
        if (userRole.contains("7"))
            sb.append(",开卡客服");
        // When no digit 1 to 7 is present, as with an empty string, nothing is appended, so the
        // length check returns "" instead of calling substring(1) on an empty builder, which would
        // throw.
        return sb.length() > 0 ? sb.substring(1) : "";
    }

    public String getUsername() {
        return username;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public void setTmsi(String tmsi) {
        this.tmsi = tmsi;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
