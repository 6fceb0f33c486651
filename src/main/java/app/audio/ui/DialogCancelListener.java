/*
 * Cancel callback for the menu dialogs. Whatever caseId it holds, it calls scale on its
 * DialogScaler's target with 0, after MenuClickListener called scale with 30 when it opened the
 * dialog.
 */
package app.audio.ui;

import android.content.DialogInterface;

import effect.DialogScaler;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int caseId;
    public final DialogScaler presenter;

    public DialogCancelListener(DialogScaler dialogPresenter,int index){
        caseId = index;
        presenter = dialogPresenter;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // caseId only picks a branch. All four branches, including default, make the same call, so
        // the index passed in (0 to 3) does not change what happens.
        switch (caseId){
            case 0:{
                presenter.scale(presenter.target, 0.0F);// 恢复缩放动画
                break;
            }
            case 1:{
                presenter.scale(presenter.target, 0.0F);// 恢复缩放动画
                break;
            }
            case 2:{
                presenter.scale(presenter.target, 0.0F);// 恢复缩放动画
                break;
            }
            default:{
                presenter.scale(presenter.target, 0.0F);// 恢复缩放动画
            }
        }
    }
}
