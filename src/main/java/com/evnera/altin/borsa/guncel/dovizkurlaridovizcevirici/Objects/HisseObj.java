/*
 * Extends BaseObj with one stock quote: ticker, names and market, supply and capital figures,
 * profit, the previous seance closings, best offers, difference, the latest, lowest and highest
 * prices, floor and ceil, volumeLot and volumeTry, and a map of extra named values. Apart from the
 * change rate inherited from BaseObj, no getter substitutes a value for null, so any field that
 * was never set reads as null.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares its own ticker, name, fullName, latest and additionalProperties rather than sharing
 * EndeksObj's, so code handling both kinds must go through each class's own getters.
 */
public class HisseObj extends BaseObj {
    private String ticker;
    private String name;
    private String fullName;
    private String market;
    private Double supply;
    private Double capital;
    private Double capitalStock;
    private Double profit;
    /**
     * net and volumeLot are Integer, so they take whole numbers within int range only, unlike the
     * Double fields around them.
     */
    private Integer net;
    private Double previousFirstSeanceClosing;
    private Double previousSecondSeanceClosing;
    private Double bestBuyingOffer;
    private Double bestSellingOffer;
    private Double difference;
    private Double latest;
    private Double lowest;
    private Double highest;
    private Double floor;
    private Double ceil;
    private Integer volumeLot;
    private Double volumeTry;
    /**
     * Allocated per instance, so setAdditionalProperty never meets a null map.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    /**
     * WidgetAyarActivity reads only this value from the class, using it as both the checkbox label
     * and the key stored in the hisse list.
     */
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

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public Double getSupply() {
        return supply;
    }

    public void setSupply(Double supply) {
        this.supply = supply;
    }

    public Double getCapital() {
        return capital;
    }

    public void setCapital(Double capital) {
        this.capital = capital;
    }

    public Double getCapitalStock() {
        return capitalStock;
    }

    public void setCapitalStock(Double capitalStock) {
        this.capitalStock = capitalStock;
    }

    public Double getProfit() {
        return profit;
    }

    public void setProfit(Double profit) {
        this.profit = profit;
    }

    public Integer getNet() {
        return net;
    }

    public void setNet(Integer net) {
        this.net = net;
    }

    public Double getPreviousFirstSeanceClosing() {
        return previousFirstSeanceClosing;
    }

    public void setPreviousFirstSeanceClosing(Double previousFirstSeanceClosing) {
        this.previousFirstSeanceClosing = previousFirstSeanceClosing;
    }

    public Double getPreviousSecondSeanceClosing() {
        return previousSecondSeanceClosing;
    }

    public void setPreviousSecondSeanceClosing(Double previousSecondSeanceClosing) {
        this.previousSecondSeanceClosing = previousSecondSeanceClosing;
    }

    public Double getBestBuyingOffer() {
        return bestBuyingOffer;
    }

    public void setBestBuyingOffer(Double bestBuyingOffer) {
        this.bestBuyingOffer = bestBuyingOffer;
    }

    public Double getBestSellingOffer() {
        return bestSellingOffer;
    }

    public void setBestSellingOffer(Double bestSellingOffer) {
        this.bestSellingOffer = bestSellingOffer;
    }

    public Double getDifference() {
        return difference;
    }

    public void setDifference(Double difference) {
        this.difference = difference;
    }

    public Double getLatest() {
        return latest;
    }

    public void setLatest(Double latest) {
        this.latest = latest;
    }

    public Double getLowest() {
        return lowest;
    }

    public void setLowest(Double lowest) {
        this.lowest = lowest;
    }

    public Double getHighest() {
        return highest;
    }

    public void setHighest(Double highest) {
        this.highest = highest;
    }

    public Double getFloor() {
        return floor;
    }

    public void setFloor(Double floor) {
        this.floor = floor;
    }

    public Double getCeil() {
        return ceil;
    }

    public void setCeil(Double ceil) {
        this.ceil = ceil;
    }

    public Integer getVolumeLot() {
        return volumeLot;
    }

    public void setVolumeLot(Integer volumeLot) {
        this.volumeLot = volumeLot;
    }

    public Double getVolumeTry() {
        return volumeTry;
    }

    public void setVolumeTry(Double volumeTry) {
        this.volumeTry = volumeTry;
    }

    /**
     * Hands out the map itself, not a copy; anything the caller changes alters this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * A repeated name replaces the earlier value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
