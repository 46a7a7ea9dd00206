package uk.solveza.spreadce;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program under Robolectric as a user would: launches MainActivity (with the file given
 * by -Dspread.file, handed over as an ACTION_VIEW Intent), prints the window title and the status
 * bar, and writes a screenshot of the window to -Dspread.png (default target/screenshot.png).
 * A message box that the program shows on the way is printed and answered with its first button,
 * as a user reading it would, so that the start goes on.
 * Its name keeps it out of the test suite; run it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        String file = System.getProperty("spread.file", "");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (!file.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(file).getAbsoluteFile()));
        }
        Thread watcher = answerDialogs();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        System.out.println("title: " + activity.getTitle());
        System.out.println("status: " + text(activity, R.id.view_status_bar_pos) + " | "
                + text(activity, R.id.view_status_bar_sum) + " | " + text(activity, R.id.view_status_bar_end));
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("spread.png", "target/screenshot.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        watcher.interrupt();
    }

    /** Every modal dialog blocks the main thread in a nested loop: this thread answers it. */
    private static Thread answerDialogs() {
        Handler main = new Handler(Looper.getMainLooper());
        Thread watcher = new Thread(() -> {
            Dialog answered = null;
            try {
                while (true) {
                    Thread.sleep(200);
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog instanceof AlertDialog && dialog != answered && dialog.isShowing()) {
                        answered = dialog;
                        main.post(() -> {
                            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                        });
                    }
                }
            } catch (InterruptedException e) {
                // the start is over
            }
        });
        watcher.setDaemon(true);
        watcher.start();
        return watcher;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() > 0 ? text + " " : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static String text(MainActivity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
