/*
 * Extends BaseObj with one index quote: ticker, names, the latest value, first and second seance
 * lows, highs and closings, the previous closing, and a map of extra named values. Instances
 * inherit BaseObj's change-rate defaulting, and every other field stays null until its setter
 * runs.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects;

import java.util.HashMap;
import java.util.Map;

public class EndeksObj extends BaseObj {

    private String ticker;
    private String name;
    private String fullName;
    private Double latest;
    private Double firstSeanceLowest;
    /**
     * The second seance low, high and closing are Integer while their first seance counterparts
     * are Double, so the second seance values hold whole numbers within int range only.
     */
    private Integer secondSeanceLowest;
    private Double firstSeanceHighest;
    private Integer secondSeanceHighest;
    private Double firstSeanceClosing;
    private Integer secondSeanceClosing;
    private Double previousClosing;
    /**
     * Created empty with each instance, so setAdditionalProperty works without any prior setup.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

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

    public Double getLatest() {
        return latest;
    }

    public void setLatest(Double latest) {
        this.latest = latest;
    }

    public Double getFirstSeanceLowest() {
        return firstSeanceLowest;
    }

    public void setFirstSeanceLowest(Double firstSeanceLowest) {
        this.firstSeanceLowest = firstSeanceLowest;
    }

    public Integer getSecondSeanceLowest() {
        return secondSeanceLowest;
    }

    public void setSecondSeanceLowest(Integer secondSeanceLowest) {
        this.secondSeanceLowest = secondSeanceLowest;
    }

    public Double getFirstSeanceHighest() {
        return firstSeanceHighest;
    }

    public void setFirstSeanceHighest(Double firstSeanceHighest) {
        this.firstSeanceHighest = firstSeanceHighest;
    }

    public Integer getSecondSeanceHighest() {
        return secondSeanceHighest;
    }

    public void setSecondSeanceHighest(Integer secondSeanceHighest) {
        this.secondSeanceHighest = secondSeanceHighest;
    }

    public Double getFirstSeanceClosing() {
        return firstSeanceClosing;
    }

    public void setFirstSeanceClosing(Double firstSeanceClosing) {
        this.firstSeanceClosing = firstSeanceClosing;
    }

    public Integer getSecondSeanceClosing() {
        return secondSeanceClosing;
    }

    public void setSecondSeanceClosing(Integer secondSeanceClosing) {
        this.secondSeanceClosing = secondSeanceClosing;
    }

    public Double getPreviousClosing() {
        return previousClosing;
    }

    public void setPreviousClosing(Double previousClosing) {
        this.previousClosing = previousClosing;
    }

    /**
     * Returns the live map itself, not a copy, so changes the caller makes show up in this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Putting a name that is already present replaces its earlier value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
