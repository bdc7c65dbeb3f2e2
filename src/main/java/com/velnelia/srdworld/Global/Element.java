/*
 * Holds one selectable item as plain strings: a title with an id, an image, an icon bound to an
 * AddRemoveType, a video download URL, and a parameter record with type, value, code, sequence,
 * image path and size range. It has no logic. The constructors fill the label fields through the
 * setters, and everything else is set field by field or through the accessors. Instances travel in
 * lists such as the selection passed to OnSheetDialogClickInterface.onDone.
 */
package com.velnelia.srdworld.Global;

public class Element {
    /**
     * These three start as null, unlike the public string fields below, which start as "" so
     * callers can read them without a null check.
     */
    String Title, Image, TitleID;
    public String DOWNLOADVIDEOURL = "";
    private String ImageIcon = "";
    private App_Enum.AddRemoveType addRemoveType;

    /**
     * The parameter fields are public and also have accessors, and both routes reach the same
     * field.
     */
    public String Parametertype_id = "";
    public String Parametertype = "";
    public String Parametervalue_id = "";
    public String Parametervalue_code = "";
    public String Sequenceno = "";
    public String ImagePath = "";
    public String FromSize = "";
    public String ToSize = "";


    public Element() {

    }


    /**
     * Argument order is id first, then title; swapping them silently stores the label as the id.
     */
    public Element(String TitleID, String Title) {
        setTitleID(TitleID);
        setTitle(Title);
    }

    /**
     * Builds an action entry pairing a label and an icon with an AddRemoveType, the type that
     * OnMoreMenuClickRawInterface and OnFooterMenuClickInterface pass back.
     */
    public Element(String Title, String ImageIcon, App_Enum.AddRemoveType mAddRemoveType)
    {
        setTitle(Title);
        setImageIcon(ImageIcon);
        setAddRemoveType(mAddRemoveType);
    }

    public String getTitleID() {
        return TitleID;
    }

    public void setTitleID(String titleID) {
        TitleID = titleID;
    }

    public String getTitle() {
        return this.Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getImage() {
        return this.Image;
    }

    public void setImage(String image) {
        this.Image = image;
    }


    public String getImageIcon() {
        return ImageIcon;
    }

    public void setImageIcon(String imageIcon) {
        ImageIcon = imageIcon;
    }

    public App_Enum.AddRemoveType getAddRemoveType() {
        return addRemoveType;
    }

    public void setAddRemoveType(App_Enum.AddRemoveType addRemoveType) {
        this.addRemoveType = addRemoveType;
    }

    public String getDOWNLOADVIDEOURL() {
        return DOWNLOADVIDEOURL;
    }

    public void setDOWNLOADVIDEOURL(String DOWNLOADVIDEOURL) {
        this.DOWNLOADVIDEOURL = DOWNLOADVIDEOURL;
    }

    public String getParametertype_id() {
        return Parametertype_id;
    }

    public void setParametertype_id(String parametertype_id) {
        Parametertype_id = parametertype_id;
    }

    public String getParametertype() {
        return Parametertype;
    }

    public void setParametertype(String parametertype) {
        Parametertype = parametertype;
    }

    public String getParametervalue_id() {
        return Parametervalue_id;
    }

    public void setParametervalue_id(String parametervalue_id) {
        Parametervalue_id = parametervalue_id;
    }

    public String getParametervalue_code() {
        return Parametervalue_code;
    }

    public void setParametervalue_code(String parametervalue_code) {
        Parametervalue_code = parametervalue_code;
    }

    public String getSequenceno() {
        return Sequenceno;
    }

    public void setSequenceno(String sequenceno) {
        Sequenceno = sequenceno;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getFromSize() {
        return FromSize;
    }

    public void setFromSize(String fromSize) {
        FromSize = fromSize;
    }

    public String getToSize() {
        return ToSize;
    }

    public void setToSize(String toSize) {
        ToSize = toSize;
    }
}
