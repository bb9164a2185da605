/*
 * Mutable holder for an area rename: the old and new names plus identifying strings, each starting
 * empty.
 */
package com.solrabex.model;

public class AreaRenameObj {

    public String mAreaOldName = "";
    public String mAreaNewName = "";

    public String mAreaInspectionId = "";
    public String mAreaCustomId = "";
    public String mArea_Id = "";
    public String mAreaCount = "";
    public String mAreaName = "";
    public String mAreaStatic = "";
}
