/*
 * Checks a version marker file at user.dir/cfg/<prefix>.ver, where prefix is the jar name without
 * its last extension, to decide whether an installation is new or changed, and copies single
 * entries out of that jar in user.dir onto disk. The constructor computes isNew and isUpdated once
 * and creates the cfg directory as a side effect. extractJar may then be called for each entry to
 * unpack. setUpdated writes ver into the marker, so a later instance with the same ver reports
 * neither new nor updated.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class JARextractor {
    public final String version = "2007-05-04";
    private String sep = "";
    private String ud = "";
    private String Dpath = "";
    private String fName = ""; // fName is name of the jar file!
    private String ver = "";
    private String namePrefix = "";
    private boolean isNew = true;
    private boolean isUpdated = true;
    
    
   
    /*
     * Create an Object to extract files from a JAR file
     * if version tracker:
     *    - does not exist then isNew is set to be "true" and isUpdated = true
     *    - does show a different version then "ver" then isNew = false and isUpdated = true
     */

    public JARextractor(String fName, String ver) {
        sep = System.getProperty("file.separator");
        ud = System.getProperty("user.dir");
   
        this.fName = fName;          // name of the JAR file
        this.ver = ver;
        
        // fName must contain a dot: "app.jar" gives prefix "app", while a name without one makes
        // lastIndexOf return -1 and substring throw.
        namePrefix = fName.substring(0, fName.lastIndexOf(".")); 
        // isNew also creates the cfg directory, so it runs first and later reads and writes of the
        // marker find the directory in place.
        isNew = isNew();             // no file named prefixname.ver in /cfg dir
        isUpdated = isUpdated();     // prefixname.ver from/cfg dir does not contain the ver String we look for
    }
    public boolean isNew(){
        File tDir = new File(ud + sep + "cfg");
        // make sure the dir exist
        if (!tDir.exists()){
           tDir.mkdirs();
        }
        File pLog = new File(ud + sep + "cfg" + sep + namePrefix + ".ver");
        boolean isNew = true;
        if (pLog.exists()){
           isNew = false;
        }
        return isNew;
    }
    public boolean isUpdated(){
        File pLog = new File(ud + sep + "cfg" + sep + namePrefix + ".ver");
        FileTracker pTracker = new FileTracker(ud + sep + "cfg" + sep, namePrefix + ".ver");
        boolean isUpdated = true;
        if (pLog.exists()){
           // Trimming lets a stored "1.2" followed by a newline still match a ver of "1.2", which
           // yields false.
           String maybeNew = pTracker.readString().trim();
           if (maybeNew.equals(ver)){
              isUpdated = false;
           }
        }        
        return isUpdated;
    }
    
    public void setUpdated() {
        FileTracker pTracker = new FileTracker(ud + sep + "cfg" + sep, namePrefix + ".ver");    
        // Only the file changes; the isNew and isUpdated fields of this instance keep the values
        // found at construction.
        pTracker.saveString(ver);
    }
    
    public boolean extractJar(String sourceFileName, String destinationFileName) {
        InputStream is = null;

        String s = "JARextractor started\n";
        FileOutputStream out = null;
        int status = 0;
        try {
            // For ud "/home/x", fName "app.jar" and entry "help/a.html" this gives
            // "jar:file:/home/x/app.jar!/help/a.html", so the jar is looked up in the working
            // directory.
            String uri = "jar:file:" + ud + sep + fName + "!/" + sourceFileName;
            is = (new URL(uri)).openStream(); // get the source (in the jar archive!)
        } catch (Throwable t) {
            System.out.println("\nJAR extractor TEST message:\n" + s);
            System.out.println("NO Error YET in JARextractor (t) " + t);
            // status is set only here, so the result reports whether the entry could be opened;
            // errors while writing are printed but leave it at 0.
            status = 1;
            System.out.println("   called with: " + sourceFileName + "\n" + "   extracting to: " + destinationFileName);
        }
        try {
            File dest = new File(destinationFileName);
            // A relative destination is prefixed with user.dir, and its parent directories are
            // created even when the source failed to open.
            if (!dest.isAbsolute()){
               dest = new File(ud + sep + destinationFileName);
            }
            File destDir = new File(dest.getParent());
            if (!destDir.isDirectory()){
                destDir.mkdirs();
            }
            if (is != null) {
                int ava = 0; // bytes available in the source stream
                out = new FileOutputStream(dest); // the destination!

                if (out != null) {

                    int i = 0;
                    int kk = 0;
                    // The buffer is sized once from what the stream reports available at the
                    // start; if that is 0, b stays one byte long and kk is 0.
                    ava = is.available();
                    byte b[] = new byte[1];
                    if (0 < ava) {
                        b = new byte[ava];
                        kk = ava;
                    }
                    s += "byte[] created " + ava + "\n";
                    // i is the count of bytes copied; each pass reads into b from its start and
                    // writes what it got, until read reports the end of the stream, whatever
                    // available said.
                    int ii = 0;
                    while (-1 < ii) { // read all bytes sequentially
                        s += "avail: " + is.available() + " i: " + i + " kk:" + kk + "\n";

                        int toread = b.length;
                        s += "reading " + toread + "\n";
                        ii = is.read(b, 0, toread);
                        s += "got " + ii + "\n";
                        if (0 < ii) {
                            out.write(b, 0, ii);
                            i += ii;
                        }
                        s += "continuing at " + i + "\n";
                    }
                    b = null;
                }
            }
        } catch (Throwable t) {
            // s holds a trace of each read step and is printed only when copying throws.
            System.out.println("\nJAR extractor last actions:\n" + s);
            System.out.println("Error in JARextractor (t) " + t);
            System.out.println("   called with: " + sourceFileName + "\n" + "   extracting to: " + destinationFileName);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                System.out.println("Error in JARextractor (e) " + e);
                System.out.println("   called with: " + sourceFileName + "\n   extracting to: " + destinationFileName);
            }
        }

        return status == 0; // return true if the source could be opened
    }
}
