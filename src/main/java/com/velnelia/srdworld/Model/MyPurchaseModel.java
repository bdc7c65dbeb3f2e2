/*
 * Plain value holder for one purchase line, with eight String fields filled through the
 * constructor or the setters. It has no Gson annotations, and numbers and the date are kept as
 * Strings with no parsing or checks.
 */
package com.velnelia.srdworld.Model;

public class MyPurchaseModel {

    /**
     * These fields are package-private, so classes in the Model package can read and write them
     * directly and bypass the setters.
     */
    String ID;
    String PCS;
    String DISC;
    String CARAT;
    String STATUS;
    String DATE;
    String PRICE;
    String TOTAL_AMT;

    /**
     * All eight parameters are Strings, so the compiler accepts a call that swaps two of them,
     * such as a carat value passed in the third (DISC) slot. Keep the order ID, PCS, DISC, CARAT,
     * STATUS, DATE, PRICE, TOTAL_AMT.
     */
    public MyPurchaseModel(String ID, String PCS, String DISC, String CARAT, String STATUS,
                           String DATE, String PRICE, String TOTAL_AMT) {
        this.ID = ID;
        this.PCS = PCS;
        this.DISC = DISC;
        this.CARAT = CARAT;
        this.STATUS = STATUS;
        this.DATE = DATE;
        this.PRICE = PRICE;
        this.TOTAL_AMT = TOTAL_AMT;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPCS() {
        return PCS;
    }

    public void setPCS(String PCS) {
        this.PCS = PCS;
    }

    public String getDISC() {
        return DISC;
    }

    public void setDISC(String DISC) {
        this.DISC = DISC;
    }

    public String getCARAT() {
        return CARAT;
    }

    public void setCARAT(String CARAT) {
        this.CARAT = CARAT;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getTOTAL_AMT() {
        return TOTAL_AMT;
    }

    public void setTOTAL_AMT(String TOTAL_AMT) {
        this.TOTAL_AMT = TOTAL_AMT;
    }
}
