/*
 * Holds one footer menu entry: a title, an image path string and an App_Enum.AddRemoveType value,
 * all set by the constructor and readable or replaceable through getters and setters.
 */
package com.velnelia.srdworld.Model;

import com.velnelia.srdworld.Global.App_Enum;

public class FooterMenuModel {

    private String TITLE = "";
    private String IMGPATH = "";
    private App_Enum.AddRemoveType ADDREMOVETYPE;


    /**
     * The constructor always overwrites the "" defaults, and nothing checks the arguments, so a
     * null passed in is stored as null.
     */
    public FooterMenuModel(String TITLE, String IMGPATH, App_Enum.AddRemoveType addRemoveType) {
        this.TITLE = TITLE;
        this.IMGPATH = IMGPATH;
        this.ADDREMOVETYPE = addRemoveType;
    }

    public App_Enum.AddRemoveType getADDREMOVETYPE() {
        return ADDREMOVETYPE;
    }

    public void setADDREMOVETYPE(App_Enum.AddRemoveType ADDREMOVETYPE) {
        this.ADDREMOVETYPE = ADDREMOVETYPE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getIMGPATH() {
        return IMGPATH;
    }

    public void setIMGPATH(String IMGPATH) {
        this.IMGPATH = IMGPATH;
    }
}
