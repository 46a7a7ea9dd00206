/*
 * On an uncaught exception, writes the stack trace to SpreadCE.log in the external storage root,
 * then passes the exception on to the handler that was the default when this object was built.
 */
package uk.solveza.spreadce;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

// Catch crash and write to logfile
public
class CrashLogHandler implements Thread.UncaughtExceptionHandler {
    public CrashLogHandler ( ) {
        // Must run before this object is made the default handler, or it would capture itself and
        // call itself endlessly.
        mDefaultUEH =  Thread.getDefaultUncaughtExceptionHandler ( );
    }

    @Override
    public void uncaughtException (Thread t, Throwable e) {
        final Writer result = new StringWriter ( );
        final PrintWriter printWriter = new PrintWriter (result);
        e.printStackTrace (printWriter);
        String stacktrace = result.toString ( );
        printWriter.close ( );
        try {
            final File path = Environment.getExternalStorageDirectory ( );
            final String filename = "SpreadCE.log";
            // FileWriter without append replaces the previous log, so only the latest crash is
            // kept.
            BufferedWriter bos = new BufferedWriter (new FileWriter (path.toString ( ) + "/" + filename));
            bos.write (stacktrace);
            bos.flush ( );
            bos.close ( );
        } catch (Exception ee) {
            // Writing the log is best effort; the default handler still runs
        }
        mDefaultUEH.uncaughtException (t, e);
    }

    private Thread.UncaughtExceptionHandler mDefaultUEH;
}
