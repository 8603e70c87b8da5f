/*
 * Plain holder of six public string fields for a Google Play purchase item, all set by the
 * constructor; toString shows only name, desc and price.
 */
package com.jalralio.androidsdk.tw.model;

public class PayGoogleEntity {
    public String name;
    public String desc;
    public String price;
    public String money;
    public String currency;
    public String amount;
    
    public PayGoogleEntity(String name, String desc, String price, String money, String currency,String amount){
        this.name = name;
        this.desc = desc;
        this.price = price;
        this.money = money;
        this.currency = currency;
        this.amount = amount;
    }
    
    public String toString(){
        return "name:" + name + " desc:" + desc + " price:" + price;
    }
}
