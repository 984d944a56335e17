import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/**
 *
 * The FileTracker class reads / writes data from / to text files.
 */

public class FileTracker {

  private  String dirPath = "";
  private  String charset = "UTF-8";
  private  File file = null;
  private  String[] cbstr;
  private  String separator;

  /**
    * FileTracker(String s)
    *
    * Constructor. 's' is relative to the current user directory.
    */
  public FileTracker(String s) {
     charset = System.getProperty("file.encoding");
     separator = System.getProperty("file.separator");
     String currDir = System.getProperty("user.dir");
     dirPath = currDir + separator;
     file = new File(dirPath + s);
  }


  /**
    * FileTracker(String sPath, String sFile)
    *
    * Constructor. The file 'sFile' in the directory 'sPath'.
    */
  public FileTracker(String sPath, String sFile) {
     charset = System.getProperty("file.encoding");
     separator = System.getProperty("file.separator");
     dirPath = sPath + separator;
     file = new File(dirPath + sFile);
  }


  public FileTracker(String sPath, String sFile, String aCharset) {
     charset = aCharset;
     separator = System.getProperty("file.separator");
     dirPath = sPath + separator;
     file = new File(dirPath + sFile);
  }


  /**
    * readStringArray()
    *
    * Reads the content from a file. File content is assumed to
    * be stored with each line terminated by the default EOL token
    * for this computer's operating system.
    *
    * Returns the lines in a string array.
    * Returns null if the file does not exist.
    */
  public String[] readStringArray() {
     return readStringArray(System.getProperty("line.separator"));
  }
  public String[] readStringArray(String stEOLToken) {
     return readStringArray(stEOLToken, 100000);
  }
  private String[] readStringArray(int nMaxLines) {
     return readStringArray(System.getProperty("line.separator"), nMaxLines);
  }
  private String[] readStringArray(String stEOLToken, int nMaxLines) {
    byte[] data = new byte[nMaxLines];
    int len = 0;



    // Read if a file exists
    if (file.exists())
    {
      // Get the bytes
      try {
           FileInputStream fis = new FileInputStream(file);

           // Get the number of bytes in the file
           len = fis.available();
           data = new byte[len];

           fis.read(data);
           fis.close();
      }
      catch(FileNotFoundException e) {
         System.out.println(e);
      }
      catch(StreamCorruptedException e1) {
         System.out.println(e1);
      }
      catch(IOException e2) {
         System.out.println(e2);
      }


      // Decoding a possibly multibyte character correctly has to wait until we
      // place the correct number of bytes in one string.
      String ca = "";
      try { ca = new String(data, charset); }
      catch (UnsupportedEncodingException EUni) {
           System.out.println(EUni);
      }
      StringTokenizer st = new StringTokenizer(ca, stEOLToken);

      cbstr = new String[st.countTokens()];
      int dummy = -1;

      while (st.hasMoreTokens()) { cbstr[++dummy] = st.nextToken(); }

    // Return the lines as a StringArray
    return cbstr;
    } else {
    return null;
    }
  }


  /**
    * readStringArrayOfArrays()
    *
    * Reads an array of TAB-Strings separated by the given EOL token.
    *
    *
    * Returns a two-dimensional array.
    * Always of the shape: [#lines][#columns]! Missing elements
    * are returned empty.
    *
    * Returns null if the file does not exist.
    */
  public String[][] readStringArrayOfArrays() {
     return readStringArrayOfArrays(System.getProperty("line.separator"));
  }

  public String[][] readStringArrayOfArrays(String stEOLToken) {


     String[] strTabStrings = readStringArray(stEOLToken);
     if (strTabStrings == null) { return null; }

     int maxTabCount = -1;
     int tabCount = 0;
     int pos = 0;

     // Find the line with the maximum number of TABs.
     for (int l = 0; l < strTabStrings.length; l++) {
       pos = 0;
       tabCount = 0;
       while (0 <= strTabStrings[l].indexOf("\t", pos)) {
         pos = strTabStrings[l].indexOf("\t", pos);
         tabCount++;

         // edge condition
         pos++;
         if (strTabStrings[l].length() <= pos) break;
       }
       if (maxTabCount < tabCount) { maxTabCount = tabCount; }
     }

     // Create the String[][] that is returned later.
     String[][] retTabArray = new String[strTabStrings.length][maxTabCount+1];

     int k = -1;
     pos = 0;

     // Fill it with the string-elements.
     for (int l = 0; l < strTabStrings.length; l++) {
        pos = 0;
        for (int m = 0; m <= maxTabCount; m++) {
           k = strTabStrings[l].indexOf("\t", pos);
           if (0 <= k) {
              retTabArray[l][m] = strTabStrings[l].substring(pos, k).trim();
              pos = k + 1;
           } else {

              // k = -1 if there are no more TABs
              if (pos < strTabStrings[l].length()) {
                 retTabArray[l][m] =
                        strTabStrings[l].substring(pos,strTabStrings[l].length()).trim();
                 pos = strTabStrings[l].length();
              } else {
                 retTabArray[l][m] = "";
              }
           }
        }
     }

     // Return the lines as a StringArray[][]
     return retTabArray;
   }


