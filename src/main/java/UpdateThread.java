/*
 * Runs a one-off check for newer program versions over HTTP and hands the result to the owning
 * LOFrame. queryUpdate reads a text listing until an END marker appears or a few minutes pass,
 * splits it into lines with getArrayFromString, and then opens a second URL built from
 * parent.user. run calls queryUpdate and passes the lines to parent.tellAboutUpdate unless the
 * first line matches the literal it checks. Progress and error texts go to parent.mb.setText, and
 * each failure pauses ten seconds before returning.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownServiceException;
import java.util.Calendar;
import java.util.StringTokenizer;

public class UpdateThread
        extends Thread {

    LOFrame parent;
    private boolean debug = false;
    private Calendar rightNow;
    private StringTokenizer token;
    protected int year = 0;
    protected int month = 0;
    protected int day = 0;
    protected int hour = 0;
    protected int min = 0;
    protected int startMinute = 0;
    private String lastQueryMonth = "";
    private String currentMonth = "";
    private String[] infoStringArray = null;
    private int delay = 2;
    private String Dpath = "";
    private File ffs = null;
    private FileTracker fft = null;
    String nl = "\n";
    String ud = ".";
    String sep = "/";
    public InputStream dataStream;
    public URL url;

    /**
     * Marked as a daemon so the check never keeps the JVM running, at the lowest priority; the
     * minute read here is the starting point for queryUpdate's time limit.
     */
    public UpdateThread(LOFrame _parent) {
        parent = _parent;
        setDaemon(true);
        setPriority(Thread.MIN_PRIORITY);
        getTime();
    }

    protected void setDebug(boolean b) {
        debug = b;
    }

    public void getTime() {
        min = Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * Splits s at newlines. n starts at 1 and grows once per newline, so "a\nb\n" gives n = 3
     * while the tokenizer yields only a and b, leaving slot 2 null, which becomes a single space
     * below.
     */
    private String[] getArrayFromString(String s) {
        int n = 1;
        //---
        for (int i = 0; i < s.length(); i++) {
            if (0 <= s.indexOf("\n", i)) {
                n++;
                i = s.indexOf("\n", i);
            }
        }
        //---
        String tmp[] = new String[n];
        token = new StringTokenizer(s, "\n");
        int i = 0;
        //---
        while (token.hasMoreTokens() && i < n) {
            tmp[i] = token.nextToken();
            i++;
        }
        //---
        if (tmp == null) {
            tmp = new String[1];
            tmp[0] = " ";
        }
        //---
        for (i = 0; i < tmp.length; i++) {
            if (tmp[i] == null) {
                tmp[i] = " ";
            }
            // Each line is cut at its first carriage return, so text with CRLF endings loses the
            // CR, and any line containing END is blanked so the marker never reaches the caller.
            if (0 <= tmp[i].indexOf("\r")) {
                tmp[i] = tmp[i].substring(0, tmp[i].indexOf("\r"));
            }
            if (0 <= tmp[i].indexOf("END")) {
                tmp[i] = "";
            }
        }
        //---
        return tmp;
    }

    public void queryUpdate() {
        byte[] bb = new byte[1];
        String temp = "", temp1 = "", temp2 = "";
        String s = "Looking for some program version information... ";

        //---
        if (s.length() > 64) {
            s = s.substring(0, 64) + "...";
        }
        parent.mb.setText(s);
        int min1 = min;
        // min1 holds the minute recorded by the constructor; the read loop stops once getTime
        // returns a minute more than four past it, also across the full hour, so a start at
        // minute 10 ends reading at minute 15 and one at minute 58 at minute 3.
        if (min1 > 56) {
            min1 -= 60;
        }
        try {
            if (debug) {
                url = new URL("http://devhost.example/date.LO");
            } else {
                url = new URL("http://www.updates.example/nLO/progs/date.LO");
            }
        } catch (MalformedURLException uuee) {
            s = "Error with URL " + url;
            if (s.length() > 64) {
                s = s.substring(0, 64) + "...";
            }
            parent.mb.setText(s);
            waitAWhile(10000);
            System.err.println("Error: url=" + url);
            return;
        }

        s = "";

        int i2 = -1;
        int max1;
        // Raised from the constructor's minimum priority before the network work, and not lowered
        // again.
        setPriority(Thread.NORM_PRIORITY);
        try {
            dataStream = url.openConnection().getInputStream();
            // read until the END marker arrives, the stream ends or about four minutes have passed
            while (0 > temp.indexOf("END")) {
                // available() reports what can be read without blocking. When it is zero, one byte
                // is requested, so read blocks until data arrives instead of looping. The bytes
                // are decoded with the platform default charset.
                max1 = dataStream.available();
                if (max1 == 0) {
                    max1 = 1;
                }
                if (max1 > 0) {
                    bb = new byte[max1];
                    i2 = dataStream.read(bb);
                    if (i2 < 0) {
                        break; // the server closed the connection without END
                    }
                    temp2 = new String(bb, 0, i2);
                    temp += temp2;
                }

                getTime();
                if (4 < (min - min1 + 60) % 60) {
                    break;
                }
            }
            dataStream.close();
        } catch (UnknownServiceException e) {
            s = "Cannot connect to the Web! Are You offline?";
            if (s.length() > 64) {
                s = s.substring(0, 64);
            }
            parent.mb.setText(s);
            waitAWhile(10000);
            return;
        } catch (IOException e) {
            s = "Cannot read update information data from the Web.";
            if (s.length() > 64) {
                s = s.substring(0, 64);
            }
            parent.mb.setText(s);
            waitAWhile(10000);
            return;
        }

        // An empty or one-character reply ends the check quietly and leaves infoStringArray unset,
        // so run reports nothing.
        if (temp.length() <= 1) {
            parent.mb.setText(" ");
            return;
        }

        //-------------------------------------------------------
        infoStringArray = getArrayFromString(temp);

        s = "Program-version checked.";
        if (s.length() > 64) {
            s = s.substring(0, 64) + "...";
        }
        parent.mb.setText(s);

        temp1 = parent.user;
        // Spaces in the user name become underscores for the URL path, and an empty name is sent
        // as -UNREGISTERED.
        temp2 = temp1.replace(' ', '_');
        if (temp2.equals("")) {
            temp2 = temp2 + "-UNREGISTERED";
        }


        //--- request the user-specific URL
        try {
            if (debug) {
                url = new URL("http://devhost.example/LO_" + temp2);
                System.out.println("Query: " + temp2);
            } else {
                url = new URL("http://www.updates.example/LO/LO_" + temp2);
            }
        } catch (MalformedURLException uuee) {
            s = "Error with URL " + url;
            if (s.length() > 64) {
                s = s.substring(0, 64) + "...";
            }
            parent.mb.setText(s);
            waitAWhile(10000);
            System.err.println("Error: url=" + url);
            return;
        }

        try {
            // The per-user request is opened and closed at once, and no body is read from it.
            dataStream = url.openConnection().getInputStream();
            dataStream.close();
        } catch (UnknownServiceException e) {
            s = "Cannot connect to the Web! Are You offline?";
            if (s.length() > 64) {
                s.substring(0, 64);
            }
            return;
        } catch (IOException e) {
            s = "Cannot read update information from the Web.";
            if (s.length() > 64) {
                s.substring(0, 64);
            }
            return;
        }
    }

    /**
     * Overridden with an empty body, so calling start launches no thread; run must be called to
     * perform the check.
     */
    public void start() {
    }

    public void run() {
        queryUpdate();
        // An update is reported only when the reply had more than one line and its trimmed first
        // line differs from the literal compared here.
        if (null != infoStringArray && 1 < infoStringArray.length) {
            if ("2006-11-08".equals(infoStringArray[0].trim())) {
                return;
            } else {
                parent.tellAboutUpdate(infoStringArray);
            }
        }
    }

    /**
     * Sleeps the calling thread so an error message stays up for the given time; an interrupt is
     * printed and the method returns early.
     */
    private void waitAWhile(long ms) {
        try {
            sleep(ms);
        } catch (InterruptedException e) {
            System.out.println("Error in UpdateThread (Wait): " + e);
        }
    }
}
