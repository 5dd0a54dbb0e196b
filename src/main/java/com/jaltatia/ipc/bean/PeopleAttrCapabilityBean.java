/*
 * Keeps eight attribute lists as int arrays, one per attribute, each filled through its setter
 * after the empty constructor. The same type serves both for what a device offers and for what a
 * search picked, so the meaning of a list comes from where the object is used.
 */
package com.jaltatia.ipc.bean;

/** The people attributes a device can search by, or a search's picked values, as value lists. */
public class PeopleAttrCapabilityBean {
    /**
     * Every array is null until its setter runs, so readers must check for null as well as for an
     * empty array.
     */
    private int[] genders;
    private int[] hairLengths;
    private int[] upperClothColors;
    private int[] lowerClothColors;
    private int[] sleeveLengths;
    private int[] upperClothTypes;
    private int[] lowerClothTypes;
    private int[] accessory;

    public PeopleAttrCapabilityBean() {
    }

    /**
     * Getters and setters pass the array reference itself without copying, so changing an element
     * through a returned array changes this object too.
     */
    public int[] getGenders() {
        return genders;
    }

    public void setGenders(int[] genders) {
        this.genders = genders;
    }

    public int[] getHairLengths() {
        return hairLengths;
    }

    public void setHairLengths(int[] hairLengths) {
        this.hairLengths = hairLengths;
    }

    public int[] getUpperClothColors() {
        return upperClothColors;
    }

    public void setUpperClothColors(int[] upperClothColors) {
        this.upperClothColors = upperClothColors;
    }

    public int[] getLowerClothColors() {
        return lowerClothColors;
    }

    public void setLowerClothColors(int[] lowerClothColors) {
        this.lowerClothColors = lowerClothColors;
    }

    public int[] getSleeveLengths() {
        return sleeveLengths;
    }

    public void setSleeveLengths(int[] sleeveLengths) {
        this.sleeveLengths = sleeveLengths;
    }

    public int[] getUpperClothTypes() {
        return upperClothTypes;
    }

    public void setUpperClothTypes(int[] upperClothTypes) {
        this.upperClothTypes = upperClothTypes;
    }

    public int[] getLowerClothTypes() {
        return lowerClothTypes;
    }

    public void setLowerClothTypes(int[] lowerClothTypes) {
        this.lowerClothTypes = lowerClothTypes;
    }

    public int[] getAccessory() {
        return accessory;
    }

    public void setAccessory(int[] accessory) {
        this.accessory = accessory;
    }
}
