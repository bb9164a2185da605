/*
 * Holds an inspector's id, email and name, each empty by default.
 */
package com.solrabex.model;

public class InspectorEntity {

    public String inspectorID = "";
    public String inspectorEmail = "";
    public String inspectorName = "";
}
