package com.bs.cloud.model.module;

import android.support.annotation.NonNull;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

/**
 * A menu of the server's menu tree: a page (首页, 我的, ...) or a module tile on it, in sort order.
 */
public class ModuleVo extends BaseVo implements Comparable<ModuleVo> {
    public String menuCode;
    public String menuName;
    public String menuIconId;
    public int sort;
    public ArrayList<ModuleVo> childMenus;
    /** A tile's own icon (a drawable) when the app lists it without the server. */
    public int iconResId;

    public ModuleVo() {
    }

    public ModuleVo(String menuName, int iconResId) {
        this.menuName = menuName;
        this.iconResId = iconResId;
    }

    @Override
    public int compareTo(@NonNull ModuleVo o) {
        return sort < o.sort ? -1 : (sort == o.sort ? 0 : 1);
    }
}
