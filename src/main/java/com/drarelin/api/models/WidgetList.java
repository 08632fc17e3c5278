package com.drarelin.api.models;

import java.util.List;

/**
 * An in-app page: its name and its widgets in order.
 */
public class WidgetList extends BaseResponse {
    public String name;
    public List<WidgetItem> items;
}
