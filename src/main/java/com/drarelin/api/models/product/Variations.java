/*
 * Describes a product variation with its attribute values, string prices and images. The
 * constructor fills only name and options.
 */
package com.drarelin.api.models.product;

import com.drarelin.api.models.VariationVal;

import java.util.List;

public class Variations {
    public int id;
    public List<VariationVal> attributes;
    public String price;
    public String regular_price;
    public String sale_price;
    public List<String> image;
    public String position;
    public String name;
    public List<Option> options;

    public Variations(String name,List<Option> options)
    {
        this.name=name;
        this.options=options;
    }

    /**
     * Option is an inner, non-static class, so creating one needs an enclosing Variations
     * instance.
     */
    public class Option
    {
        public String id;
        public String value;
        public boolean is_variation;
    }
}
