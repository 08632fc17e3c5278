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
     * As in the billing address, the lines of fields that were not set are dropped.
     */
    public String getAddress()
    {
        String val= (first_name+"\n"+last_name+"\n"+company+"\n"+address_1+"\n"+address_2+"\n"+city+"\n"+state+"\n"
                +postcode+"\n"+country+"\n").replace("null\n","");
        // "N/A" is returned when every field is empty or not set.
        if(val.trim().equals(""))
        {
            val="N/A";
        }
        return val;
    }
}
