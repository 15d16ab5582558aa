package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects;

/**
 * Currency price object: the prices come from BaseObj; code is the ISO code, such as USD.
 */
public class DovizObj extends BaseObj {
    private String name;
    private String fullName;
    private String code;
    private Integer currency;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }
}
