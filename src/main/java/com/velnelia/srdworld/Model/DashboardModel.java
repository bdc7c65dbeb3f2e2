/*
 * An immutable holder for one dashboard tile, set in the constructor and read through getters.
 */
package com.velnelia.srdworld.Model;

import com.velnelia.srdworld.Global.App_Enum;

/**
 * One dashboard tile: its title, count text, icon drawable and the section it opens.
 */
public class DashboardModel {

    private String Title;
    private String Counter;
    /**
     * An icon resource id, returned as is by getImgId.
     */
    private int ImgId;
    /**
     * The section the tile stands for, read back through getNavigationType.
     */
    private App_Enum.NavigationType NavigationType;

    public DashboardModel(String Title, String Counter, int ImgId, App_Enum.NavigationType NavigationType) {
        this.Title = Title;
        this.Counter = Counter;
        this.ImgId = ImgId;
        this.NavigationType = NavigationType;
    }

    public String getTitle() {
        return Title;
    }

    public String getCounter() {
        return Counter;
    }

    public int getImgId() {
        return ImgId;
    }

    public App_Enum.NavigationType getNavigationType() {
        return NavigationType;
    }
}
