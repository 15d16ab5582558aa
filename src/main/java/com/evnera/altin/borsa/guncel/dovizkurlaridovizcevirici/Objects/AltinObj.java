package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects;

/**
 * Gold price object: the prices come from BaseObj; the names tell the row and where it was read.
 */
public class AltinObj extends BaseObj {
    private String name;
    private String fullName;
    private String shortName;
    private String updateDateStr;
    private String sourceName;
    private String sourceFullName;
    private String gold;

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

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getUpdateDateStr() {
        return updateDateStr;
    }

    public void setUpdateDateStr(String updateDateStr) {
        this.updateDateStr = updateDateStr;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceFullName(String sourceFullName) {
        this.sourceFullName = sourceFullName;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }
}
