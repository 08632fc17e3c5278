package com.drarelin.api.models;

/**
 * Paging of a list reply: the number of items, the number of pages and the next page, as text.
 * next is null on the last page.
 */
public class Pagination {
    public String total;
    public String totalPages;
    public String next;
}
