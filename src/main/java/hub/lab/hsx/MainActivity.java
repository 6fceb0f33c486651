/*
 * Hosts the equalizer screen: it builds eleven band sliders from stored gains, hands view events
 * to listener classes with numeric codes, starts the two audio services and schedules startup work
 * on a main-thread Handler. Saved curve flags in PrefStore decide which delayed ModeDispatcher
 * tasks run at startup, and which preset curve is pushed into the CurveView when a settings file
 * is loaded. Settings files pass through onActivityResult: a save writes each band's stored value
 * and the active curve name in a small text layout, and an open parses that layout back into
 * preferences, sliders and flags before restarting the effect service. Many views sit in static
 * fields, so each onCreate repoints them at the newest activity.
 */
package hub.lab.hsx;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.materialswitch.MaterialSwitch;

import app.audio.ui.BandGainSeekListener;
import app.audio.ui.BoosterTouchListener;
import app.audio.ui.MenuClickListener;
import app.audio.ui.ModeDispatcher;
import app.audio.ui.SettingsClickListener;
import app.audio.ui.StartupTask;

import nav.NavigationSelectListener;
import toggle.SwitchCheckedListener;

import prefs.PrefStore;
import audio.AudioEffectHolder;
import effect.DialogScaler;
import presets.PresetStore;

import hub.lab.hx.HxCore;
import hub.lab.hx.HxCore_AudioMode;
import hub.lab.hx.views.CurveView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;

import curve.CurvePresets;

public class MainActivity extends AppCompatActivity {

    /**
     * Log tags for the raw text of a read file, for each parsed band line, and for the startup
     * check in onStart.
     */
    private static final String TAG_Readed = "Readed";
    private static final String TAG_BandSetting = "BandSetting";
    private static final String TAG_Test = "Test";
    /**
     * Alias of PackageManager.PERMISSION_GRANTED; each checkSelfPermission result in onCreate is
     * compared against it.
     */
    private static final int ALREADY_PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;
    /**
     * Opened files must end with this suffix, and endsWith compares case-sensitively, so a name
     * such as "eq.HX" is refused with a toast.
     */
    private static final String SETTINGS_FILE_SUFFIX = ".hx";
    /**
     * onActivityResult matches these codes to tell a finished save from a finished open, and
     * handles a result only when its code matches and the result is RESULT_OK.
     */
    public static final int REQUEST_SAVE_FILE_CODE = 123;
    public static final int REQUEST_OPEN_FILE_CODE = 456;
    /**
     * A gain g maps to progress g / MAX_BOOST * 5000 + 5000. A gain of 0 sits at the midpoint
     * 5000, and gains of +11 and -11 reach the ends 10000 and 0.
     */
    private static final float MAX_BOOST = 11f;
    private static final int MAX_PROGRESS = 10000;

    /**
     * These fields are static, so they are shared across instances, and each onCreate repoints
     * them at the views of the newest activity.
     */
    public static FrameLayout bandPanelLeft, bandPanelCenter, bandPanelRight, curvePanel;
    public static Button applyButton;
    public static TextView firstActionText, secondActionText;
    public static MaterialSwitch enableSwitch;
    public static LinearLayout bandContainer;
    /**
     * Holds the eleven band sliders in band order, index 0 for 20 Hz through index 10 for 24000
     * Hz. File loading looks bars up here by band index, so the order in which onCreate adds them
     * matters.
     */
    public static final ArrayList<AppCompatSeekBar> bandBars = new ArrayList<>();
    public LinearLayout curveContainer;
    public TextView titleText, descriptionText, helpText;
    /**
     * Created in onCreate on the main thread, so every delayed task posted through it runs on the
     * main thread, and only after onCreate returns.
     */
    public Handler handler;
    /**
     * Start dialog built by showStartDialog. onResume re-creates it only when this field is
     * already non-null.
     */
    public AlertDialog dialog;
    public TextView presetTextOne, presetTextTwo, presetTextThree, statusText;
    public CurveView curveView;
    public TextView resetText;

