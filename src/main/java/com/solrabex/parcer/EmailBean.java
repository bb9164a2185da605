package com.solrabex.parcer;

/**
 * One report link read by EmailParcer from an InspectionReportLink element.
 */
public class EmailBean {
    private String link;

    /**
     * Stores the value as given, null included.
     */
    public void setLink(String link) {
        this.link = link;
    }
}
