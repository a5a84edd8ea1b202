/*
 * Builds a category tree: each node carries its id, its name and its child nodes. `toString`
 * returns the name, so list widgets that print the model show the category.
 */
package com.ralvomex.mall.model;

import com.ralvomex.xlibs.model.BaseModel;

import java.util.List;

/**
 * A goods category (or filter option) with its child categories.
 */
public class CategoryModel extends BaseModel {
    public long gcId;
    public String gcName;
    public List<CategoryModel> childGcList;

    public CategoryModel() {
    }

    public CategoryModel(long gcId, String gcName) {
        this.gcId = gcId;
        this.gcName = gcName;
    }

    public List<CategoryModel> getChildGcList() {
        return childGcList;
    }

    @Override
    public String toString() {
        // This is null when `gcName` was never set.
        return gcName;
    }
}
