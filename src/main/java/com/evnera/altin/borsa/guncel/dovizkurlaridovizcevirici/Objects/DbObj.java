/*
 * Plain record of settable fields with no logic beyond one null default. The amounts birimfiyati,
 * ortalama and satisfiyati are kept as strings, while toplam is a double; the int fields start at
 * 0 and the String fields at null until set.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects;

public class DbObj {

    /**
     * Fields are package-private, so other classes in this package can read and write them
     * directly, without going through the satisfiyati default below.
     */
    int id;
    String kuradi;
    String tarih;
    String ortalama;
    int adet;
    int birim;
    int alismi;
    int pasif;
    String birimfiyati;
    double toplam;
    String satisfiyati;
    int baglisatisvarmi;
    int satisbagid;

    public int getSatisbagid() {
        return satisbagid;
    }

    public void setSatisbagid(int satisbagid) {
        this.satisbagid = satisbagid;
    }

    /**
     * Returns the string -1 instead of null when nothing was set, so callers never receive null;
     * an empty string that was set explicitly comes back unchanged.
     */
    public String getSatisfiyati() {
        if (satisfiyati == null) {
            return "-1";
        }
        return satisfiyati;
    }

    public void setSatisfiyati(String satisfiyati) {
        this.satisfiyati = satisfiyati;
    }

    public int getBaglisatisvarmi() {
        return baglisatisvarmi;
    }

    public void setBaglisatisvarmi(int baglisatisvarmi) {
        this.baglisatisvarmi = baglisatisvarmi;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBirim() {
        return birim;
    }

    public void setBirim(int birim) {
        this.birim = birim;
    }

    public int getAdet() {
        return adet;
    }

    public void setAdet(int adet) {
        this.adet = adet;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public int getAlismi() {
        return alismi;
    }

    public void setAlismi(int alismi) {
        this.alismi = alismi;
    }

    public int getPasif() {
        return pasif;
    }

    public void setPasif(int pasif) {
        this.pasif = pasif;
    }

    public String getBirimfiyati() {
        return birimfiyati;
    }

    public void setBirimfiyati(String birimfiyati) {
        this.birimfiyati = birimfiyati;
    }

    public String getKuradi() {
        return kuradi;
    }

    public void setKuradi(String kuradi) {
        this.kuradi = kuradi;
    }

    public double getToplam() {
        return toplam;
    }

    public void setToplam(double toplam) {
        this.toplam = toplam;
    }

    public String getOrtalama() {
        return ortalama;
    }

    public void setOrtalama(String ortalama) {
        this.ortalama = ortalama;
    }
}
