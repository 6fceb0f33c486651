/*
 * Runnable whose taskId selects one startup job. Task 0 scans installed packages for three listed
 * names and shows a toast if any is present. Task 1 enables the shared apply button. Task 2
 * creates an AudioEffect through its reflected constructor, enables it and keeps it in a static
 * field. Any other id enables every band bar. Tasks 0, 1 and the default touch the UI, so they
 * need to run on the main thread.
 */
package app.audio.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.audiofx.AudioEffect;
import android.util.Log;
import android.widget.Toast;

import hub.context.APC;
import hub.lab.hsx.MainActivity;

import java.util.List;
import java.util.UUID;

public final class StartupTask implements Runnable {
    public final int taskId;

    // Case 2's effect, held so that it is not finalized and stopped while the app runs.
    public static AudioEffect pulseEffect;

    public StartupTask(int taskIndex)
    {
        taskId = taskIndex;
    }

    @Override
    public final void run() {
        switch (taskId){
            case 0:{
                Context appContext = APC.appContext;
                try {
                    PackageManager packageManager = appContext.getPackageManager();
                    // On recent Android versions this list is limited by package visibility, so a
                    // listed package can be missing from it without any error.
                    List<PackageInfo> packages = packageManager.getInstalledPackages(0);
                    boolean found = false;
                    for (PackageInfo packageInfo : packages) {
                        String packageName = packageInfo.packageName;
                        Log.d("AppPackageList", "Installed package: " + packageName);
                        // 检测已安装的冲突音频程序
                        if (packageName.equals("com.hbx.hxaudio") || packageName.equals("com.example.soundx") || packageName.equals("com.example.wavelet")){
                            // The loop keeps going after a match, so every package is still
                            // logged. Only one toast is shown, however many names match.
                            found = true;
                        }
                    }
                    if (found)
                        Toast.makeText(appContext, "音频处理未生效，请卸载冲突程序", Toast.LENGTH_LONG).show();
                }catch (Exception e) {
                    // Any failure is logged and no toast is shown.
                    Log.e("AppPackageList", "Error while fetching installed packages: ", e);
                }
                break;
            }
            case 1:{
                MainActivity.applyButton.setEnabled(true);
                break;
            }

            case 2:{
                try {
                    // 类型与实现使用同一个 UUID，优先级和会话均为 0
                    UUID effectUuid = UUID.fromString("5b8e36a5-144a-4c38-b1d7-0002a5d5c51b");
                    // Any exception from lookup, construction or setEnabled is caught and printed.
                    // If construction fails, pulseEffect keeps its previous value, which is null
                    // on the first run.
                    pulseEffect = AudioEffect.class.getConstructor(UUID.class, UUID.class, int.class, int.class)
                            .newInstance(
                                    effectUuid,
                                    effectUuid,
                                    0,
                                    0
                            );
                    pulseEffect.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:{
                // Enables each bar in MainActivity.bandBars by index. An empty list does nothing.
                for(int b = 0; b < MainActivity.bandBars.size(); ++b)
                    MainActivity.bandBars.get(b).setEnabled(true);
                break;
            }
        }
    }
}