    /**
     * Posts two ModeDispatcher tasks for each curve flag that is set. Within each pair the second
     * task has the shorter delay, so it runs first: for "isJBL", mode 4 runs after about 100 ms
     * and mode 1 after about 200 ms. When several flags are set, each posts its own pair.
     */
    public final void restoreSavedFlags() {
        if (PrefStore.getFlag("isJBL")) {
            handler.postDelayed(new ModeDispatcher(this, 1), 200);
            handler.postDelayed(new ModeDispatcher(this, 4), 100);
        }
        if (PrefStore.getFlag("isSurround")) {
            handler.postDelayed(new ModeDispatcher(this, 5), 200);
            handler.postDelayed(new ModeDispatcher(this, 6), 100);
        }
        if (PrefStore.getFlag("isOriginVoice")) {
            handler.postDelayed(new ModeDispatcher(this, 7), 200);
            handler.postDelayed(new ModeDispatcher(this, 8), 100);
        }
        if (PrefStore.getFlag("isJBLPS3300")) {
            handler.postDelayed(new ModeDispatcher(this, 9), 200);
            handler.postDelayed(new ModeDispatcher(this, 10), 100);
        }
        if (PrefStore.getFlag("isJBLParty")) {
            handler.postDelayed(new ModeDispatcher(this, 11), 200);
            handler.postDelayed(new ModeDispatcher(this, 12), 100);
        }
        if (PrefStore.getFlag("isN12T")) {
            handler.postDelayed(new ModeDispatcher(this, 2), 200);
            handler.postDelayed(new ModeDispatcher(this, 3), 100);
        }
    }

    /**
     * Copies eleven gains from a CurvePresets array into the CurveView band by band, so the array
     * must hold at least eleven values. The five methods below do the same with their own preset
     * arrays.
     */
    public final void applyJblCurve() {
        for (int i = 0; i < 11; i++) {
            curveView.setBandGain(i, CurvePresets.jblCurve[i]);
        }
    }

    public final void applyJblPs3300Curve() {
        for (int i = 0; i < 11; i++) {
            curveView.setBandGain(i, CurvePresets.jblPs3300Curve[i]);
        }
    }

    public final void applyJblPartyCurve() {
        for (int i = 0; i < 11; i++) {
            curveView.setBandGain(i, CurvePresets.jblPartyCurve[i]);
        }
    }

    public final void applyN12tCurve() {
        for (int i = 0; i < 11; i++) {
            curveView.setBandGain(i, CurvePresets.n12tCurve[i]);
        }
    }

    public final void applySurroundCurve() {
        for (int i = 0; i < 11; i++) {
            curveView.setBandGain(i, CurvePresets.surroundCurve[i]);
        }
    }

