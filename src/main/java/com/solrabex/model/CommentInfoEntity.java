/*
 * Holds three alert and comment messages, each empty by default.
 */
package com.solrabex.model;

public class CommentInfoEntity {

    public String nextInspectionAlertMsg = "";
    public String maintainceAlertMsg = "";
    public String generalCommentMsg = "";
}
