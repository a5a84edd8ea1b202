package com.ralvomex.xlibs.utils;

import com.ralvomex.xlibs.widget.NetImageView;

/**
 * Binding adapters that the mall's bindings call.
 */
public class DataBindingUtils {

    /** Shows the picture at the address in the view. */
    public static void imageLoder(NetImageView view, String url) {
        view.load(url);
    }
}