    public final void applyOriginVoiceCurve() {
        for (int i = 0; i < 11; i++) {
            curveView.setBandGain(i, CurvePresets.originVoiceCurve[i]);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (bandBars == null) {
            Log.d(TAG_Test, "Eq控件中断");
            return;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs only while the "Started" flag is unset and a dialog already exists. The old dialog
        // is dismissed, and showStartDialog builds and shows a new one, which also reschedules the
        // panel scaling. While dialog is still null, nothing is shown here.
        if (!PrefStore.getFlag("Started")) {
            if(dialog != null){
                dialog.dismiss();
                showStartDialog();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // 让内容延伸到系统栏之下
        EdgeToEdge.enable(this);

        setContentView(R.layout.activity_main);

        // Keeps the screen on while the activity is visible and lays the content out full screen
        // under a transparent status bar. FLAG_TRANSLUCENT_STATUS is cleared because
        // setStatusBarColor takes effect only when that flag is off and bar backgrounds are drawn.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // ORs the layout flags into the decor view's current visibility bits, so bits that are
        // already set are kept.
        int uiVisibility = window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(uiVisibility);
        window.setStatusBarColor(Color.TRANSPARENT);

        // Permissions are checked and requested only on API 33 and newer; on older systems this
        // whole block is skipped. Each permission not yet granted is collected into the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ArrayList<String> listPermissionsNeeded = new ArrayList<>();

            int WRITE_STORAGE_PERMISSION_CHECK = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (WRITE_STORAGE_PERMISSION_CHECK != ALREADY_PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            int READ_STORAGE_PERMISSION_CHECK = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

            if (READ_STORAGE_PERMISSION_CHECK != ALREADY_PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            int notificationReq = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS);

            if(notificationReq != ALREADY_PERMISSION_GRANTED){
                listPermissionsNeeded.add(Manifest.permission.POST_NOTIFICATIONS);
            }

            // When nothing is missing, no request is made. Request code 100 is not checked in
            // onRequestPermissionsResult, which reacts to any result.
            if (!listPermissionsNeeded.isEmpty()) {
                String[] permissionsArray = listPermissionsNeeded.toArray(new String[0]);
                HashSet<Integer> skippedIndices = new HashSet<>();
                // Scans the array once. An empty entry throws IllegalArgumentException naming the
                // whole array.
                for (int i = 0; i < permissionsArray.length; i++) {
                    if (TextUtils.isEmpty(permissionsArray[i])) {
                        throw new IllegalArgumentException("Permission request for permissions "
                                + Arrays.toString(permissionsArray) + " must not contain null or empty values");
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                            && TextUtils.equals(permissionsArray[i], Manifest.permission.POST_NOTIFICATIONS)) {
                        skippedIndices.add(i);
                    }
                }
                // With no skipped entries, the else branch requests the whole array. When every
                // entry is skipped, no request is made at all.
                int skippedCount = skippedIndices.size();
                String[] requestArray = skippedCount > 0 ? new String[permissionsArray.length - skippedCount] : permissionsArray;
                if (skippedCount > 0) {
                    if (skippedCount != permissionsArray.length) {
                        int next = 0;
                        for (int i = 0; i < permissionsArray.length; i++) {
                            if (!skippedIndices.contains(i)) {
                                requestArray[next] = permissionsArray[i];
                                next++;
                            }
                        }
                        ActivityCompat.requestPermissions(MainActivity.this, permissionsArray, 100);
                    }
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, permissionsArray, 100);
                }
            }
        }

        // The no-argument Handler binds to the Looper of the calling thread, which is the main
        // thread here.
        handler = new Handler();

        applyButton = findViewById(R.id.applyButton);
        firstActionText = findViewById(R.id.firstActionText);
        secondActionText = findViewById(R.id.secondActionText);
        enableSwitch = findViewById(R.id.enableSwitch);
        bandPanelLeft = findViewById(R.id.bandPanelLeft);
        ScrollView scrollView = findViewById(R.id.scrollView);
        bandPanelCenter = findViewById(R.id.bandPanelCenter);
        bandPanelRight = findViewById(R.id.bandPanelRight);
        curvePanel = findViewById(R.id.curvePanel);
        presetTextOne = findViewById(R.id.presetTextOne);
        presetTextTwo = findViewById(R.id.presetTextTwo);
        presetTextThree = findViewById(R.id.presetTextThree);
        bandContainer = findViewById(R.id.bandContainer);
        statusText = findViewById(R.id.statusText);
        curveView = findViewById(R.id.curveView);
        resetText = findViewById(R.id.resetText);
        curveContainer = findViewById(R.id.curveContainer);
        titleText = findViewById(R.id.titleText);
        descriptionText = findViewById(R.id.descriptionText);

        // LeadingMarginSpan.Standard(30) indents every line of the description, the first and the
        // wrapped ones, by 30 pixels.
        SpannableString description = new SpannableString("通过前置EQ特性，在音频介入后期渲染前，进行一次音频信号的预渲染\n\n此功能将尽可能保证在不失真的情况下模拟各个设备或场景的音频响应曲线");
        description.setSpan(new LeadingMarginSpan.Standard(30), 0, description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionText.setText(description);

        helpText = findViewById(R.id.helpText);

        // These tasks run in order of delay, not in order of posting: StartupTask 0 after about
        // 200 ms, ModeDispatcher 0 after about 500 ms, and StartupTask 1 after about 2000 ms.
        handler.postDelayed(new ModeDispatcher(this, 0), 500);
        handler.postDelayed(new StartupTask(0), 200);

        ((BottomNavigationView) findViewById(R.id.bottomNavigation)).setOnNavigationItemSelectedListener(new NavigationSelectListener(9));

        // Each MenuClickListener gets this activity and its own code: 0 to 2 for the preset texts,
        // 3 for help, 4 and 5 for the two action texts, 6 for apply and 7 for reset.
        firstActionText.setOnClickListener(new MenuClickListener(this, 4));
        secondActionText.setOnClickListener(new MenuClickListener(this, 5));

        // The apply button starts disabled, and this method never enables it.
        applyButton.setEnabled(false);

        handler.postDelayed(new StartupTask(1), 2000);

        applyButton.setOnClickListener(new MenuClickListener(this, 6));

        enableSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this, 1));

        // The saved curve tasks are queued only when both curve views are visible as inflated.
        // Because they run after onCreate returns, they find the band sliders that the loop below
        // builds.
        if (curveView.getVisibility() == View.VISIBLE && curveContainer.getVisibility() == View.VISIBLE){
            restoreSavedFlags();
        }

        resetText.setOnClickListener(new MenuClickListener(this, 7));

        // One label per band. The index i selects both the label and the stored gain, and these
        // eleven entries set the loop bound.
        String[] labels = {"20 Hz", "60 Hz", "150 Hz", "250 Hz", "500 Hz", "1000 Hz", "2000 Hz", "4000 Hz", "8000 Hz", "16000 Hz", "24000 Hz"};
        // 丢弃上一个界面实例留下的滑块
        bandBars.clear();
        ///初始化提升滑块
        for (int i = 0; i < 11; i++) {
            final int index = i;

            AppCompatSeekBar eqControl = new AppCompatSeekBar(this, null);

            eqControl.setProgressDrawable(AppCompatResources.getDrawable(this, R.drawable.seekbar_progress));

            eqControl.setThumb(AppCompatResources.getDrawable(this, R.drawable.seekbar_thumb));

            eqControl.setBackground(null);

            // The size is given in dp and converted to pixels. With density 2.75 the bar is 825 by
            // 82 pixels, because 30 * 2.75 = 82.5 is truncated.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) (300 * getResources().getDisplayMetrics().density),
                    (int) (30 * getResources().getDisplayMetrics().density)
            );

            eqControl.setLayoutParams(params);

            eqControl.setMax(MAX_PROGRESS);

            // Starts at the 5000 midpoint, which the restored gain below overwrites.
            eqControl.setProgress(eqControl.getMax() / 2);

            eqControl.setId(View.generateViewId()); // 给每个seekbar分配一个唯一ID

            String label = labels[index];

            float restoreGain = PrefStore.getBandGain(index);

            // A stored gain of 5.5 gives 5.5 / 11 * 5000 + 5000 = 7500, and -11 gives 0. Gains
            // beyond ±11 fall outside 0..10000, and the SeekBar clamps them to the nearest end.
            float normalizedProgress = (restoreGain / MAX_BOOST) * 5000 + 5000;

            eqControl.setProgress((int) normalizedProgress);

            // The seek listener gets the band index twice along with the label. The touch listener
            // gets the bar itself and its index.
            eqControl.setOnSeekBarChangeListener(new BandGainSeekListener(this, index, index, label));
            eqControl.setOnTouchListener(new BoosterTouchListener(this, eqControl, index));

            // Added to the list before the layout and in band order, so bandBars.get(i) is band i.
            bandBars.add(eqControl);

            bandContainer.addView(eqControl);
        }

        presetTextOne.setOnClickListener(new MenuClickListener(this, 0));
        presetTextTwo.setOnClickListener(new MenuClickListener(this, 1));
        presetTextThree.setOnClickListener(new MenuClickListener(this, 2));

        // Both services are started in the foreground on every onCreate. restartHxService and
        // onDestroy also start HxCore again.
        Intent eqService = new Intent(MainActivity.this, HxCore.class);
        Intent hxService = new Intent(MainActivity.this, HxCore_AudioMode.class);

        startForegroundService(eqService);
        startForegroundService(hxService);

        helpText.setOnClickListener(new MenuClickListener(this, 3));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Shows one toast per granted permission, so two granted permissions give two toasts;
        // denied ones give none.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(MainActivity.this, "权限已获取，请重启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void showStartDialog(){
        // Uses the static curvePanel, so onCreate must have run first. The scale to 30 is delayed
        // by 150 ms, and the same scaler is handed to both button listeners.
        DialogScaler dialogScaler   = new DialogScaler(MainActivity.curvePanel);

        handler.postDelayed(() -> dialogScaler.scale(dialogScaler.target, 30.0F), 150);

        View confirmationView = getLayoutInflater().inflate(R.layout.start_dialog, null);

        MaterialAlertDialogBuilder builder        = new MaterialAlertDialogBuilder(this);

        builder.setView(confirmationView);
        // Back presses and outside touches do not dismiss the dialog. Only the
        // SettingsClickListener handlers on its two buttons act on it: code 0 for cancel and code
        // 1 for confirm.
        builder.setCancelable(false);

        dialog = builder.create();

        dialog.setOnCancelListener(null);

        Button cancelButton     = confirmationView.findViewById(R.id.cancelButton);
        Button confirmButton    = confirmationView.findViewById(R.id.confirmButton);

        cancelButton.setOnClickListener(new SettingsClickListener(this, dialogScaler, 0));
        confirmButton.setOnClickListener(new SettingsClickListener(MainActivity.this, dialogScaler, 1));

        dialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Save path. The chosen document gets a header, an Equalizer block listing each band's
        // stored value, and an HxCore_Curve block holding the active curve name. The open path
        // below parses this same layout.
        if (requestCode == REQUEST_SAVE_FILE_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();

            StringBuilder equalizerContent = new StringBuilder();
            for (int i = 0; i < 11; i++) {

                // The preferences are checked on each band. If PrefStore is not initialized, the
                // save aborts with IllegalStateException before anything is written. A missing
                // value falls back to 5000, which is written as "Band_0 = 5000.0;".
                SharedPreferences preferences = PrefStore.preferences;
                if (preferences == null) {
                    throw new IllegalStateException("PreferenceManager is not initialized. Call initialize(context) first.");
                }
                float gain = preferences.getFloat("Eq_Progress" + i, 5000.0F);
                equalizerContent.append("Band_").append(i).append(" = ").append(gain).append(";\n");
            }

            // Later checks overwrite earlier ones, so when several flags are set the last match
            // wins, with Surround first, then N12T, and so on up the list. With no flag set, the
            // name stays empty and the curve block holds only a blank line.
            String CurveName = "";

            if(PrefStore.getFlag("isJBL")){
                CurveName = "JBL";
            }
            if(PrefStore.getFlag("isOriginVoice")){
                CurveName = "OriginVoice";
            }

            if(PrefStore.getFlag("isJBLPS3300")){
                CurveName = "JBLPS3300";
            }

            if(PrefStore.getFlag("isJBLParty")){
                CurveName = "JBLParty";
            }

            if(PrefStore.getFlag("isN12T")){
                CurveName = "N12T";
            }
            if(PrefStore.getFlag("isSurround")){
                CurveName = "Surround";
            }

            String equalizerString = String.valueOf(equalizerContent);

            // try-with-resources closes the writer and the stream even when writing fails. An
            // IOException is only logged and shown as a toast, and any part already written is
            // left in place.
            try (OutputStream outputStream = getContentResolver().openOutputStream(uri);
                 BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream))) {

                writer.write("HXAudio - HxCore\n");
                writer.write("Sample_Dev Software\n\n");
                writer.write("Equalizer : {\n");
                writer.write(equalizerString);
                writer.write("}\n\n");
                writer.write("HxCore_Curve : {\n");
                writer.write(CurveName);
                writer.write("\n}");

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "文件保存失败！", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == REQUEST_OPEN_FILE_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String fileName = null;

            // 尝试获取文件名
            if (Objects.equals(uri.getScheme(), "content")) {
                // For content URIs, the provider is asked for the display name. A null cursor or
                // an empty result leaves fileName null for the fallback below.
                try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        fileName = cursor.getString(nameIndex);
                    }
                }
            }

