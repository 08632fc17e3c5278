/*
 * Holds an order's billing contact fields and renders them as one newline-separated block for
 * display.
 */
package com.drarelin.api.models.orders;

public class BillingAddress
{
    public String first_name;
    public String last_name;
    public String email;
    public String address_1;
    public String address_2;
    public String city;
    public String postcode;
    public String phone;
    public String company;
    public String country;
    public String state;

    /**
     * Fields appear in a fixed order: names, company, street lines, city, state, postcode,
     * country, email, phone. An empty-string field still leaves a blank line.
     */
    public String getAddress()
    {
        String val=  first_name+"\n"+last_name+"\n"+company+"\n"+address_1+"\n"+address_2+"\n"+city+"\n"+state+"\n"
                +postcode+"\n"+country+"\n"+email+"\n"+phone+"\n";
        // drop the lines of fields that were not set
        return val.replace("null\n","");

    }

}
