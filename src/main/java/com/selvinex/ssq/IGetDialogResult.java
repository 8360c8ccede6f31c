/*
 * Callback that lets a dialog report its DialogResult and its sender.
 */
package com.selvinex.ssq;

//接口类
public interface IGetDialogResult {
    void OnGetDialogResult(Object sender, DialogResult result);
}
