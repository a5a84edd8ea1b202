package com.ralvomex.xlibs.core.work;

/**
 * The result of a work's action, with the action's code.
 */
public interface IWorkResult {
    void OnPostResult(int action, Object... results);
}
