package com.jaltatia.ipc.bean;

public class PeopleAttrCapabilityBean {
    private int[] genders;
    private int[] hairLengths;
    private int[] upperClothColors;
    private int[] lowerClothColors;
    private int[] sleeveLengths;
    private int[] upperClothTypes;
    private int[] lowerClothTypes;
    private int[] accessory;

    public void setGenders(int[] genders) {
        this.genders = genders;
    }

    public void setHairLengths(int[] hairLengths) {
        this.hairLengths = hairLengths;
    }

    public void setUpperClothColors(int[] upperClothColors) {
        this.upperClothColors = upperClothColors;
    }

    public void setLowerClothColors(int[] lowerClothColors) {
        this.lowerClothColors = lowerClothColors;
    }

    public void setSleeveLengths(int[] sleeveLengths) {
        this.sleeveLengths = sleeveLengths;
    }

    public void setUpperClothTypes(int[] upperClothTypes) {
        this.upperClothTypes = upperClothTypes;
    }

    public void setLowerClothTypes(int[] lowerClothTypes) {
        this.lowerClothTypes = lowerClothTypes;
    }

    public void setAccessory(int[] accessory) {
        this.accessory = accessory;
    }

}