  /**
    * readString()
    *
    * Reads the content from a file. Returns the content
    * in a string. (The complete file is read into a single string.)
    *
    * @return The content of the file in a single string.
    */
  public String readString() {
      int len = 0;
      byte[] data = new byte[1];

      // Read if a file exists
      if (file.exists())
      {
      // Get the bytes
      try {
           FileInputStream fis = new FileInputStream(file);

           // Get the number of bytes in the file
           len = fis.available();
           data = new byte[len];

           fis.read(data);
           fis.close();
      }
      catch(FileNotFoundException e) {
         System.out.println(e);
      }
      catch(StreamCorruptedException e1) {
         System.out.println(e1);
      }
      catch(IOException e2) {
         System.out.println(e2);
      }

      // Decoding a possibly multibyte character correctly has to wait until we
      // place the correct number of bytes in one string.
      String ca = "";
      try { ca = new String(data, charset); }
      catch (UnsupportedEncodingException EUni) {
           System.out.println(EUni);
      }

      // Return the content as a single string
      return ca;
      } else {
      return "";
      }
    }


   public void saveString(String stData) {
      saveString(stData, false);
   }

   public void saveString(String stData, boolean blAppend) {
      try {
            FileOutputStream fos;

            // Open fos
            if (blAppend) {
              fos = new FileOutputStream(file.toString(), true);
            } else {
              fos = new FileOutputStream(file);
            }
            fos.write(stData.getBytes(charset));
            fos.close();
      } catch(IOException e2) {
         System.out.println(e2);
      }
   }

   public void preceedeString(String stData) {
      String s = stData + readString();
      try {
            FileOutputStream fos;

            // Open fos

              fos = new FileOutputStream(file);

            fos.write(s.getBytes(charset));
            fos.close();
      } catch(IOException e2) {
         System.out.println(e2);
      }
   }

   public void saveStringArray(String[] stData) {
       saveStringArray(stData, false);
   }

   public void saveStringArray(String[] stData, boolean blAppend) {
       // Joins the strings with the system line separator.
       if (stData.length <= 0) { return; }
       String s = "";
       String cr = System.getProperty("line.separator");
       for (int i = 0; i < stData.length - 1; i++) {
           s += stData[i] + cr;
       }
       s += stData[stData.length - 1];


      try {
            FileOutputStream fos;

            // Open fos
            if (blAppend) {
               fos = new FileOutputStream(file, true);
            } else {
               fos = new FileOutputStream(file);
            }
            fos.write(s.getBytes(charset));
            fos.close();
      }
      catch(IOException e2) {
         System.out.println(e2);
      }
   }

   public void saveStringArrayOfArrays(String[][] stTabData) {
      saveStringArrayOfArrays(stTabData, false);
   }

   public void saveStringArrayOfArrays(String[][] stTabData, boolean blAppend) {
      if (stTabData == null) { return; }
      if (stTabData.length == 0) { return; }

      String[] stAllData = new String[stTabData.length];
      if (1 < stTabData.length) {
         for (int i = 0; i < stTabData.length; i++) {
            stAllData[i] = "";
            for (int j = 0; j < stTabData[0].length - 1; j++) {
               if (stTabData[i][j] == null) { stTabData[i][j] = " "; }
               if (stTabData[i][j].equals("")) { stTabData[i][j] = " "; }
               stAllData[i] += stTabData[i][j] + "\t";
            }
            if (stTabData[i][stTabData[0].length - 1] == null) { stTabData[i][stTabData[0].length - 1] = " "; }
            if (stTabData[i][stTabData[0].length - 1].equals("")) { stTabData[i][stTabData[0].length - 1] = " "; }
            stAllData[i] += stTabData[i][stTabData[0].length - 1];
         }
      } else {
         stAllData[0] = stTabData[0][0];
         for (int j = 1; j < stTabData[0].length; j++) {
            stAllData[0] += "\t" + stTabData[0][j];
         }
      }
      saveStringArray(stAllData, blAppend);
   }
}
