package com.drarelin.api.models;

/**
 * One attribute value of a variation. An empty option matches any chosen value.
 */
public class VariationVal {
    public String id;
    public String option;
}
