/*
 * Bean for one auto-text entry, holding its text, an integer position and a selection flag.
 */
package com.solrabex.model;

public class AutoTextList {


    /**
     * Stays null until setAutoText is called, while position starts at 0 and the flag at false.
     */
    private String autoText;
    private int position = 0;
    private boolean isOptionSelected = false;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isOptionSelected() {
        return isOptionSelected;
    }

    public void setOptionSelected(boolean isOptionSelected) {
        this.isOptionSelected = isOptionSelected;
    }


    public String getAutoText() {
        return autoText;
    }

    public void setAutoText(String autoText) {
        this.autoText = autoText;
    }

}
