package com.drarelin.api.models.orders;

public class ShippingAddress
{
    public String first_name;
    public String last_name;
    public String address_1;
    public String address_2;
    public String city;
    public String postcode;
    public String company;
    public String country;
    public String state;

    /**
     * Unlike the billing address, null fields are kept here and print as "null".
     */
    public String getAddress()
    {
        String val= first_name+"\n"+last_name+"\n"+company+"\n"+address_1+"\n"+address_2+"\n"+city+"\n"+state+"\n"
                +postcode+"\n"+country+"\n";
        // "N/A" is returned only when every field is an empty string. A single null field makes
        // the text non-blank.
        if(val.trim().equals(""))
        {
            val="N/A";
        }
        return val;
    }
}
