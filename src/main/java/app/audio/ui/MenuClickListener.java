/*
 * Click handler whose fixed caseId selects one menu action. Cases 0, 1, 2 and 7 build a dialog:
 * each makes a DialogScaler for MainActivity.bandPanelLeft, calls scale with 30, and hands that
 * same scaler to the dialog's cancel listener, and in cases 0 and 1 also to PresetApplyListener.
 * Cases 3 to 6 open a link, start a system file picker whose result returns to the activity
 * through a request code, or move the task to the background. Case 7 creates new instances with
 * caseIds 8 to 14 for its options, and each of those shows a confirmation dialog tied to a mode
 * index.
 */
package app.audio.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import effect.DialogScaler;
import hub.lab.hsx.MainActivity;
import hub.lab.hsx.R;

/**
 * One instance serves one menu entry or picker option, and its whole behaviour comes from caseId.
 */
public final class MenuClickListener implements View.OnClickListener {
    /**
     * Case 7 assigns values 8 to 14. Any value no case matches, including 14 and negatives, falls
     * to the default branch.
     */
    public final int caseId;
    /**
     * Used to inflate layouts, build dialogs, start intents and restore saved bar progress. It is
     * passed on to the listeners created for cases 7 to 14.
     */
    public final MainActivity activity;

    public MenuClickListener(MainActivity activity, int index){
        caseId = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (caseId){
            case 0:{
                AlertDialog eqConfirmDialog;
                DialogScaler dialogScaler = new DialogScaler(MainActivity.bandPanelLeft);// 创建 DialogScaler 实例
                dialogScaler.scale(dialogScaler.target, 30.0F);// 触发缩小动画
                // 创建均衡解散折叠的对话框
                View dialogView = activity.getLayoutInflater().inflate(R.layout.flat_eq_dialog, null);
                // The layout was inflated with no parent, so its root layout params are dropped.
                // setView below makes it the dialog's content.
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity);
                dialogBuilder.setView(dialogView);
                // The dialog is created before the buttons get listeners, so each listener can be
                // handed this dialog instance.
                eqConfirmDialog = dialogBuilder.create();
                // 获取对话框中的按钮
                Button cancelButton = dialogView.findViewById(R.id.buttonCancel);
                Button confirmButton = dialogView.findViewById(R.id.buttonConfirm);
                // The two PresetApplyListener constructors take their arguments in different
                // orders: cancel passes (dialog, scaler), and confirm passes (scaler, dialog, 6).
                cancelButton.setOnClickListener(new PresetApplyListener(eqConfirmDialog,dialogScaler));
                // Index 6 sets this confirm action apart from the preset indexes 0 to 4 that case
                // 1 passes to the same listener class.
                confirmButton.setOnClickListener(new PresetApplyListener(dialogScaler,eqConfirmDialog,6));
                // DialogCancelListener treats every index alike, so 3 (its default branch) still
                // calls scale with 0 on this scaler.
                eqConfirmDialog.setOnCancelListener(new DialogCancelListener(dialogScaler,3));
                eqConfirmDialog.show();// 显示对话框
                break;
            }

            case 1:{
                AlertDialog optionsDialog;
                DialogScaler dialogScaler = new DialogScaler(MainActivity.bandPanelLeft);// 创建 DialogScaler 实例
                dialogScaler.scale(dialogScaler.target, 30.0F);// 触发缩小动画
                // 加载布局文件
                View dialogView     =   activity.getLayoutInflater().inflate(R.layout.options_dialog, null);
                // 初始化AlertDialog.Builder
                MaterialAlertDialogBuilder builder =    new MaterialAlertDialogBuilder(activity);
                builder.setView(dialogView);
                // Created before the options are wired, so all five listeners hold this one dialog
                // along with the one scaler.
                optionsDialog = builder.create();
                // 获取布局中的控件
                TextView option1 =  dialogView.findViewById(R.id.option1);
                TextView option2 =  dialogView.findViewById(R.id.option2);
                TextView option3 =  dialogView.findViewById(R.id.option3);
                TextView option4 =  dialogView.findViewById(R.id.option4);
                TextView option5 =  dialogView.findViewById(R.id.option5);
                // 为每个选项设置点击事件
                option1.setOnClickListener(new PresetApplyListener(dialogScaler, optionsDialog, 0));
                // Option n in the layout maps to preset index n minus 1, so option1 gives 0 and
                // option5 gives 4.
                option2.setOnClickListener(new PresetApplyListener(dialogScaler, optionsDialog, 1));
                option3.setOnClickListener(new PresetApplyListener(dialogScaler, optionsDialog, 2));
                option4.setOnClickListener(new PresetApplyListener(dialogScaler, optionsDialog, 3));
                option5.setOnClickListener(new PresetApplyListener(dialogScaler, optionsDialog, 4));
                // 监听弹窗被关闭的行为
                optionsDialog.setOnCancelListener(new DialogCancelListener(dialogScaler,2));
                optionsDialog.show();// 创建并显示AlertDialog
                break;
            }

            case 2:{
                AlertDialog volumeDialog;
                DialogScaler dialogScaler = new DialogScaler(MainActivity.bandPanelLeft);// 创建 DialogScaler 实例
                dialogScaler.scale(dialogScaler.target, 30.0F);// 触发缩小动画
                View dialogView = activity.getLayoutInflater().inflate(R.layout.volume_control_panel, null);// 加载音量控制布局文件
                MaterialAlertDialogBuilder volumeDialogBuilder = new MaterialAlertDialogBuilder(activity);// 初始化 AlertDialog.Builder
                volumeDialogBuilder.setView(dialogView);
                volumeDialog = volumeDialogBuilder.create();
                // 获取布局中的 SeekBar 和 TextView 控件
                AppCompatSeekBar volumeBar1 = dialogView.findViewById(R.id.volumeSeekBar01);
                AppCompatSeekBar volumeBar2 = dialogView.findViewById(R.id.volumeSeekBar02);
                AppCompatSeekBar volumeBar3 = dialogView.findViewById(R.id.volumeSeekBar03);
                TextView volumeValueTextView = dialogView.findViewById(R.id.volumeValueTextView);
                // 初始化 SeekBar 的进度值
                activity.restoreBarProgress(volumeBar1, "Vol_Booster_L_Progress");
                // Each bar is restored from its own saved key before any change listener is
                // attached, so the listeners only see changes made after that.
                activity.restoreBarProgress(volumeBar2, "Vol_Booster_R_Progress");
                activity.restoreBarProgress(volumeBar3, "Vol_Booster_ALL_Progress");
                // 为每个 SeekBar 设置 OnSeekBarChangeListener
                volumeBar1.setOnSeekBarChangeListener(new BoosterSeekListener(volumeValueTextView,0));

                // All three bars share one value TextView. The second argument (0, 1, 2) tells
                // BoosterSeekListener which bar moved, in the same order as the L, R and ALL keys
                // used to restore them.
                volumeBar2.setOnSeekBarChangeListener(new BoosterSeekListener(volumeValueTextView,1));

                volumeBar3.setOnSeekBarChangeListener(new BoosterSeekListener(volumeValueTextView,2));

                volumeDialog.setOnCancelListener(new DialogCancelListener(dialogScaler,1));// 监听弹窗被关闭的行为
                volumeDialog.show();// 创建并显示 AlertDialog
                break;


            }
            case 3:{
                String url = "https://space.example/channel";
                // ACTION_VIEW with a parsed web address hands the link to whichever app handles
                // it. startActivity throws ActivityNotFoundException if no app can.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // FLAG_ACTIVITY_NEW_TASK opens the viewer in its own task rather than on this
                // activity's back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            }

            case 4:{
                // The system document creator lets the user choose where to save. Nothing is
                // written here; the chosen Uri comes back to the activity under
                // REQUEST_SAVE_FILE_CODE.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/octet-stream");
                // This is only a suggested file name, and the user can change it in the picker.
                intent.putExtra(Intent.EXTRA_TITLE, "HXAudio_Main.hx");
                activity.startActivityForResult(intent, MainActivity.REQUEST_SAVE_FILE_CODE);
                break;
            }

            case 5:{
                // Opens an existing document. The chosen Uri comes back to the activity under
                // REQUEST_OPEN_FILE_CODE.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                String[] mimeTypes = {"application/octet-stream"}; // 限制用户只能选择特定类型的文件
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                activity.startActivityForResult(intent, MainActivity.REQUEST_OPEN_FILE_CODE); // 选择完成后跳转回调
                break;
            }
            case 6:{
                // The whole task goes to the background without the activity being finished. The
                // true argument allows this even when the activity is not the task root.
                activity.moveTaskToBack(true);
                break;
            }

            case 7:{
                AlertDialog curvePickerDialog;
                DialogScaler dialogScaler = new DialogScaler(MainActivity.bandPanelLeft);// 创建 DialogScaler 实例
                dialogScaler.scale(dialogScaler.target, 30.0F);// 触发缩小动画
                View dialogView = activity.getLayoutInflater().inflate(R.layout.figure_mode_dialog, null);
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity);
                dialogBuilder.setView(dialogView);
                // Nothing dismisses this picker dialog. Each option opens its own dialog on top of
                // it through a new MenuClickListener.
                curvePickerDialog = dialogBuilder.create();
                // 获取对话框中的选项
                TextView aoi11 = dialogView.findViewById(R.id.aoi11);
                TextView avghzdb = dialogView.findViewById(R.id.avghzdb);
                TextView meierxi = dialogView.findViewById(R.id.meierxi);
                TextView meierdong = dialogView.findViewById(R.id.meierdong);
                TextView meiersheng = dialogView.findViewById(R.id.meiersheng);
                TextView kei911 = dialogView.findViewById(R.id.kei911);
                TextView kei10 = dialogView.findViewById(R.id.kei10);
                // 为选项设置点击事件
                aoi11.setOnClickListener(new MenuClickListener(activity, 8));
                // Case numbers 8 to 14 follow the option order, but the mode index each passes to
                // ModeSelectListener does not: 8 gives 4, 9 gives 0, 10 gives 1, 11 gives 5, 12
                // gives 6, 13 gives 3, and 14 (default) gives 2.
                avghzdb.setOnClickListener(new MenuClickListener(activity, 9));
                meierxi.setOnClickListener(new MenuClickListener(activity, 10));
                meierdong.setOnClickListener(new MenuClickListener(activity, 11));
                meiersheng.setOnClickListener(new MenuClickListener(activity, 12));
                kei911.setOnClickListener(new MenuClickListener(activity, 13));
                // 14 has no case of its own and is handled by the default branch.
                kei10.setOnClickListener(new MenuClickListener(activity, 14));
                // 监听弹窗被关闭的行为
                curvePickerDialog.setOnCancelListener(new DialogCancelListener(dialogScaler,0));
                // No option listener is given the scaler, so only cancelling this picker calls
                // scale with 0.
                curvePickerDialog.show();// 显示对话框
                break;
            }
            // Aoi011对应case 8
            case 8:{
                // Cases 8 to 14 make no scale call of their own.
                View dialogView = activity.getLayoutInflater().inflate(R.layout.figure_item_dialog, null);
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity);
                dialogBuilder.setView(dialogView);
                AlertDialog sssbeqSwitchDialog = dialogBuilder.create();
                // With back presses and outside touches both disabled, this dialog closes only
                // through its two buttons, and no cancel listener is set.
                sssbeqSwitchDialog.setCancelable(false);
                sssbeqSwitchDialog.setCanceledOnTouchOutside(false);
                // 获取对话框中的按钮
                Button confirmButton = dialogView.findViewById(R.id.buttonConfirm);
                Button cancelButton = dialogView.findViewById(R.id.buttonCancel);
                // 添加按钮监听器
                confirmButton.setOnClickListener(new ModeSelectListener(activity,sssbeqSwitchDialog,4));
                // Both buttons get the same mode index 4. Unlike cases 9 to 14, this case leaves
                // the layout's own texts and image unchanged.
                cancelButton.setOnClickListener(new DialogDismissListener(sssbeqSwitchDialog,4));
                sssbeqSwitchDialog.show();// 显示对话框
                break;
            }
            // AVG Hz dB -124.8对应case 9
            case 9:{
                // Cases 9 to 14 repeat case 8's setup, then fill myTextViewID, myTextViewID2 and
                // the image before wiring the buttons.
                View dialogViewCustom = activity.getLayoutInflater().inflate(R.layout.figure_item_dialog, null);
                MaterialAlertDialogBuilder builderCustom = new MaterialAlertDialogBuilder(activity);    // 初始化AlertDialog.Builder
                builderCustom.setView(dialogViewCustom);
                AlertDialog dialogSwitch = builderCustom.create();
                dialogSwitch.setCancelable(false);
                dialogSwitch.setCanceledOnTouchOutside(false);
                Button confirmButton = dialogViewCustom.findViewById(R.id.buttonConfirm);
                Button cancelButton = dialogViewCustom.findViewById(R.id.buttonCancel);
                TextView myTextView = dialogViewCustom.findViewById(R.id.myTextViewID);
                TextView myTextView2 = dialogViewCustom.findViewById(R.id.myTextViewID2);
                ImageView myImageView02 = dialogViewCustom.findViewById(R.id.myImageViewID);
                // 添加按钮监听器
                myTextView.setText("");
                myTextView2.setText("该曲线都可用于");
                myImageView02.setImageResource(R.drawable.ic_amber_duck);
                // Mode 0 goes to both the confirm and the dismiss listener.
                confirmButton.setOnClickListener(new ModeSelectListener(activity,dialogSwitch,0));
                cancelButton.setOnClickListener(new DialogDismissListener(dialogSwitch,0));
                dialogSwitch.show();    // 显示对话框
                break;
            }
            // 梅尔西对应case 10
            case 10:{
                View dialogViewCustom = activity.getLayoutInflater().inflate(R.layout.figure_item_dialog, null);
                MaterialAlertDialogBuilder builderCustom = new MaterialAlertDialogBuilder(activity);    // 初始化AlertDialog.Builder
                builderCustom.setView(dialogViewCustom);
                AlertDialog dialogSwitch = builderCustom.create();
                dialogSwitch.setCancelable(false);
                dialogSwitch.setCanceledOnTouchOutside(false);
                // 获取对话框中的按钮
                Button confirmButton = dialogViewCustom.findViewById(R.id.buttonConfirm);
                Button cancelButton = dialogViewCustom.findViewById(R.id.buttonCancel);
                TextView myTextView = dialogViewCustom.findViewById(R.id.myTextViewID);
                TextView myTextView2 = dialogViewCustom.findViewById(R.id.myTextViewID2);
                ImageView myImageView03 = dialogViewCustom.findViewById(R.id.myImageViewID);
                // 添加按钮监听器
                myTextView.setText("\n⚠该曲线过于强劲，请确保你的设备能够承受此曲线的动态范围！！\n\n动态范围弱的回放设备可能听不到此曲线带来的低频");
                myTextView2.setText("该曲线推荐用于");
                myImageView03.setImageResource(R.drawable.ic_hyper_apex_knight);
                // Cases 10 and 11 show the same warning text and image but pass different modes, 1
                // here and 5 in case 11.
                confirmButton.setOnClickListener(new ModeSelectListener(activity,dialogSwitch,1));
                cancelButton.setOnClickListener(new DialogDismissListener(dialogSwitch,1));
                dialogSwitch.show();// 显示对话框
                break;
            }
            // 美尔东对应case 11
            case 11:{
                View dialogViewCustom = activity.getLayoutInflater().inflate(R.layout.figure_item_dialog, null);
                MaterialAlertDialogBuilder builderCustom = new MaterialAlertDialogBuilder(activity);    // 初始化AlertDialog.Builder
                builderCustom.setView(dialogViewCustom);
                AlertDialog dialogSwitch = builderCustom.create();
                dialogSwitch.setCancelable(false);
                dialogSwitch.setCanceledOnTouchOutside(false);
                // 获取对话框中的按钮
                Button confirmButton = dialogViewCustom.findViewById(R.id.buttonConfirm);
                Button cancelButton = dialogViewCustom.findViewById(R.id.buttonCancel);
                TextView myTextView = dialogViewCustom.findViewById(R.id.myTextViewID);
                TextView myTextView2 = dialogViewCustom.findViewById(R.id.myTextViewID2);
                ImageView myImageView04 = dialogViewCustom.findViewById(R.id.myImageViewID);
                // 添加按钮监听器
                myTextView.setText("\n⚠该曲线过于强劲，请确保你的设备能够承受此曲线的动态范围！！\n\n动态范围弱的回放设备可能听不到此曲线带来的低频");
                myTextView2.setText("该曲线推荐用于");
                myImageView04.setImageResource(R.drawable.ic_hyper_apex_knight);
                // Mode 5, although the option sits fourth in the picker.
                confirmButton.setOnClickListener(new ModeSelectListener(activity,dialogSwitch,5));
                cancelButton.setOnClickListener(new DialogDismissListener(dialogSwitch,5));
                dialogSwitch.show();// 显示对话框
                break;
            }
            // 美尔声对应case 12
            case 12:{
                View dialogViewCustom = activity.getLayoutInflater().inflate(R.layout.figure_item_dialog, null);
                MaterialAlertDialogBuilder builderCustom = new MaterialAlertDialogBuilder(activity);    // 初始化AlertDialog.Builder
                builderCustom.setView(dialogViewCustom);
                AlertDialog dialogSwitch = builderCustom.create();
                dialogSwitch.setCancelable(false);
                dialogSwitch.setCanceledOnTouchOutside(false);
                // 获取对话框中的按钮
                Button confirmButton = dialogViewCustom.findViewById(R.id.buttonConfirm);
                Button cancelButton = dialogViewCustom.findViewById(R.id.buttonCancel);
                TextView myTextView = dialogViewCustom.findViewById(R.id.myTextViewID);
                TextView myTextView2 = dialogViewCustom.findViewById(R.id.myTextViewID2);
                ImageView myImageView05 = dialogViewCustom.findViewById(R.id.myImageViewID);
                // 添加按钮监听器
                myTextView.setText("");
                myTextView2.setText("该曲线推荐用于");
                myImageView05.setImageResource(R.drawable.ic_hyper_beast);
                // Mode 6, the highest index passed to ModeSelectListener in this switch.
                confirmButton.setOnClickListener(new ModeSelectListener(activity,dialogSwitch,6));
                cancelButton.setOnClickListener(new DialogDismissListener(dialogSwitch,6));
                dialogSwitch.show();// 显示对话框
                break;
            }
            // KEI9-11对应case 13
            case 13:{
                View dialogViewCustom = activity.getLayoutInflater().inflate(R.layout.figure_item_dialog, null);
                MaterialAlertDialogBuilder builderCustom = new MaterialAlertDialogBuilder(activity);    // 初始化AlertDialog.Builder
                builderCustom.setView(dialogViewCustom);
                AlertDialog dialogSwitch = builderCustom.create();
                dialogSwitch.setCancelable(false);
                dialogSwitch.setCanceledOnTouchOutside(false);
                // 获取对话框中的按钮
                Button confirmButton = dialogViewCustom.findViewById(R.id.buttonConfirm);
                Button cancelButton = dialogViewCustom.findViewById(R.id.buttonCancel);
                TextView myTextView = dialogViewCustom.findViewById(R.id.myTextViewID);
                TextView myTextView2 = dialogViewCustom.findViewById(R.id.myTextViewID2);
                ImageView myImageView06 = dialogViewCustom.findViewById(R.id.myImageViewID);
                // 添加按钮监听器
                myTextView.setText("");
                myTextView2.setText("该曲线推荐用于");
                myImageView06.setImageResource(R.drawable.ic_hyper_apex_knight);
                // Mode 3 goes to both buttons.
                confirmButton.setOnClickListener(new ModeSelectListener(activity,dialogSwitch,3));
                cancelButton.setOnClickListener(new DialogDismissListener(dialogSwitch,3));
                dialogSwitch.show();// 显示对话框
                break;
            }
            // KEI10对应case 14
            default:{
                // Reached by caseId 14 from the picker and by any other value not matched above.
                View dialogViewCustom = activity.getLayoutInflater().inflate(R.layout.figure_item_dialog, null);
                MaterialAlertDialogBuilder builderCustom = new MaterialAlertDialogBuilder(activity);    // 初始化AlertDialog.Builder
                builderCustom.setView(dialogViewCustom);
                AlertDialog dialogSwitch = builderCustom.create();
                dialogSwitch.setCancelable(false);
                dialogSwitch.setCanceledOnTouchOutside(false);
                // 获取对话框中的按钮
                Button confirmButton = dialogViewCustom.findViewById(R.id.buttonConfirm);
                Button cancelButton = dialogViewCustom.findViewById(R.id.buttonCancel);
                TextView myTextView = dialogViewCustom.findViewById(R.id.myTextViewID);
                TextView myTextView2 = dialogViewCustom.findViewById(R.id.myTextViewID2);
                ImageView myImageView07 = dialogViewCustom.findViewById(R.id.myImageViewID);
                // 添加按钮监听器
                myTextView.setText("该曲线能够使 Redmi Note12 Turbo 的外放频响更加平直，中、高频更加稳定\n\n仅适用于Redmi Note12 Turbo的内置扬声器！！");
                myTextView2.setText("该曲线推荐用于");
                myImageView07.setImageResource(R.drawable.ic_hyper_apex_knight);
                // Mode 2 goes to both buttons.
                confirmButton.setOnClickListener(new ModeSelectListener(activity,dialogSwitch,2));
                cancelButton.setOnClickListener(new DialogDismissListener(dialogSwitch,2));
                dialogSwitch.show();// 显示对话框
            }

        }

    }
}
