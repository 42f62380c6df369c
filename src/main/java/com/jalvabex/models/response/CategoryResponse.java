/*
 * A reply with a success flag and the list under categories; the list stays null when the key is
 * missing, so check it before iterating.
 */
package com.jalvabex.models.response;

import com.google.gson.annotations.SerializedName;
import com.jalvabex.models.Category;

import java.util.List;

public class CategoryResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("categories")
    private List<Category> categories;

    public boolean isSuccess() {
        return success;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
