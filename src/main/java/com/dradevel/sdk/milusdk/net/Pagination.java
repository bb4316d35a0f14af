package com.dradevel.sdk.milusdk.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Paging for both directions: requests send getPageInfo() under "pagination", and list answers
 * carry {"currentPage":1,"perPage":20,"totalCount":35} under the same key.
 */
public class Pagination implements Serializable {
    /**
     * page and perPage are the request side. currentPage and totalCount come from list answers and
     * stay 0 in request objects.
     */
    public int page;
    public int perPage;
    private int currentPage;
    private int totalCount;

    /**
     * All fields start at 0 with this constructor.
     */
    public Pagination() {
    }

    public Pagination(int page, int perPage) {
        this.page = page;
        this.perPage = perPage;
    }

    public int getPage() {
        return page;
    }

    public int getPerPage() {
        return perPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * The request pager as a nested JSON object: {"page":N,"perPage":M}.
     */
    public JSONObject getPageInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("perPage", perPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
