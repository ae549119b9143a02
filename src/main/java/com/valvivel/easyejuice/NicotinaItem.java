/*
 * Plain holder for one list row: three display strings that NicotinaAdapter reads through the
 * getters. The no-arg constructor blanks every field, while the three-string one leaves rowId null
 * and the ints at zero.
 */
package com.valvivel.easyejuice;

public class NicotinaItem {

    private String level;
    private String title;
    private String highlight;

    private Long rowId;
    private int position;
    private int quantity;
    private int sequence;

    public NicotinaItem(){

        this.level = "";
        this.position = 0;
        this.quantity = 0;
        this.title = "";
        this.highlight = "";
        this.rowId = 0L;
        this.sequence = 0;

    }


    public NicotinaItem(String level, String title, String highlight){

        this.level = level;
        this.title = title;
        this.highlight = highlight;

    }


    public String getTitle(){

        return title;
    }
    public String getHighlight(){

        return highlight;
    }
    public String getLevel(){

        return level;
    }

}
