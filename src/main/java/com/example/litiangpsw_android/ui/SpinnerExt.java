/*
 * Holds a value, a display text and an optional date for one spinner entry; any field a
 * constructor leaves out stays an empty string.
 */
package com.example.litiangpsw_android.ui;

public class SpinnerExt {
    private  String value="";
    private  String text="";

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    private  String date="";
    public SpinnerExt(){

    }

    public  SpinnerExt(String value,String text){
        this.value=value;
        this.text=text;
    }

    public  SpinnerExt(String value,String text,String date){
        this.value=value;
        this.text=text;
        this.date=date;
    }


    /**
     * Returns only the text, so widgets that render items through toString show the text, not the
     * value.
     */
    @Override
    public String toString() {
        return this.text;
    }

    public String getValue() {
        return value;
    }
}
