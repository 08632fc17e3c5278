/*
 * Describes one product attribute. The constructor sets only name and options, so id, position,
 * both flags and option stay null.
 */
package com.drarelin.api.models.product;

import java.util.List;

public class VariationAttr {
    public VariationAttr(String name, List<Variations.Option> options) {
        this.name=name;
        this.options=options;
    }
    public String id;
    public String name;
    public String position;
    public Boolean visible;
    public Boolean variation;
    public List<Variations.Option> options;
    public Variations.Option option;
}
