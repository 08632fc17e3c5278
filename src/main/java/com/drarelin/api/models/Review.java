/*
 * Gson reply shape of a product's reviews: Response carries the list under product_reviews, next
 * to the shared error map.
 */
package com.drarelin.api.models;

import java.util.ArrayList;

/**
 * A product review. created_at reads yyyy-MM-dd'T'HH:mm:ss'Z'.
 */
public class Review {
    public String reviewer_name;
    public String reviewer_email;
    public String review;
    public int rating;
    public String created_at;

    public static class Response extends BaseResponse {
        public ArrayList<Review> product_reviews;
    }
}
