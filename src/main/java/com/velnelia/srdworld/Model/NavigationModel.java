/*
 * Holds one navigation menu entry: a title, an icon string and an App_Enum.NavigationType value,
 * each with a getter and a setter.
 */
package com.velnelia.srdworld.Model;

import com.velnelia.srdworld.Global.App_Enum;

public class NavigationModel {

    private String ImageIcon = "";
    private String Title = "";
    private App_Enum.NavigationType RawId;

    /**
     * The constructor takes Title before ImageIcon, the reverse of the field order. Both are
     * Strings, so swapped arguments compile without error.
     */
    public NavigationModel(String Title, String ImageIcon, App_Enum.NavigationType RawId) {
        this.Title = Title;
        this.ImageIcon = ImageIcon;
        this.RawId = RawId;
    }

    public String getImageIcon() {
        return ImageIcon;
    }

    public void setImageIcon(String imageIcon) {
        ImageIcon = imageIcon;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public App_Enum.NavigationType getRawId() {
        return RawId;
    }

    public void setRawId(App_Enum.NavigationType rawId) {
        RawId = rawId;
    }
}
