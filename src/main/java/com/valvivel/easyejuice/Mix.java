/*
 * Holds the text one recipe card needs, with every field as a string. MixRepository.toMixes fills
 * every field from a stored row, formatting the date and joining the flavor names first. After
 * that only the name can change, through setName. Nothing is parsed or checked here, so vg, pg,
 * nicotine and total keep whatever text the row held.
 */
package com.valvivel.easyejuice;

/**
 * The summary of one saved recipe that a list card shows. MixRepository builds it from a row.
 */
public class Mix {
    private String id;
    private String name;
    private String date;
    private String creationTime;
    private String vg;
    private String pg;
    private String nicotine;
    private String flavorsSummary;
    private String total;
    private String description;

    /**
     * All ten parameters are strings, so a swapped pair still compiles; toMixes passes the
     * formatted date before the raw milliseconds and the total after the flavor summary.
     */
    public Mix(String id, String name, String date, String creationTime, String vg, String pg,
               String nicotine, String flavorsSummary, String total, String description) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.creationTime = creationTime;
        this.vg = vg;
        this.pg = pg;
        this.nicotine = nicotine;
        this.flavorsSummary = flavorsSummary;
        this.total = total;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The readable date text.
     */
    public String getDate() {
        return date;
    }

    /**
     * The stored date, in epoch milliseconds.
     */
    public String getCreationTime() {
        return creationTime;
    }

    public String getVg() {
        return vg;
    }

    public String getPg() {
        return pg;
    }

    public String getNicotine() {
        return nicotine;
    }

    /**
     * The names of the flavors in use, joined with ", ".
     */
    public String getFlavorsSummary() {
        return flavorsSummary;
    }

    public String getTotal() {
        return total;
    }

    /**
     * The recipe's comment; never null.
     */
    public String getDescription() {
        return description;
    }
}
