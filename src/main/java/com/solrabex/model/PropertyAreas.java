/*
 * Holds one template area and its items as mutable fields behind getters and setters. The setters
 * store whatever they are given, so passing null replaces a "" default. The item list starts
 * empty; setmPropertyitems puts the caller's list in its place without copying it.
 */
package com.solrabex.model;

import java.util.ArrayList;

/**
 * An area of a server template, as parsed from the "propertyarea" array of webservicepropertyarea
 * (PropertyLayout.ParseJsonResponse), with its items. Every value is kept as text, "" when unset,
 * since the PropertyLayout and PropertyItems columns are NOT NULL.
 */
public class PropertyAreas {
    private String id = "";
    private String name = "";
    private String static_id = "";
    private String sequence = "";
    private String relations = "";
    /**
     * The list starts empty, so an area parsed without items still gives a usable list.
     */
    private ArrayList<Propertyitems> mPropertyitems = new ArrayList<Propertyitems>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatic_id() {
        return static_id;
    }

    public void setStatic_id(String static_id) {
        this.static_id = static_id;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getRelations() {
        return relations;
    }

    public void setRelations(String relations) {
        this.relations = relations;
    }

    /**
     * Returns the live list, so adding to it adds items to this area.
     */
    public ArrayList<Propertyitems> getmPropertyitems() {
        return mPropertyitems;
    }

    /**
     * The given list replaces the old one; items added to the old list afterwards no longer belong
     * to this area.
     */
    public void setmPropertyitems(ArrayList<Propertyitems> mPropertyitems) {
        this.mPropertyitems = mPropertyitems;
    }

    /**
     * An item of the area. A button label left "" means the item has no such rating button.
     */
    public class Propertyitems {
        /**
         * Propertyitems is an inner class, not a static one, so each item must be created through
         * an area instance, as in area.new Propertyitems().
         */
        private String id = "";
        private String name = "";
        private String static_id = "";
        /**
         * The maximum is held as text, like every other value here, so "" and a number share one
         * type.
         */
        private String point_rating_max_value = "";
        private String button1 = "";
        private String button2 = "";
        private String button3 = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatic_id() {
            return static_id;
        }

        public void setStatic_id(String static_id) {
            this.static_id = static_id;
        }

        public String getPoint_rating_max_value() {
            return point_rating_max_value;
        }

        public void setPoint_rating_max_value(String point_rating_max_value) {
            this.point_rating_max_value = point_rating_max_value;
        }

        public String getButton1() {
            return button1;
        }

        public void setButton1(String button1) {
            this.button1 = button1;
        }

        public String getButton2() {
            return button2;
        }

        public void setButton2(String button2) {
            this.button2 = button2;
        }

        public String getButton3() {
            return button3;
        }

        public void setButton3(String button3) {
            this.button3 = button3;
        }
    }
}