            // 如果无法通过ContentResolver获取文件名，则从URI路径中提取
            if (fileName == null) {
                // The fallback takes the last path segment, so "/storage/eq/preset.hx" gives
                // "preset.hx". A path without a slash is used whole.
                fileName = uri.getPath();
                int cut = fileName.lastIndexOf('/');
                if (cut != -1) {
                    fileName = fileName.substring(cut + 1);
                }
            }

            // 检查文件扩展名
            String fileContent = null;
            // A name without the suffix returns right after a toast, so nothing is parsed. A read
            // failure leaves fileContent null, which skips all parsing below.
            if (fileName != null && fileName.endsWith(SETTINGS_FILE_SUFFIX)) {
                // 读取文件数据
                StringBuilder stringBuilder = new StringBuilder();
                try (InputStream inputStream = getContentResolver().openInputStream(uri);
                     BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {

                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    fileContent = stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "文件读取失败！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请选择" + SETTINGS_FILE_SUFFIX + "格式文件！", Toast.LENGTH_SHORT).show();
                return;
            }

            // 如果文件内容有效，解析文件内容
            if (fileContent != null) {
                Log.d(TAG_Readed, fileContent);

                boolean parsed = false;

                // Each line is trimmed, and only lines starting with "Band_" are parsed, so the
                // header and brace lines are ignored.
                String[] lines = fileContent.split("\n");

                for (String line : lines) {
                    line = line.trim();

                    if (line.startsWith("Band_")) {
                        try {

                            // "Band_3 = 5000.0;" splits on "=" into "Band_3 " and " 5000.0;". The
                            // text after the five-character prefix gives index 3, and dropping the
                            // semicolon gives gain 5000.0. A line with no "=" or with more than
                            // one is skipped silently.
                            String[] parts = line.split("=");

                            if (parts.length == 2) {

                                int bandIndex       = Integer.parseInt(parts[0].trim().substring(5));
                                float gainValue     = Float.parseFloat(parts[1].trim().replace(";", ""));

                                // The value is stored before the bar lookup. An index outside
                                // 0..10 is therefore still saved, then raises
                                // IndexOutOfBoundsException, which the catch below reports with a
                                // parse-error toast. Each failing line is reported on its own, and
                                // the loop continues.
                                PrefStore.saveFloat("Eq_Progress" + bandIndex, gainValue);

                                AppCompatSeekBar control = bandBars.get(bandIndex);

                                // The stored value goes straight into the progress, truncated, so
                                // a saved 5000.0 puts the bar at its midpoint.
                                control.setProgress((int) gainValue);

                                // Becomes true once any band line succeeds, and it alone decides
                                // which final toast is shown.
                                parsed = true;

                                Log.i(TAG_BandSetting, "Band_" + bandIndex + " = " + gainValue);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(this, "解析错误: " + line, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                if (fileContent.contains("HxCore_Curve")) {

                    // The name is the trimmed text between the "HxCore_Curve : {" line and the
                    // next newline followed by "}", so a block holding "JBL" yields "JBL". The
                    // header must match exactly, spaces and newline included, or no curve is
                    // applied.
                    String[] curveNameBlocks = fileContent.split("HxCore_Curve : \\{\n");

                    if (curveNameBlocks.length > 1) {
                        String curveNamePart = curveNameBlocks[1];
                        String curveName = curveNamePart.split("\n\\}")[0].trim();

                        /// 修改 Flags 储存与 API 状态

                        PresetStore.setPreset(null);

                        // Every curve flag is cleared above, then the matching one is turned on and
                        // its curve applied. An empty or unknown name matches nothing, but the
                        // service is still restarted below.
                        switch (curveName) {
                            case "JBL"          -> {PrefStore.setFlag("isJBL", true); applyJblCurve();}
                            case "JBLParty"     -> {PrefStore.setFlag("isJBLParty", true); applyJblPartyCurve();}
                            case "JBLPS3300"    -> {PrefStore.setFlag("isJBLPS3300", true); applyJblPs3300Curve();}
                            case "N12T"         -> {PrefStore.setFlag("isN12T", true); applyN12tCurve();}
                            case "OriginVoice"  -> {PrefStore.setFlag("isOriginVoice", true); applyOriginVoiceCurve();}
                            case "Surround"     -> {PrefStore.setFlag("isSurround", true); applySurroundCurve();}
                            default -> {}
                        }

                        restartHxService();
                    }
                }

                if (parsed) {
                    Toast.makeText(this, "均衡器配置已加载", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "未找到有效均衡器数据", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The service is stopped and the shared effect released before a fresh start. This throws if
     * AudioEffectHolder.audioEffect is null.
     */
    public final void restartHxService(){

        stopService(new Intent(this, HxCore.class));

        AudioEffectHolder.audioEffect.release();

        Intent launchService = new Intent(this, HxCore.class);
        startForegroundService(launchService);

        Toast.makeText(this, "脉冲已介入！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Requests HxCore again each time the activity is destroyed, including destruction for a
        // configuration change.
        startForegroundService(new Intent(this, HxCore.class));
    }

    /**
     * Restyles a bar the way onCreate builds one, then sets its progress from the int stored under
     * key, defaulting to the 5000 midpoint. Throws IllegalStateException when PrefStore has no
     * preferences yet.
     */
    public final void restoreBarProgress(AppCompatSeekBar control, String key) {
        control.setProgressDrawable(AppCompatResources.getDrawable(this, R.drawable.seekbar_progress));

        control.setThumb(AppCompatResources.getDrawable(this, R.drawable.seekbar_thumb));

        control.setBackground(null);

        control.setMax(MAX_PROGRESS);

        SharedPreferences preferences = PrefStore.preferences;
        if (preferences == null) {
            throw new IllegalStateException("PreferenceManager is not initialized. Call initialize(context) first.");
        }
        control.setProgress(preferences.getInt(key, 5000));
    }
}
