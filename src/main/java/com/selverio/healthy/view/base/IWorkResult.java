package com.selverio.healthy.view.base;

/**
 * Told the outcome of a work's action: a code and the action's values.
 */
public interface IWorkResult {

    void OnPostResult(int resultCode, Object... results);
}
