/*
 * Holds the fields shared by the quote objects that extend it: a label, an update time as a number
 * and as text, buying and selling prices and a change rate.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects;

public class BaseObj {
    private String nedirBu;
    private Integer updateDate;
    private String updateDateStr2;
    private Double buying;
    private Double selling;
    /**
     * Null only before any setter runs, because getChangeRate and setChangeRate both turn null
     * into 0.0, so callers always get a number back.
     */
    private Double changeRate;

    public String getUpdateDateStr2() { return updateDateStr2; }

    public void setUpdateDateStr2(String updateDateStr2) { this.updateDateStr2 = updateDateStr2; }

    public String getNedirBu() {
        return nedirBu;
    }

    public void setNedirBu(String nedirBu) {
        this.nedirBu = nedirBu;
    }

    public Integer getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Integer updateDate) {
        this.updateDate = updateDate;
    }

    public Double getBuying() {
    return buying;
    }

    public Double getChangeRate() {
        if (changeRate==null){
            return 0.0;
        }
        return changeRate;}

    public void setChangeRate(Double changeRate) {
        if (changeRate==null){
            this.changeRate= 0.0;}
        else {
        this.changeRate = changeRate;}
    }

    public Double getSelling() {
        return selling;
    }

    public void setSelling(Double selling) {
        this.selling = selling;
    }

    public void setBuying(Double buying) {
        this.buying = buying;
    }
}
