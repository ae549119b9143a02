/*
 * Holds a mixture in one of two shapes that share no fields: a named recipe with vg, pg, nicotine
 * level and flavor percent, or a set of six component weights. Each constructor sets only its own
 * group. The other group's Double fields stay null and its int fields 0, so callers must use the
 * getters that match how the object was built. The no-arg constructor gives the named shape an
 * empty name and zero values.
 */
package com.valvivel.easyejuice;

public class Mixture {

    private String name;

    private Double vg;
    private Double pg;
    private int nicoLevel;
    private int flavorPercent;

    private Double weightVg;
    private Double weightPg;
    private Double weightNico;
    private Double weightWater;
    private Double weightAlcohol;
    private Double weightFlavor;

    public Mixture(){
        this.name="";
        this.vg=0.0;
        this.pg=0.0;
        this.nicoLevel=0;
        this.flavorPercent=0;
    }

    /**
     * Leaves name, vg and pg null, so unboxing getVg or getPg to a double would throw a
     * NullPointerException.
     */
    public Mixture (Double weightVg, Double weightPg,Double weightNico,
                    Double weightWater, Double weightAlcohol, Double weightFlavor){
        this.weightVg=weightVg;
        this.weightPg=weightPg;
        this.weightNico=weightNico;
        this.weightWater=weightWater;
        this.weightAlcohol=weightAlcohol;
        this.weightFlavor=weightFlavor;
    }

    public Mixture (String nombre, Double vg, Double pg, int nicoLevel, int flavorPercent){
        this.name=nombre;
        this.vg=vg;
        this.pg=pg;
        this.nicoLevel=nicoLevel;
        this.flavorPercent = flavorPercent;
    }

    public String getName() {
        return name;
    }

    public Double getVg() {
        return vg;
    }

    public Double getPg() {
        return pg;
    }

    public int getNicoLevel() {
        return nicoLevel;
    }

    public int getFlavorPercent() {
        return flavorPercent;
    }

    public Double getWeightVg() {
        return weightVg;
    }

    public Double getWeightPg() {
        return weightPg;
    }

    public Double getWeightNico() {
        return weightNico;
    }

    public Double getWeightWater() {
        return weightWater;
    }

    public Double getWeightAlcohol() {
        return weightAlcohol;
    }

    public Double getWeightFlavor() {
        return weightFlavor;
    }

}
