package com.drarelin.api.models;

import java.util.List;

/**
 * One spec row of a product: the attribute's name and its option values.
 */
public class AttributeVal {
    public String name;
    public List<String> options;
}
