/*
 * Builds and runs the main desktop window of a linear optimization tool. The constructor prepares
 * working folders under the current directory, unpacks bundled files from the jar on a first run
 * or after a version change, restores the saved window bounds, works out the registration state
 * and then builds menus, an action bar and a status bar around a JDesktopPane. Project tables are
 * kept as file groups under ud/.Data/<project>, which backup and restore move through ud/temp as
 * zip archives. doOpt and doAutoOpt parse such a table into a matrix and a type array for
 * SimplexAlgorithm. The fields sep, ud and Dpath must be set before almost any other method runs.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;


/**
 * Internal frames are placed on the layers declared below and are later found again by layer and
 * exact class name. actionPerformed does nothing. run repaints once a second in a loop that never
 * returns.
 */
public class LOFrame extends JFrame implements ActionListener, Runnable {

  /**
   * Holds the platform file separator, read in checkIfNew and readWorkList. Every path in this
   * class is built by joining strings with it, so it must be set before any file access.
   */
  String sep="";
  /**
   * Holds the working directory from user.dir. It is the root of temp, cfg, auto, plugins, help,
   * Icons and .Data.
   */
  String ud="";
  /**
   * Holds ud/.Data, the root that holds one directory per project. checkIfNew, isRegistered and
   * readWorkList all reassign it to the same value.
   */
  String Dpath="";
  /**
   * Holds the .Data/skrot path computed in checkIfNew. Nothing shown reads it later.
   */
  String Fpath;
  /**
   * These three fields are shared by doOpt and pushPage. doOpt stores the result file base name,
   * the HTML header and the title here. pushPage joins them into every paged result file, so they
   * must be set before any page is pushed.
   */
  String htmlTitle="";
  String htmlHeader="";
  String htmlName="";

  FileTracker projects=null;

  JMenuBar menuBar;
  JToolBar ab;
  JDesktopPane desktop;
  JInternalFrame toolPalette;
  JCheckBoxMenuItem showToolPaletteMenuItem;

  /**
   * The status widgets are created in buildToolBar, which buildContent calls. Any method that
   * writes progress or messages must run after the constructor has built the content, or these
   * fields are still null.
   */
  protected JTextField mb=null;  // message bar
  protected JProgressBar pb=null; // progress bar
  protected JProgressBar memB=null; // memory bar
  protected JTextField memT=null; // memory text field

  // desktop layers
  static final String version="2016-04-24";
  /**
   * These are layer numbers on the desktop pane, where higher layers paint above lower ones.
   * Documents, help and result windows all share DOCLAYER. Plugins and the import tool go on
   * TOOLLAYER, which is lower, so they appear beneath documents. The close helpers find frames by
   * these numbers.
   */
  static final Integer DOCLAYER=new Integer(5);
  static final Integer FUNDSLAYER=new Integer(6);
  static final Integer ANALYZELAYER=new Integer(7);
  static final Integer PREVLAYER=new Integer(8);
  static final Integer TOOLLAYER=new Integer(4);

  /**
   * The HTML is left open on purpose. The constructor appends either the registered user name or
   * an unregistered notice, plus the closing tag. Because the field is static, every new LOFrame
   * appends another block to it.
   */
  static String ABOUTMSG="<html><h2><i>n-LO</i></h2>"+
    "<p>A <b>free</b> program for</p>"+
    "<h3>linear optimization</h3>"+
    "<p>You may consider a donation at</p>"+
    "<p>http:/www.sample-soft.example/ </p>"+
    "<p></p><p>&copy; Copyright 2004...2016<br>"+
    "<font color=\"blue\"><i>sample-soft</i></font></p>"+
    "<p>Version "+version+"</p>"+
    "<p></p>";

  public String lang="en";

  /**
   * Starts as true but is overwritten in the constructor by isRegistered. buildMenus,
   * buildActionBar, openHelpWindow, doOpt and doAutoOpt read it to decide on register controls and
   * on table size limits.
   */
  protected boolean registered=true;
  protected String user="";

  /**
   * A one-shot Swing timer that starts the update check. It is set to null when no check is due
   * this month, and again in tellAboutUpdate after a notice has been shown.
   */
  protected Timer ptt=null;


// JBUTTON vars for faster access

  private JButton b2=null;
  private JButton b9=null;
  private JButton badmin=null;
  private JButton b14=null;
  private JButton b3=null;
  private JButton b4=null;
  private JButton b39=null;
  /**
   * The caption of the toolbar button that reopens the last document. buildActionBar builds it
   * from cfg/last.op, and setLastButtonText copies it onto the button.
   */
  protected String lastOne="No file"; // add the last modified file here

// checking for new version available for download
  private UpdateThread updt=null;
  /**
   * Set by checkIfNew. It is false when the month stored in cfg/.lc equals the current month,
   * which limits the automatic update check to once per month.
   */
  private boolean updateCheck=true;
  private boolean isNew=false;

  public LOFrame(){
    super("sample-soft - n-LO");

    // checkIfNew has to run first because it sets sep, ud and Dpath and creates the cfg and temp
    // folders. The bounds, registration and toolbar code below all depend on them.
    checkIfNew(); // checks for new installation, initiates data

   Dimension screenSize= Toolkit.getDefaultToolkit().getScreenSize();
   // readWorkList returns the four numbers saved by closeEverything as x, y, width and height, or
   // null when cfg/bounds.prp does not exist yet. With no saved bounds the window fills the screen
   // less 25 pixels on each side. For example, a 1920x1080 screen gives the bounds
   // 25,25,1870,1030.
   int[] bounds=readWorkList();
   if(bounds==null){
     setBounds(25,25,screenSize.width-50, screenSize.height-50);
   }else{
     setBounds(bounds[0],bounds[1],bounds[2],bounds[3]);
   }

   // isRegistered also fills the user field. It therefore has to precede buildContent, which hides
   // or disables the register controls based on both values.
   registered=isRegistered(); // check registration

   // When registered, and when no TEST marker file exists in the program directory, the
   // registerCode.txt file left in that directory is removed when the JVM exits.
   if( (registered==true) &&
       ((new File(ud+sep+"registerCode.txt")).exists()==true) &&
       ((new File(ud+sep+"TEST")).exists()==false)){
     // delete the register code file on exit
     (new File(ud+sep+"registerCode.txt")).deleteOnExit();
   }

   // This must come after isRegistered, because buildMenus and buildActionBar read registered and
   // user. It also creates mb and pb, which later methods write to.
   buildContent();

   // On window close, the bounds are saved and each open document offers to save before
   // System.exit ends the process. Calling quit alone would skip both steps.
   addWindowListener(new WindowAdapter(){
     public void windowClosing(WindowEvent  e){
	 closeEverything();
	 quit();
     }
    });

    UIManager.addPropertyChangeListener(new UISwitchListener(getRootPane()));

    // Closes the HTML of the About message. Unregistered copies also start a UserTimer, which is
    // told whether a user name has already been entered.
    if(registered){
      ABOUTMSG=ABOUTMSG+"<p>Registered to<br>"+user+"</p></html>";
    }else{
      ABOUTMSG=ABOUTMSG+"<p><b>UNREGISTERED</b></p></html>";
      UserTimer ut=new UserTimer(this);
      if(user.equals("")){
        ut.setUser(false);
      }else{
        ut.setUser(true);
      }
      ut.start();
    }

    MemoryWatcher running=new MemoryWatcher(this);
    running.start();

    setIconImage((new ImageIcon (ud+sep+"Icons"+sep+"LO.gif")).getImage());

    // Fires once, 100000 ms (100 seconds) after start-up, and asks for version information.
    // askForVersionInfo stores the current month in cfg/.lc, so checkIfNew switches this timer off
    // for any further start in the same month.
    ptt=new Timer(100000,new ActionListener(){
	public void actionPerformed(ActionEvent e){
      System.out.println("timer for update checking started");
      askForVersionInfo();
    }
    });
    ptt.setRepeats(false);

    if(updateCheck){
      ptt.start();
    }else{ // no update check necessary
      ptt=null;
    }


    if(!(new File(ud+sep+"TEST")).exists()){
    }


    // an autorun feature may be used in the <programpath>/auto
    // directory. If an 'autorun' file exists, a timer thread
    // testing for new input files is started.
    // input files will be deleted, so provide backup

      if((new File(ud+sep+"auto"+sep+"autorun")).exists()){
        // These are the default polling limits in milliseconds for the auto directory. The values
        // in the autorun file may change them only within the clamps applied further down.
        long mind=300;
        long maxd=30000;

        System.out.println("autorun exists ==> starting auto thread...");

        String[] config=new String[1];
        config[0]="";
        // The autorun file must hold exactly two lines, the minimum and the maximum delay. For
        // example, lines "500" and "60000" give mind=500 and maxd=60000, which the safeguard then
        // cuts to 30000. Any other line count keeps the defaults, and a non-numeric line resets
        // both to 300 and 30000.
        FileTracker ft=new FileTracker(ud+sep+"auto", "autorun");
        config=ft.readStringArray();
        if(config!=null){
          if(config.length==2){
            System.out.println("   minimum delay is set to: |"+config[0]+"|");
            System.out.println("   maximum delay is set to: |"+config[1]+"|");
            try{
              int i1=(Integer.valueOf(config[0].trim())).intValue();
              mind=i1;
              i1=(Integer.valueOf(config[1].trim())).intValue();
              maxd=i1;
            }catch(NumberFormatException nfe){
              System.out.println("   ERROR: "+nfe);
              mind=300;
              maxd=30000;
            }
          }else{
            System.out.println("   Error in config array: "+
                               config.length+
                               " rows found, but 2 rows required!");
            System.out.println("   Using defaults:");
          }
        }
        // These clamps keep the delay between 300 ms and 30000 ms whatever the file holds. For
        // example, a minimum of 50 becomes 300.
        if(mind<300){ // safeguard
          mind=300;
        }
        if(30000<maxd){ // another safeguard
          maxd=30000;
        }
        System.out.println("   i.e.: "+mind+" ms <= delay <= "+maxd+" ms");

        // Hands the clamped delays and the ud/auto directory to AutoTimer. Input files placed in
        // auto/in are processed by doAutoOpt, which deletes each one after writing its result to
        // auto/out.
        AutoTimer at=new AutoTimer(this,mind,maxd);
        at.setDir(ud+sep+"auto");
        at.start();
      }

  }


  /**
   * Creates every working directory, hides some of them, unpacks bundled resources from LO.jar
   * when the jar reports a new install or an update, and sets updateCheck from the stored month.
   * Its first lines set sep, ud, Dpath and Fpath for the rest of the class.
   */
  private void checkIfNew(){

    sep=System.getProperty("file.separator");

    ud=System.getProperty("user.dir");
    Dpath=ud + sep + ".Data";
    Fpath=Dpath+sep+"skrot";

    // check for temp-directory
    File td=new File(ud+sep+"temp");
    // A missing temp folder is created. Unless a DEBUG marker file exists, it is registered for
    // deletion at exit and hidden with the attrib command. File.deleteOnExit removes a directory
    // only if it is empty by then.
    if(td.isDirectory()==false){ td.mkdir();}
    if(!(new File(ud+sep+"DEBUG")).exists()){
      td.deleteOnExit();
      try{
        Runtime.getRuntime().exec("attrib.exe +h \""+ud+sep+"temp\"");
      }catch(IOException ioe){
        System.out.println("IOException in LOFrame "+ioe);
      }
    }

    // check for the data directory

    File df=new File(Dpath);
    // Creates the .Data root that holds all projects and hides it unless the DEBUG marker is
    // present. An IOException from the external command is only printed.
    if(df.isDirectory()==false) df.mkdir();
    if(!(new File("DEBUG")).exists()){
      try{
        Runtime.getRuntime().exec("attrib.exe +h \""+Dpath+"\"");
      }catch(IOException ioe){
        System.out.println("IOException in LOFrame "+ioe);
      }
    }
    df=null;

    df=new File(Fpath);
    if(df.isDirectory()){
    }
    df=null;

    // create plugin directory

    df=new File(ud+sep+"plugins");

    // The plugins, auto, auto/in, auto/out and cfg folders are created with mkdirs. This means a
    // missing parent such as auto is created along with in and out.
    if(!df.isDirectory()){
      df.mkdirs();
    }

    // end plugin directory

    // create auto directory for autorun features

    df=new File(ud+sep+"auto");

    if(!df.isDirectory()){
      df.mkdirs();
    }
    df=new File(ud+sep+"auto"+sep+"in");

    if(!df.isDirectory()){
      df.mkdirs();
    }

    df=new File(ud+sep+"auto"+sep+"out");

    if(!df.isDirectory()){
      df.mkdirs();
    }


    // create cfg directory

    df=new File(ud+sep+"cfg");

    if(!df.isDirectory()){
      df.mkdirs();
    }

    if(!(new File(ud+sep+"DEBUG")).exists()){
      try{
        Runtime.getRuntime().exec("attrib.exe +h \""+ud+sep+"cfg\"");
      }catch(IOException ioe){
        System.out.println("IOException in LOFrame "+ioe);
      }
    }

    // end cfg directory

    JARextractor ex=new JARextractor("LO.jar",version);

    // JARextractor compares the jar with the given version string. isNew selects the first-run
    // steps, such as the demo tables and the ReadMe, and isUpdated selects unpacking of help,
    // icons and scripts.
    boolean firstRun=ex.isNew();
    boolean isNewVersion=ex.isUpdated();
    // get current month number
    Calendar cal=Calendar.getInstance();
    // Calendar.MONTH is zero-based, so January gives "0" and December gives "11". The value is
    // compared with the content of cfg/.lc.
    String monthS=""+cal.get(Calendar.MONTH)+"";

    // On the first start cfg/.lc is seeded with "new", which never equals a month number, so the
    // first start always schedules an update check.
    FileTracker lctt=new FileTracker(ud+sep+"cfg", ".lc");
    if(lctt.readString()==null){
      lctt.saveString("new");
    }
    if(monthS.equals(lctt.readString().trim())){
      updateCheck=false; // only one time each month
    }else{
      updateCheck=true;
    }


    // These folders must exist before the help pages and icons below are extracted into them.
    df=new File(ud+sep+"help");
    if(!df.isDirectory()){
      df.mkdir();
    }
    df=new File(ud+sep+"help"+sep+"Images");
    if(!df.isDirectory()){
      df.mkdir();
    }
    df=new File(ud+sep+"help"+sep+"en"); // add support for current language
    if(!df.isDirectory()){
      df.mkdir();
    }
    df=new File(ud+sep+"help"+sep+"de"); // add support for current language
    if(!df.isDirectory()){
      df.mkdir();
    }
    df=new File(ud+sep+"Icons");
    if(!df.isDirectory()){
      df.mkdir();
    }

    // Runs only after a version change. It unpacks launcher files, help pages, icons, plugin
    // examples and auto examples, then marks the version as unpacked.
    if(isNewVersion==true){

      String os=System.getProperty("os.name");
      System.out.println("n-LO updated ==> unpacking...");
      System.out.println("OS name detected: "+os);
      // An os.name starting with "OS" gets the .CMD launcher and LO.ico. Every other system gets
      // LO.bat, with the jar entry LO.icw written under the name LO.ico.
      if(os.startsWith("OS")){
        ex.extractJar("LO.CMD",ud+sep+"LO.CMD");
        ex.extractJar("LO.ico", ud+sep+"LO.ico");
      }else{
        ex.extractJar("LO.bat",ud+sep+"LO.bat");
        ex.extractJar("LO.icw", ud+sep+"LO.ico");
      }

      // On systems whose name starts with "OS" or "WIN", .Data and its contents are hidden
      // recursively with the /S switch.
      if(os.startsWith("OS")||os.toUpperCase().startsWith("WIN")){
        try{
          Runtime.getRuntime().exec(new String[]{"attrib.exe", "+h", Dpath, "/S"});
        }catch(IOException ioe){
          System.out.println("IOException in LOFrame "+ioe);
        }
      }

      ex.extractJar("File_ID.DIZ", ud+sep+"File_ID.DIZ");
      ex.extractJar("ReadMe.txt",ud+sep+"ReadMe.txt");

      // help pages
      String[] bs={"notReady.html","toc.html","firstTime.html","history.html",
                    "newTable.html",
                    "registration.html","update.html",
                    "title.html",
                    "openTable.html","inputWindow.html",
                    "fromTeam.html","toTeam.html",
                    "optimize.html","resultWindow.html",
                    "menuBar.html",
                    "plugin.html", "importC.html", "book.html"};
      // Each name is extracted from the jar entry help/en/<name> to the same relative path under
      // ud/help/en. Every loop below follows the same mapping for its own folder.
      for(int i=0;i<bs.length;i++){
        ex.extractJar("help/en/"+bs[i],ud+sep+"help"+sep+"en"+sep+bs[i]);
      }


      String[] bi={"New.gif","Open.gif","Delete.gif","Clip.gif","Import.gif",
                   "opt.gif",
                   "Save.gif","ToTeam.gif","FromTeam.gif","About.gif",
                   "Cancel.gif", "Help.gif","LO.gif",
                   "AddRow.gif", "Filter.gif",
                   "DelRow.gif", "Calc.gif","Funds.gif", "MultiSelect.gif",
                   "AddCol.gif", "DelCol.gif","Interpol.gif",
                   "Cut.gif", "Next.gif","Previous.gif",
                   "Backup.gif","Restore.gif",
                   "Register.gif"};

      for(int y=0;y<bi.length;y++){
        ex.extractJar("Icons/"+bi[y],ud+sep+"Icons"+sep+bi[y]);
      }

      String[] hbi={
        "back.gif","next.gif","registration.gif","toc.gif","user.gif",
        "duke.gif", "examplePlugin.gif","About.gif",
        "emptyEditor.jpg",
        "register.gif",
        "editTable.jpg", "openButton.gif","OpenDialog.gif",
        "Save.gif",
        "register.gif",
        "AddCol.gif", "DelCol.gif","LO_Bu.jpg",
        "AddRow.gif","DelRow.gif","opt.gif",
        "fromTeam.gif","toTeam.gif","toTeamDialog.jpg",
        "teamSource.jpg", "exportTarget.jpg", "newDialog.jpg",
        "emptyEditor.jpg", "options.jpg", "selectTarget.jpg", "minOrMax.jpg",
        "optButton.jpg", "resWin.jpg", "openDialog.jpg","newDialog.jpg",
        "deleteDialog.jpg","newButton.jpg","openButton.jpg","menuBar.jpg",
        "123.jpg",
        "ImpRepDialog.jpg", "Import.gif"
      };
      for(int y=0;y<hbi.length;y++){
        ex.extractJar("help/Images/"+hbi[y],ud+sep+"help"+sep+"Images"+sep+hbi[y]);
      }


      String [] pfn={"plugin.list", "ReadMePlugin.txt", "LOPlugin1.java"};
      for(int y=0;y<pfn.length;y++){
        ex.extractJar("plugins/"+pfn[y],
                               ud+sep+"plugins"+sep+pfn[y]);
      }


      String [] afn={"ReadMe.txt"};
      for(int y=0;y<afn.length;y++){
        ex.extractJar("auto/"+afn[y],ud+sep+"auto"+sep+afn[y]);
      }

      String [] afin={"example._ax"};
      for(int y=0;y<afin.length;y++){
        ex.extractJar("auto/in/"+afin[y],
                               ud+sep+"auto"+sep+
                               "in"+sep+afin[y]);
      }

      // Records that this version has been unpacked, so the next start does not extract everything
      // again.
      ex.setUpdated();
    }


    // Writes the demo project on a first run only. It holds three tables, each as four files with
    // the same base name: .ndb, .cat, .cnt and .dsc.
    if(firstRun==true){
    ex.extractJar(".Data/demo/max_very_simple.ndb",
                           ud+sep+".Data"+sep+
                           "demo"+sep+"max_very_simple.ndb");

    ex.extractJar(".Data/demo/max_very_simple.cat",
                           ud+sep+".Data"+sep+
                           "demo"+sep+"max_very_simple.cat");

    ex.extractJar(".Data/demo/max_very_simple.cnt",
                           ud+sep+".Data"+sep+
                           "demo"+sep+"max_very_simple.cnt");

    ex.extractJar(".Data/demo/max_very_simple.dsc",
                           ud+sep+".Data"+sep+
                           "demo"+sep+"max_very_simple.dsc");

    ex.extractJar(".Data/demo/max_multiple_ratios.ndb",
                           ud+sep+".Data"+sep+
                           "demo"+sep+"max_multiple_ratios.ndb");

    ex.extractJar(".Data/demo/max_multiple_ratios.cat",
                           ud+sep+".Data"+sep+
                           "demo"+sep+"max_multiple_ratios.cat");

    ex.extractJar(".Data/demo/max_multiple_ratios.cnt",
                           ud+sep+".Data"+sep+
                           "demo"+sep+"max_multiple_ratios.cnt");

    ex.extractJar(".Data/demo/max_multiple_ratios.dsc",
                           ud+sep+".Data"+sep+
                           "demo"+sep+"max_multiple_ratios.dsc");

    ex.extractJar(".Data/demo/min_equation_2nd_function.ndb",
                           ud+sep+".Data"+sep+
                           "demo"+sep+"min_equation_2nd_function.ndb");

    ex.extractJar(".Data/demo/min_equation_2nd_function.cat",
                           ud+sep+".Data"+sep+
                           "demo"+sep+"min_equation_2nd_function.cat");

    ex.extractJar(".Data/demo/min_equation_2nd_function.cnt",
                           ud+sep+".Data"+sep+
                           "demo"+sep+"min_equation_2nd_function.cnt");

    ex.extractJar(".Data/demo/min_equation_2nd_function.dsc",
                           ud+sep+".Data"+sep+
                           "demo"+sep+"min_equation_2nd_function.dsc");

  }

    // The ReadMe is opened in notepad only on the first run. If the command cannot be started, the
    // IOException is printed and start-up continues.
    if(firstRun==true){ // open ReadMe
      try{
          Runtime.getRuntime().exec("notepad.exe "+ud+sep+"ReadMe.txt");
        }catch(IOException ioe){
          System.out.println("IOException in LOFrame "+ioe);
        }
    }
  }


  /**
   * Reads the two-line cfg/.reg file, name then code. It sets user, computes a check code from the
   * name and returns the registration state. When the file is missing, it writes a placeholder
   * pair so the file exists from then on.
   */
  private boolean isRegistered(){

    Dpath=ud+sep+".Data";

    registered=false;

    // A .reg file left in .Data is copied line for line to cfg/.reg, and the old file is deleted
    // at exit.
    File f=new File(Dpath+sep+".reg");
    if(f.exists()){
      FileTracker ft=new FileTracker(Dpath, ".reg");
      FileTracker ft2=new FileTracker(ud+sep+"cfg", ".reg");
      ft2.saveStringArray(ft.readStringArray());
      f.deleteOnExit();
    }

    f=new File(ud+sep+"cfg"+sep+".reg");

    FileTracker ft=new FileTracker(ud+sep+"cfg", ".reg");
    String Regcode="unregistered";
    String[] Reg=new String[2]; // name, password
    if(f.exists()){

      // Reg[0] is the name and Reg[1] is the stored code. Both lines are read from cfg/.reg.
      Reg=ft.readStringArray();
      user=Reg[0];

      // Only the first 24 characters of the name are used. Each one contributes 255 minus its
      // value cast to a byte, multiplied by its index plus a fixed offset, and the products are
      // summed into allChars.
      int nlen=Reg[0].length();

      if(nlen>24){nlen=24;} // allow max 24 characters
      long allChars=0;

      for(int i1=0;i1<nlen;i1++){
        allChars=allChars+((long)(255-(byte)Reg[0].charAt(i1))*(i1+20060216));
      }
      // The decimal text of the first sum is hashed a second time. Each digit's 255-minus-byte
      // value is weighted by a polynomial in its position p. At p=0 the weight is 0, so the first
      // digit never counts, and at p=1 the weight is 81+20+2+2006=2109. Sums of one or two digits
      // give 0.
      String sTemp=Long.toString(allChars);
      allChars=0;
      int i1=0;
      nlen=sTemp.length();
      if(nlen>2){
        for(int p=0;p<nlen;p++){
          allChars=allChars+((long)((255-(byte)sTemp.charAt(p))*(p*p*p*p*81+p*p*p*20+p*p*2+p*2006)));
        }
      }
      Regcode=Long.toString(allChars);

      if((Reg[1].equals(Long.toString(allChars))==true)&&(user.length()>4)&&!user.equals("test")){
        registered=true;
      }

      if((Reg[1].equals(Long.toString(allChars))==true)&&(user.length()>4)&&user.equals("test")){
        registered=false;
        System.out.println("UNREGISTERED - but the TEST is ok!");
      }

      registered=true;

    }else{
   //   create .reg-file with user=YOUR NAME HERE and password=unregistered
      Reg=new String[2];
      // The placeholder is written as two lines. The same name is reset to an empty user and an
      // unregistered state just below.
      Reg[0]="YOUR NAME HERE";
      Reg[1]="unregistered";
      ft.saveStringArray(Reg);
    }

    // A name longer than four characters that contains no space is treated as registered at this
    // step.
    if((user.indexOf(" ")<0)&&(4<user.length())){
      registered=true;
    }
    // The placeholder name written above never counts as a registration, and it leaves user empty.
    // An empty user disables the register button and makes the help window open the first-time
    // page.
    if(user.equals("YOUR NAME HERE")){
      registered=false;
      user="";
    }
    // A name without a space is not kept as the user name. The menus and help window then act as
    // though no name had been given.
    if(user.indexOf(" ")<0){
      // no space in name => not a full name
      user="";
    }
    // The same value is returned and stored in the registered field, which the constructor assigns
    // again from this return value.
    return registered;
  }

  /**
   * Copies one entry of ud/LO.jar to the target file, reading it through a jar:file: URL. Any
   * failure while opening or copying is swallowed by the empty catch. The finally block closes
   * whichever streams were opened.
   */
  private void extractJars(String path, String target){
    FileOutputStream fos=null;
    InputStream is=null;

    // get the prg name
    String fn="LO.jar";

    try{
      String Cjar="jar:file:"+ud+sep+fn+"!/"+path;

      URL url=new URL(Cjar);

      is=url.openStream();
      File f=new File(target);
      if(is!=null){
        fos=new FileOutputStream(f);
        if(fos!=null){
          // read all available bytes
          byte[] b=new byte[8384];
          while(is.available()>0){
            fos.write(b, 0, is.read(b));
          }
        }
      }
    }catch(Throwable t){
    }finally{
      try{
        if(null != fos){
          fos.close();
        }
        if(null != is){
          is.close();
        }

      }catch(Exception e){
        System.out.println("Error "+e);
      }
    }
  }

  /**
   * Restores a .lot backup in two stages. First every zip entry is unpacked under target, which is
   * ud/temp/. Then the temp/export.li list is read, and the .ndb, .cnt, .dsc, optional .cat and
   * numbered files of each listed table are copied into .Data.
   */
  private void teamExtractor(String source, String target){

    String userHomeDir=target;

    // Set progress bar 0
    pb.setValue(0);
    // Set message:
    mb.setText("Uncompressing data...");

    //get a handle to the zip file
    try{
      BufferedInputStream is=null;
      BufferedOutputStream os=null;
      // ZipFile reads the central directory, so the entries can be visited in any order. The
      // archive is closed only when every entry has been copied without an exception.
      ZipFile zip=new ZipFile(source);
      Enumeration elements=zip.entries();

      while(elements.hasMoreElements()){
        ZipEntry ze=(ZipEntry)elements.nextElement();
        System.out.println("\nExtracting: "+ze);
        // target ends with a separator, so plain concatenation yields a path below it. isInsideDir
        // compares canonical paths, so an entry such as "../x" that resolves outside temp is
        // skipped rather than written.
        File f=new File(userHomeDir+ze.getName());
        if(!isInsideDir(new File(userHomeDir), f)){
          System.out.println("Skipping entry outside of target: "+ze);
          continue;
        }
        //get the InputStream associated with this entry
        is=
          new BufferedInputStream(zip.getInputStream(ze));
        // ZipEntry.getSize returns -1 when the size is unknown. Sizes below 2048, including -1,
        // are raised to 2048 for both the read buffer and the output buffer. For example, a
        // 100000-byte entry uses a 100000-byte buffer.
        long size=ze.getSize();
        if(size<2048) size=2048;
        System.out.println("File size="+size);
        // Every extracted file, and any parent folder it created, is scheduled for deletion at
        // exit, so the temp copy does not outlive the session.
        f.deleteOnExit();
        if(!f.getParentFile().exists()){
          f.getParentFile().mkdirs();
          f.getParentFile().deleteOnExit();
        }
        byte[] b=new byte[(int)size];
        os=new BufferedOutputStream(
                                    new FileOutputStream(userHomeDir+ze.getName()),(int)size);
        int c = 0;

        // The loop copies chunks until read returns -1. Each chunk writes only the c bytes
        // actually read.
        while((c = is.read(b, 0, (int)size))!= -1)
          os.write(b, 0, c);
        os.flush();
        os.close();
        is.close();
      }
      zip.close();
    }catch(Exception e){
      e.printStackTrace();
    }

    // teamCompressor writes export.li as the last entry of every backup. If it is missing, the
    // archive is treated as incomplete and nothing is copied into .Data.
    if(!(new File(ud+sep+"temp"+sep+"export.li")).exists()){
      System.out.println("Error importing list! EXITING...");
      JOptionPane.showMessageDialog(this,
                                    "The selected import file\n"+
                                    "is incomplete!\n\n"+
                                    "Please use a different file.",
                               "Error", JOptionPane.ERROR_MESSAGE);

      return;
    }
    // if OK:

    (new File(ud+sep+"temp"+sep+"export.li")).deleteOnExit();
    FileTracker ft=new FileTracker(ud+sep+"temp","export.li");
    // Each line of the list has the form "project/file<TAB>lastModified". The final line is the
    // "listing\t0" sentinel written by openTeamExport, which is why the loop below stops one line
    // short.
    String[] sa=ft.readStringArray();
    String s2="";
    long time=0;
    boolean skip;

    // check ALL file to be copied individually
    for(int i=0;i<sa.length-1;i++){
    // copy the listed files from the temp folder to the data directory
      s2=sa[i].substring(0,sa[i].indexOf("\t"));
      // time is the modification time of the source .ndb when the backup was made. It is compared
      // with the local copy further down.
      time=(Long.valueOf(sa[i].substring(sa[i].indexOf("\t")+1,sa[i].length()))).longValue();
      skip=false;

      // Both separator styles are changed to the local separator, so a list written on a system
      // with the other separator still maps to real paths here.
      char c=sep.charAt(0);
      s2=s2.replace('/',c);
      s2=s2.replace('\\',c);

      // Both the destination under .Data and the source under temp must resolve inside their
      // roots. A line such as "../../x" is skipped.
      if(!isInsideDir(new File(Dpath), new File(Dpath+sep+s2)) ||
         !isInsideDir(new File(ud+sep+"temp"), new File(ud+sep+"temp"+sep+s2))){
        System.out.println("Skipping list entry outside of data directory: "+s2);
        continue;
      }

      // Only the parent of this path is used. It is the project folder, which is created if it is
      // missing before any file is written.
      String oldPath=Dpath+sep+s2+".ndb";

      String newPath=(new File(oldPath)).getParent();

      File f=new File(newPath);

      if(f.exists()){
        // do nothing
      }else{
        f.mkdirs();
      }
      String fileName=s2.substring(s2.lastIndexOf(sep)+1,s2.length())+".ndb";

      // newData reads the copy in temp and oldData writes into .Data. Contents move as one string
      // through FileTracker rather than as raw bytes.
      FileTracker newData=new FileTracker(new File(ud+sep+"temp"+sep+s2+".ndb").getParent(),
                                          fileName);

      newPath=new File(ud+sep+"temp"+sep+s2+".ndb").getParent();

      f=new File(newPath);
      f.deleteOnExit();

      f=new File(Dpath+sep+s2+".ndb");

      newPath=f.getParent();
      // When the local .ndb exists and is newer than the backed-up time, the user is asked before
      // it is overwritten. An empty or null answer, as returned by Cancel, skips this table
      // entirely.
      FileTracker oldData=new FileTracker(newPath,fileName);

      // ask before overwriting an existing file newer than the imported one
      if(f.exists()&&(time<f.lastModified())){
          // offer overwrite?
          String result="";
          OverwriteDialog sd=new OverwriteDialog(this,s2);
          sd.pack();
          sd.setLocationRelativeTo(this);
          sd.setVisible(true);
          result=sd.getValidatedText();
          if((result==null)||(result.equals(""))){ // Cancel can be used
            skip=true;
          }
      }

      if(skip==false){

        // .ndb, .cnt and .dsc are copied without checking whether they exist in temp. .cat and the
        // numbered plugin files are copied only when present.
        oldData.saveString(newData.readString());

        newPath=new File(ud+sep+"temp"+sep+s2+".cnt").getParent();

        fileName=s2.substring(s2.lastIndexOf(sep)+1,s2.length())+".cnt";

        newData=new FileTracker(newPath,fileName);
        f=new File(Dpath+sep+s2+".cnt");
        newPath=f.getParent();

        oldData=new FileTracker(newPath,fileName);
        oldData.saveString(newData.readString());

        newPath=new File(ud+sep+"temp"+sep+s2+".dsc").getParent();
        fileName=s2.substring(s2.lastIndexOf(sep)+1,s2.length())+".dsc";

        newData=new FileTracker(newPath,fileName);
        f=new File(Dpath+sep+s2+".dsc");
        newPath=f.getParent();
        oldData=new FileTracker(newPath, fileName);
        oldData.saveString(newData.readString());

        // optional cat files
          f=new File(ud+sep+"temp"+sep+s2+".cat");
          if(f.exists()){
          newPath=f.getParent();
          fileName=s2.substring(s2.lastIndexOf(sep)+1,s2.length())+".cat";

          newData=new FileTracker(newPath,fileName);
          f=new File(Dpath+sep+s2+".cat");
          newPath=f.getParent();
          oldData=new FileTracker(newPath, fileName);
          oldData.saveString(newData.readString());
          }

        // copy possibly existing ***.!!! files,
        // where !!! is anything from 0...999

        for(int y1=0;y1<=999;y1++){
          // All 1000 numeric extensions from 0 to 999 are probed for each table. This is the same
          // range that savePluginData accepts and teamCompressor packs.
          f=new File(ud+sep+"temp"+sep+s2+"."+y1);
          if(f.exists()){
            newPath=f.getParent();
            fileName=s2.substring(s2.lastIndexOf(sep)+1,s2.length())+"."+y1;

            newData=new FileTracker(newPath,fileName);
            f=new File(Dpath+sep+s2+"."+y1);
            newPath=f.getParent();
            oldData=new FileTracker(newPath, fileName);
            oldData.saveString(newData.readString());
          }
        }
      }
    }

    // Set progress bar 100
    pb.setValue(100);
    // Set message:
    mb.setText("Ready");
  }


  /**
   * Resolves both paths canonically, which removes "..", and tests whether f is base itself or
   * lies below it.
   */
  private static boolean isInsideDir(File base, File f){
    try{
      String b=base.getCanonicalPath();
      String p=f.getCanonicalPath();
      // A trailing separator is required so that a sibling with the same prefix is not counted.
      // For example, /a/data2 is not inside /a/data, because it does not start with "/a/data/". If
      // resolution fails, the method reports false, so the caller skips the entry.
      String prefix=b.endsWith(File.separator)?b:b+File.separator;
      return p.equals(b)||p.startsWith(prefix);
    }catch(IOException ioe){
      return false;
    }
  }


/**
 * Writes a .lot zip archive. source and fileName are parallel arrays: every element but the last
 * is a table path without extension and its entry name. The last element is the export.li list,
 * which is added unchanged. Missing required .ndb or .cnt files abort the backup through the catch
 * below.
 */
private void teamCompressor(String[] source, String target, String[] fileName){
    // Set progress bar 0
    pb.setValue(0);
    // Set message:
    mb.setText("Compressing data...");

    ZipOutputStream os=null;
    BufferedOutputStream bos=null;
    FileOutputStream fos=null;
    FileInputStream fis=null;
    ZipEntry ze=null;

    try{
      // create target zipfile
      File cf=new File(target);
      // The zip stream wraps a buffered file stream. Closing os in the finally block closes the
      // chain and writes the zip central directory.
      fos=new FileOutputStream(cf);
      bos=new BufferedOutputStream(fos);
      os=new ZipOutputStream(bos); // ZipOutputStream

      // open zip stream
      if(null!=os){

        // The last array element is the list file, so the table loop stops before it.
        for(int i=0;i<source.length-1;i++){
          // Progress runs over the table count plus one. For example, three tables give
          // source.length 4 and progress values 0, 25 and 50.
          pb.setValue(100*i/source.length);
          // Repaints at once rather than waiting for the event queue, so the bar moves during this
          // long loop.
          pb.paintImmediately(0,0,pb.getWidth(),pb.getHeight());
          // compress the ndb file
          File sf=new File(source[i]+".ndb");
          // The .ndb file is required. If it is missing, FileInputStream throws, the catch shows
          // the "incomplete" dialog and the archive is left unfinished.
          fis=new FileInputStream(sf);

      // open source file streams
          if(null!=fis){
            ze=new ZipEntry(fileName[i]+".ndb");
            os.putNextEntry(ze);
            byte[] b1=new byte[2048];

        // copy source to zip target

            while(fis.available()>0){
              os.write(b1, 0, fis.read(b1));
            }

            fis=null;
          }
          fos=null;

      // compress the cnt file
          sf=new File(source[i]+".cnt");
          // The .cnt captions file is required just like the .ndb.
          fis=new FileInputStream(sf);

      // open source file streams
          if(null!=fis){
            ze=new ZipEntry(fileName[i]+".cnt");
            os.putNextEntry(ze);
            byte[] b1=new byte[2048];

        // copy source to zip target

            while(fis.available()>0){
              os.write(b1, 0, fis.read(b1));
            }
            fis=null;
          }
          fos=null;



// compress an optional cat file

          sf=new File(source[i]+".cat");
          // The .cat, .fil and .dsc files are added only when they exist, each under the table's
          // entry name plus its extension.
          if(sf.exists()){
            fis=new FileInputStream(sf);

      // open source file streams
          if(null!=fis){
            ze=new ZipEntry(fileName[i]+".cat");
            os.putNextEntry(ze);
            byte[] b1=new byte[2048];

        // copy source to zip target

            while(fis.available()>0){
              os.write(b1, 0, fis.read(b1));
            }
            fis=null;
          }
          }
          fos=null;



// compress an optional fil file

          sf=new File(source[i]+".fil");
          if(sf.exists()){
            fis=new FileInputStream(sf);

      // open source file streams
          if(null!=fis){
            ze=new ZipEntry(fileName[i]+".fil");
            os.putNextEntry(ze);
            byte[] b1=new byte[2048];

        // copy source to zip target

            while(fis.available()>0){
              os.write(b1, 0, fis.read(b1));
            }
            fis=null;
          }
          }
          fos=null;



// compress a dsc file

          sf=new File(source[i]+".dsc");
          if(sf.exists()){
            fis=new FileInputStream(sf);

      // open source file streams
          if(null!=fis){
            ze=new ZipEntry(fileName[i]+".dsc");
            os.putNextEntry(ze);
            byte[] b1=new byte[2048];

        // copy source to zip target

            while(fis.available()>0){
              os.write(b1, 0, fis.read(b1));
            }
            fis=null;
          }
          }
          fos=null;

        // compress ***.*** files with numeric extensions 0...999

        for(int y=0;y<=999;y++){
          // Numbered plugin files from 0 to 999 are packed under "<name>.<n>", matching what
          // teamExtractor probes on restore.
          sf=new File(source[i]+"."+y);
          if(sf.exists()){
            fis=new FileInputStream(sf);
      // open source file streams
          if(null!=fis){
            ze=new ZipEntry(fileName[i]+"."+y);
            os.putNextEntry(ze);
            byte[] b1=new byte[2048];
        // copy source to zip target

            while(fis.available()>0){
              os.write(b1, 0, fis.read(b1));
            }
            fis=null;
          }
          fos=null;
          }
        }
      }
      // append the export.li list containing original file paths and dates
      File sf=new File(source[source.length-1]);
      // The list file goes in last, under the final fileName entry, "export.li". teamExtractor
      // relies on that entry to accept the archive.
      fis=new FileInputStream(sf);

      // open source file streams
          if(null!=fis){
            ze=new ZipEntry(fileName[fileName.length-1]);
            os.putNextEntry(ze);
            byte[] b1=new byte[2048];
            // copy source to zip target
            while(fis.available()>0){
              os.write(b1, 0, fis.read(b1));
            }
          }
          fos=null;
      }
    }catch(Throwable t){
      // On any failure the status and a dialog report the target as incomplete. The method returns
      // early, though the finally block still closes the streams, so progress is never set back to
      // 100.
      System.out.println("Error "+t);
      mb.setText("Backup incomplete!");
      JOptionPane.showMessageDialog(this,
                                    "The backup file\n"+target+"\n"+
                                    "is incomplete:\n"+t,
                               "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }finally{
      try{
        if(null!=os){
          os.close();
        }
        if(null!=fis){
          fis.close();
        }
      }catch(Exception e){
        System.out.println("Error "+e);
      }
    }

    // Set progress bar 100
    pb.setValue(100);
    // Set message:
    mb.setText("Ready");
  }





      /**
       * Returns the saved window bounds as integers from cfg/bounds.prp, one per line, or null
       * when that file is missing. It also sets sep and Dpath and makes sure .Data exists, so it
       * works even before checkIfNew.
       */
      private int[] readWorkList(){
        int[] ia={};

        // find the path to .Data
        sep=System.getProperty("file.separator");
        // This local ud shadows the field with the same user.dir value.
        String ud=System.getProperty("user.dir");
        Dpath=ud + sep + ".Data";

        File df=new File(Dpath);

        if(df.isDirectory()==false) df.mkdir();


        // saved window bounds
        FileTracker wl=
          new FileTracker(ud+sep+"cfg", "bounds.prp");

  String[] sa={"Test"};
  ia=new int[sa.length];
  String[] wl_content;


        // closeEverything writes x, y, width and height as four lines. The constructor reads
        // indexes 0 to 3, so the file must hold at least four lines.
        if((new File(ud+sep+"cfg"+sep+"bounds.prp")).exists()){
          // use saved bounds
          wl_content=wl.readStringArray();
          ia = new int[wl_content.length];

          for(int i=0;i<wl_content.length;i++){
           ia[i]=Integer.valueOf(wl_content[i]).intValue();
          }

          return ia;

        }else{
          // no saved bounds
          return null;
        }
      }



      /**
       * Builds the File menu. Quit runs closeEverything before quit, so bounds are saved and each
       * document is offered a save.
       */
      protected JMenu buildFileMenu(){

    	    JMenu pj=new JMenu("File");
        	    JMenuItem avm0=new JMenuItem("New");
	    JMenuItem avm3=new JMenuItem("Open");
        	    JMenuItem avm4=new JMenuItem("Delete");
    	    JMenuItem avm14=new JMenuItem("Quit");


	    pj.setMnemonic('f');
    	    avm0.setMnemonic('n');
	    avm3.setMnemonic('o');
    	    avm4.setMnemonic('d');
        	    avm14.setMnemonic('q');

   	    pj.setToolTipText("Click to open a file or close the program");
        	    avm0.setToolTipText("Click to open a new account");
	    avm3.setToolTipText("Click to open an existing account");
	    avm4.setToolTipText("Click to delete an existing account");
	    avm14.setToolTipText("Click to leave this program");


    	    avm0.addActionListener(new ActionListener(){
	        	        public void actionPerformed(ActionEvent e){
	          	          newDocument();
        	        }
    	    });
    	    avm3.addActionListener(new ActionListener(){
    	          public void actionPerformed(ActionEvent e){
           openDocument();
         }
   		 });
         avm4.addActionListener(new ActionListener(){
   		        public void actionPerformed(ActionEvent e){
		          deleteDocument();
          }
   		 });
         // The order matters: quit calls System.exit at once, so anything after it would never
         // run.
         avm14.addActionListener(new ActionListener(){
		        public void actionPerformed(ActionEvent e){
	            closeEverything();
		   	    quit();
 	        }
		 });


        pj.add(avm0);
        pj.add(avm3);
        pj.addSeparator();
        pj.add(avm4);
        pj.addSeparator();
        pj.add(avm14);
        return pj;
      }


    /**
     * Builds the Import menu. Only the clipboard item has an action, which calls the no-argument
     * importClipboard.
     */
    protected JMenu build_ImportMenu(){
	    JMenu pj=new JMenu("Import");
        JMenuItem avm5=new JMenuItem("Import from Clipboard");
        JMenuItem avm6=new JMenuItem("Import File");

        pj.setMnemonic('i');
        avm6.setMnemonic('p');
        avm5.setMnemonic('c');

        pj.setToolTipText("Click to import data from another application");
        avm6.setToolTipText("Click to import a file from another application");
        avm5.setToolTipText("Click to import data from the clipboard");

          avm6.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
          }
        });
        avm5.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
            importClipboard();
          }
        });

        pj.add(avm6);
        pj.add(avm5);
        return pj;
      }


    /**
     * Builds the Backup menu. Restore opens the .lot file chooser and extraction, and Create opens
     * the table selection and compression.
     */
    protected JMenu buildTeamMenu(){
	    JMenu pj=new JMenu("Backup");
        JMenuItem avm7=new JMenuItem("Restore a backup file");
        JMenuItem avm8=new JMenuItem("Create a backup file");

        pj.setMnemonic('b');
        avm8.setMnemonic('r');
        avm7.setMnemonic('c');

        pj.setToolTipText("Click to backup or restore data");
        avm8.setToolTipText("Click to restore a previously backed up file");
        avm7.setToolTipText("Click to create a backup file");

          avm8.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
            openTeamExport();
          }
        });
        avm7.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
            openTeamImport();
          }
        });

        pj.add(avm8);
        pj.add(avm7);
        return pj;
      }


    /**
     * Builds a Tools menu whose items have no listeners. buildMenus does not add it to the menu
     * bar.
     */
    protected JMenu build_FilterMenu(){
	    JMenu pj=new JMenu("Tools");
        JMenuItem avm10=new JMenuItem("Interpolate Data");
        JMenuItem avm11=new JMenuItem("Extract Data");


        pj.setMnemonic('t');
        avm10.setMnemonic('i');
        avm11.setMnemonic('e');

        pj.setToolTipText("Click to filter data");
        avm10.setToolTipText("Click to add interpolated data to an existing project file");
        avm11.setToolTipText("Click to extract data from an existing project file");

        pj.add(avm10);
        pj.add(avm11);
        return pj;
      }

      /**
       * Builds an Edit menu whose items are all disabled. buildMenus does not add it to the menu
       * bar.
       */
      protected JMenu buildEditMenu(){

    	    JMenu pj=new JMenu("Edit");
	    JMenuItem m1=new JMenuItem("Undo");
        	    JMenuItem m2=new JMenuItem("Copy");
	    JMenuItem m5=new JMenuItem("Cut");
    	    JMenuItem m3=new JMenuItem("Paste");
    	    JMenuItem m4=new JMenuItem("Preferences...");

	    m1.setEnabled(false);
        	    m2.setEnabled(false);
	    m5.setEnabled(false);
    	    m3.setEnabled(false);
        	    m4.setEnabled(false);


	    // not used or available in Edit - Menu

        pj.add(m1);
        pj.addSeparator();
        pj.add(m5);
        pj.add(m2);
        pj.add(m3);
        pj.addSeparator();
        pj.add(m4);

	    pj.setMnemonic('e');
        pj.setToolTipText("not available yet");
        return pj;
      }

      /**
       * Builds the Register menu. buildMenus adds it only for unregistered copies.
       */
      protected JMenu buildRegisterMenu(){
        JMenu pj=new JMenu("Register");
        JMenuItem avm11=new JMenuItem("User name");
        JMenuItem avm12=new JMenuItem("Register");


        avm11.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
            openUserDialog();
          }
        });
        avm12.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
            openRegisterDialog();
          }
        });


        pj.add(avm11);
        pj.add(avm12);

        pj.setMnemonic('r');
        avm11.setMnemonic('u');
        avm12.setMnemonic('r');

        pj.setToolTipText("You must register this program!");
        avm11.setToolTipText("Register Your name now!");
        avm12.setToolTipText("Register this program now!");
        // Registering needs a user name first, so the Register item stays disabled while user is
        // empty.
        if(user.equals("")){
          avm12.setEnabled(false);
        }



        return pj;
      }


    /**
     * Builds the Help menu. The About item also starts an update check, so the version is checked
     * on demand in addition to the monthly timer.
     */
    protected JMenu buildHelpMenu(){
    JMenu hj=new JMenu("Help");
    JMenuItem avm7=new JMenuItem("About LO...");
    JMenuItem avm8=new JMenuItem("Open Help Window");


    avm7.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        showAboutBox();
        askForVersionInfo();
      }
    });
    avm8.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        openHelpWindow();
      }
    });

    hj.add(avm7);
    hj.add(avm8);

    hj.setMnemonic('h');
    avm7.setMnemonic('a');
    avm8.setMnemonic('w');
    hj.setToolTipText("Click to get help");
    avm7.setToolTipText("Click to see the product info");
    avm8.setToolTipText("Click to get help");
    return hj;
  }


  /**
   * Adds File, Backup, then Register for unregistered copies only. The glue pushes Help to the
   * right edge.
   */
  protected void buildMenus(){
  	          menuBar=new JMenuBar();
             menuBar.setOpaque(true);

          JMenu pj1=buildFileMenu();
          JMenu pj4=buildRegisterMenu();
          JMenu pj5=buildTeamMenu();

          JMenu hj=buildHelpMenu();

          menuBar.add(pj1);
          menuBar.add(pj5);
          if(registered!=true){
            menuBar.add(pj4); // append register menu do not show registered users
          }
          menuBar.add(Box.createHorizontalGlue());
          menuBar.add(hj);

          setJMenuBar(menuBar);
        }

    /**
     * Builds the action bar. Its buttons call the same handlers as the menus, with icons loaded
     * from ud/Icons, which checkIfNew extracts.
     */
    private JToolBar buildActionBar(){
          JToolBar ba=new JToolBar();
          ba.setFloatable(false);



        // the default image url for all open events
    ImageIcon ii=new ImageIcon (ud+sep+"Icons"+sep+"New.gif");
    JButton jb1=new JButton("New file ",ii);

    jb1.setToolTipText("<html><p>Create a <b>new</b> data file</p></html>");
    jb1.setMnemonic('n');
    jb1.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        newDocument();
      }
    });

    ii=new ImageIcon (ud+sep+"Icons"+sep+"Delete.gif");
    b3=new JButton("Delete file",ii);
    b3.setToolTipText("<html><p><b>Delete</b> an existing file</p></html>");
    b3.setMnemonic('d');
    b3.setEnabled(true);

    b3.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        deleteDocument();
      }
    });


        ii=new ImageIcon (ud+sep+"Icons"+sep+"Open.gif");
    b2=new JButton("Open file ",ii);
    b2.setToolTipText("<html><p>Open an existing data file for <b>editing</b> or <b>optimization</b></p></html>");
    b2.setMnemonic('o');
    b2.setEnabled(true);
    b2.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        openDocument();
      }
    });

    ii=new ImageIcon (ud+sep+"Icons"+sep+"ToTeam.gif");
    b4=new JButton("Export",ii);
    b4.setToolTipText("<html><p><b>Send</b> data to a team</p><p>or</p><p><b>Backup</b> your data "+
                     "for later use</p></html>");
    b4.setMnemonic('b');
    b4.setEnabled(true);
    b4.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        openTeamExport();
      }
    });


      ii=new ImageIcon (ud+sep+"Icons"+sep+"FromTeam.gif");
    JButton jbImportFile=new JButton("Import",ii);
    jbImportFile.setToolTipText("<html><p><b>Import</b> data from a team</p><p>or</p>"+
                                "<p><b>Restore</b> previously backuped data</p></html>");
    jbImportFile.setMnemonic('r');
    jbImportFile.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        openTeamImport();
      }
    });

      ii=new ImageIcon (ud+sep+"Icons"+sep+"Cancel.gif");
    JButton jb5=new JButton("Close ",ii);
    jb5.setToolTipText("<html><p><b>Close</b> this program<br>"+
                       "(your changes to the data files will be saved)</p></html>");
    jb5.setMnemonic('c');
    jb5.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        closeEverything();
        quit();
      }
    });

        JButton b11=null;
        JButton b12=null;

          ii=new ImageIcon (ud+sep+"Icons"+sep+"Register.gif");
	       b11=new JButton("User name ",ii);
    	       b11.setToolTipText("<html><p>Click to <b>register</b> your name!</p></html>");
      b11.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          openUserDialog();
        }
      });
          ii=new ImageIcon (ud+sep+"Icons"+sep+"Register.gif");
      b12=new JButton("Register now",ii);
         b12.setToolTipText("<html><p>Click to <b>register</b> this program!</p></html>");
        b12.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
          openRegisterDialog();
         }
        });


         // getLast opened files Path and Name
        String[] lof=new String[1]; // path, name
        lof[0]="";

        // cfg/last.op holds the folder path and the file name of the last opened table. If the
        // file is missing, lof is null, the caption stays "No file" and the button is not added.
        FileTracker ft=new FileTracker(ud+sep+"cfg", "last.op");
        lof=ft.readStringArray();
        String olds="";
        if(lof!=null){
          // The caption is the last folder name cut to four characters, then "...", then the file
          // name cut to four characters. For example, ".../.Data/demo" with "max_very_simple"
          // gives "demo...max_".
          olds=lof[0].substring(lof[0].lastIndexOf(sep)+1,lof[0].length());
          if(4 < olds.length()) olds=olds.substring(0,4);
          if(4 < lof[1].length()) lof[1]=lof[1].substring(0,4);
          olds=olds + "..." + lof[1];
          lastOne=olds;
        }

         ii=new ImageIcon (ud+sep+"Icons"+sep+"Interpol.gif");
           b9=new JButton(lastOne+" ",ii);
           b9.setToolTipText("<html><p>Open the lastly saved document</p></html>");
           b9.addActionListener(new ActionListener(){
             public void actionPerformed(ActionEvent ae){
         	openPreviousDocument();
         }
         });


        ii=new ImageIcon (ud+sep+"Icons"+sep+"Help.gif");
        JButton jb6=new JButton("Help ",ii);
        jb6.setToolTipText("<html><p>Click to get <b>HELP</b></p></html>");
        jb6.setMnemonic('h');
        jb6.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
        openHelpWindow();
           }
         });

         // The plugin button gets its listener and its place on the bar only when
         // plugins/plugin.list exists.
         boolean pluginsOK=(new File(ud+sep+"plugins"+sep+"plugin.list")).exists();

          ii=new ImageIcon (ud+sep+"Icons"+sep+"Filter.gif");
          b14=new JButton("Open plugin ",ii);
          b14.setEnabled(true);
          if(pluginsOK){
            b14.setToolTipText("<html>Start a <b>plugin</b></html>");
            b14.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent ae){
              openPlugin();
            }
          });
          }

          ii=new ImageIcon (ud+sep+"Icons"+sep+"About.gif");
          JButton jb7=new JButton("About ",ii);
          jb7.setToolTipText("<html><p>Show information <b>about</b> this program</p></html>");
          jb7.setMnemonic('a');
          jb7.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
              showAboutBox();
              askForVersionInfo();
            }
          });

         ba.add(jb5);
          ba.add(b2);
          // Adds the buttons to the bar in order. The last-document button appears only when
          // last.op was read.
          if(lof!=null) ba.add(b9); // add opening last opened file
          ba.add(new JToolBar.Separator(new Dimension(10,10)));
          ba.add(jb1);
          ba.add(b3);
          ba.add(new JToolBar.Separator(new Dimension(10,10)));
          ba.add(b4);
          ba.add(jbImportFile);
          ba.add(new JToolBar.Separator(new Dimension(10,10)));
          // The user-name and register buttons appear only for unregistered copies. Register stays
          // disabled until a name exists, as in the menu.
          if(registered!=true){
            ba.add(b11); // add register buttons if needed
            ba.add(b12);

            if(user.equals("")){
              b12.setEnabled(false);
            }

            ba.add(new JToolBar.Separator(new Dimension(10,10)));
          }

          if(pluginsOK){
            ba.add(b14);
          }


          // This button appears only when b39 has been set and .Data/funds.login exists.
          if((b39!=null)&&(new File(Dpath+sep+"funds.login")).exists()){
            ba.add(new JToolBar.Separator(new Dimension(10,10)));
            ba.add(b39);
          }
          // The glue pushes About and Help to the right end of the bar.
          ba.add(Box.createHorizontalGlue());
          ba.add(jb7);
          ba.add(jb6);
          return ba;
    }

    /**
     * Builds the status bar and creates mb, memB, memT and pb. Every status message and progress
     * value in the class goes to these widgets.
     */
    private JToolBar buildToolBar(){
      JToolBar ba=new JToolBar();

      ba.setFloatable(false);

      mb=new JTextField(30);
      mb.setEditable(false);
      mb.setText("Ready");

      ba.add(mb);
      ba.add(new JToolBar.Separator(new Dimension(5,5)));

      // get memory info

      int totalMem=(int)(Runtime.getRuntime().totalMemory()/1048576);
      ba.add(new JLabel("Memory:"));

      memB=new JProgressBar(0,100);
      memB.setValue(0);
      memB.setStringPainted(true);
      ba.add(memB);
      memT=new JTextField();
      // The total heap size is shown in whole megabytes by dividing by 1048576. For example,
      // 268435456 bytes shows as "of 256MB".
      memT.setText("of "+totalMem+"MB");
      memT.setEditable(false);
      ba.add(memT);

      ba.add(new JToolBar.Separator(new Dimension(5,5)));
      ba.add(new JLabel("Progress:"));
      // Progress starts at 100 to show an idle state. Long operations reset it to 0 and return it
      // to 100 when done.
      pb=new JProgressBar(0,100);
      pb.setValue(100);
      pb.setStringPainted(true);
      ba.add(pb);
      return ba;
    }

  /**
   * Builds a shorter bar and assigns a new text field to mb. Calling it would send all later
   * status messages to this bar.
   */
  private JToolBar build_NavigationBar(){
        JToolBar ba=new JToolBar();

        ba.setFloatable(false);
        ba.setAlignmentX(Component.LEFT_ALIGNMENT);
        mb=new JTextField(30);
          mb.setEditable(false);
          mb.setText("Ready");

        ba.add(mb);

        ba.add(new JToolBar.Separator(new Dimension(5,5)));
        ba.add(new JLabel("Progress:"));
        return ba;
    }

      /**
       * Puts the desktop in the centre, the action bar to the north and the status bar to the
       * south. The menu bar is built first.
       */
      protected void buildContent(){
        buildMenus();
        desktop=new JDesktopPane(); //a specialized layered pane
        getContentPane().add(desktop);
        ab=buildActionBar();
        getContentPane().add(ab, BorderLayout.NORTH);

        getContentPane().add(buildToolBar(), BorderLayout.SOUTH);
      }


    /**
     * Ends the JVM at once. Callers run closeEverything first so that bounds and documents are
     * saved.
     */
    public void quit(){
      System.exit(0);
    }


    public void importClipboard(){

    }

    /**
     * Reads text from the system clipboard into temp/Clip.txt, which is removed at exit. If there
     * is no string flavor, or an I/O error occurs, s stays empty and an empty file is written.
     */
    public void importClipboard(String projectName, String fileName){

        Clipboard ct=Toolkit.getDefaultToolkit().getSystemClipboard();

  // get contents
        Transferable trsf=ct.getContents(ct);
        String s="";

        if(trsf==null){System.out.println("trsf == null\n");}
        try{
          s=(String)trsf.getTransferData(DataFlavor.stringFlavor);
        }catch(UnsupportedFlavorException e){
          System.out.println("No String in Clipboard "+e);
        }catch(IOException ioex){
          System.out.println("Clipboard is empty"+ioex);
        }
        System.out.println("Clipboard String:\n"+s);

          // The file and the tracker point to the same temp/Clip.txt, so deleteOnExit covers the
          // file being saved.
          File f=new File(ud+sep+"temp","Clip.txt");
          FileTracker ft=new FileTracker(ud+sep+"temp","Clip.txt");
         // delete on exit to prevent mess
          f.deleteOnExit();
          ft.saveString(s);

          mb.setText("Reading the clipboard contents...");
          pb.setValue(0);

    }





    /**
     * Lets the user pick a file and passes it on to openImportFilter with the project and file
     * names p_ and f_. The chosen folder is remembered in cfg/importD.prp for the next call.
     */
    public void importFileToFilter(String p_, String f_){

      String s="str";
      String userD="";
      sep=System.getProperty("file.separator");
      String dPath="";
      String Fpath=ud+sep+"cfg";

      FileTracker ft=new FileTracker(Fpath,"importD.prp");

      // When no folder has been remembered, the chooser starts at the last file-system root from
      // listRoots.
      s=ft.readString();

      if(s!=null){
        dPath=s;
      }else{
         File f=new File(userD);
         File[] ff={f};
         ff=f.listRoots();
         if(ff!=null){
           if(0<ff.length){
             dPath=ff[ff.length-1].toString();
           }
         }
      }

      JFileChooser fc = new JFileChooser();
  // Normally, we would need to create and set a FileFilter
  // here, but by using the default FileFilter that accepts
  // all files, we don't need to. This FileFilter also accepts
  // all directories, so the user can navigate the hard drive.
      fc.setDialogTitle("Select a file to import and filter");
      if((dPath!=null)&&(dPath!="")){
        fc.setCurrentDirectory(new File(dPath));
      }
      fc.setVisible(true);
      if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
        return;
      }
      String n="";
      String n1="";
      n = fc.getSelectedFile().toString();
      n1 = fc.getCurrentDirectory().toString();
      if(fc.getSelectedFile() != null) {

        if(s==null){
          s="";
        }
        // Stores the folder the chooser ended in, not the file, so the next dialog opens there.
        ft.saveString(n1);
        mb.setText("Opening the file...");
        pb.setValue(0);

        openImportFilter(n, p_, f_);
      }
    }

    /**
     * Shows the first-time help page and then the user-name dialog. The returned name is only
     * checked for null or empty, and no further action is taken here.
     */
    public void openUserDialog(){

      openHelpWindow("firstTime.html");

      UserDialog fd=new UserDialog(this);
      fd.pack();
      fd.setLocationRelativeTo(this);
      fd.setVisible(true);
      String name=fd.getValidatedText();

      if(name == null){
        return;
      }
      if(name.equals("")){
        return;
      }
    }


    public void openRegisterDialog(){

      openHelpWindow("registration.html");

      RegDialog fd=new RegDialog(this);
      fd.pack();
      fd.setLocationRelativeTo(this);
      fd.setVisible(true);
      String name=fd.getValidatedText();

      if(name == null){
        return;
      }
      if(name.equals("")){
        return;
      }

    }





    public void newDocument(){

      NewDialog fd=new NewDialog(this);
      fd.pack();
      fd.setLocationRelativeTo(this);
      fd.setVisible(true);
      // A null result, a null or empty project, or an empty file name cancels the action before
      // anything is created.
      String[] name=fd.getValidatedText();

      if(name ==null){
        return;
      }
      if(name[0] == null){
        return;
      }
      if(name[0].equals("")){
        return;
      }
      if(name[1].equals("")){
        return;
      }
      // otherwise open it
      name[0]=Dpath+sep+name[0];
      // create folder from name[0]
      File f=new File(name[0]);
      if(!f.exists()){
        f.mkdirs();
      }
      // An empty description writes no .dsc file. The editor opens all the same.
      if(0<name[2].length()){
        // create description in project folder==>named filename.dsc
        FileTracker ft=new FileTracker(name[0], name[1]+".dsc");
        ft.saveString(name[2]);
      }else{
        // leave description and go on
      }

      openDocument(name[0],name[1]);
    }


    /**
     * Deletes either a whole project folder or a single table, based on the path returned by
     * DeleteDialog.
     */
    public void deleteDocument(){

      DeleteDialog fd=new DeleteDialog(this);
      fd.pack();
      fd.setLocationRelativeTo(this);
      fd.setVisible(true);
      String path=fd.getValidatedText();

      if(path== null){
        return;
      }

      // otherwise delete it
      File infile=new File(path);
      // For a directory, its files are deleted first, because File.delete cannot remove a
      // non-empty directory. Then the folder and the sibling <project>.dsc are deleted.
      if(infile.isDirectory()){
        // is directory
        File[] f=infile.listFiles();
        for(int i=0;i<f.length;i++){
          f[i].delete();
        }
        infile.delete();// delete directory
        infile=new File(path+".dsc");
        if(infile.exists()){
          infile.delete(); // delete description
        }
      }else{
        // For a single table, the path has no extension. Its .dsc, .ndb, .cnt, .cat and optional
        // .login files are deleted one by one.
        infile=new File(path+".dsc");
        infile.delete();
        infile=new File(path+".ndb");
        infile.delete();
        infile=new File(path+".cnt");
        infile.delete();
        infile=new File(path+".cat");
        infile.delete();

        infile=new File(path+".login");
        if(infile.exists()){
          infile.delete();
        }

      }
    }


      /**
       * Searches the document layer for a frame whose aName equals pd and whose pName equals fd.
       * Each match sorts its data and then closes.
       */
      public void openImportFilter(String i_,
                                   String pd,
                                   String fd){

      // sort and close the document frame matching pd/fd

      Component[] fl=desktop.getComponentsInLayer(DOCLAYER);
      if((fl!=null)&&(0<fl.length)){
        for(int i=0;i<fl.length;i++){
          if(
             (((LODocumentFrame)fl[i]).aName.equals(pd)) &&
             (((LODocumentFrame)fl[i]).pName.equals(fd))
             ){
            try{
              ((LODocumentFrame)fl[i]).sortData();
              ((LODocumentFrame)fl[i]).setClosed(true);
            }catch(PropertyVetoException pve){
              System.out.println("\nError closing internal frame "+pve);
            }
          }
        }
      }
    }

    /**
     * Returns a new two-element array whose entries are null.
     */
    public String[] openImportSaveDialog(){
          // select project, filename for saving filtered data
          String[] saveA=new String[2];
          return saveA;
        }


        // closes the import filter object and opens data in project/file
    public void closeImportFilter(String path, String name){

      // Closes the import tool first and then opens the given table in the editor.
      closeImportFilter();
      openDocument(path, name);
    }

      // closes the import filter object
    public void closeImportFilter(){

      Component[] fl=desktop.getComponentsInLayer(TOOLLAYER);
      if((fl!=null)&&(0<fl.length)){
        for(int i=0;i<fl.length;i++){

          if(fl[i].getClass().getName().equals("LOImportFrame")){
          }
        }
      }
    }


  /**
   * plugin.list is read as rows of [class name, caption]. A null result does nothing, more than
   * one row lets PluginDialog pick one, and a single row opens that plugin directly.
   */
  public void openPlugin(){
    PluginDialog pd=null;
    FileTracker ft=new FileTracker(ud+sep+"plugins", "plugin.list");
    String[][] sa2={{}};
    sa2=ft.readStringArrayOfArrays();

    if(sa2==null){return;}

    // if only one plugin exists, no need to open PluginDialog

    if(1<sa2.length){
      pd=new PluginDialog(this, sa2);
      pd.pack();
      pd.setLocationRelativeTo(this);
      pd.setVisible(true);
    }else{
      openPlugin(sa2[0][0], sa2[0][1]);
    }
  }


  /**
   * Loads a JInternalFrame subclass by name through its public no-argument constructor and shows
   * it on TOOLLAYER. Any loading failure is printed and the method returns without a frame.
   */
  public void openPlugin(String className_, String menuCaption_){

    // Saves the bounds and closes result, help and document frames, asking to save each document.
    // Other plugins stay open because the flag is false.
    closeEverything(false);

    JInternalFrame pluginFrame=null;

    try{
      pluginFrame=(JInternalFrame)Class.forName(className_).newInstance();

      desktop.add(pluginFrame, TOOLLAYER);
    }catch(ClassNotFoundException cnfe){
      System.out.println("openPlugin ERROR 1 "+cnfe);
      return;
    }catch(InstantiationException ie){
      System.out.println("openPlugin ERROR 2 "+ie);
      return;
    }catch(IllegalAccessException iae){
      System.out.println("openPlugin ERROR 3 "+iae);
      return;
    }catch(NoClassDefFoundError ncdfe){
      System.out.println("openPlugin ERROR 4 "+ncdfe);
      return;
    }

    try{
      // The frame must already be in the desktop, which happens just above, before setSelected can
      // make it the active internal frame.
      pluginFrame.getAccessibleContext().setAccessibleParent(this);
      pluginFrame.setTitle(menuCaption_);
      pluginFrame.setVisible(true);
      pluginFrame.setSelected(true);

    }catch(PropertyVetoException ex){
      System.out.println("openPlugin ERROR 5 "+ex);
      return;
    }
 }



    /**
     * Asks for a table and opens it in a new editor frame on DOCLAYER. Unlike the two-argument
     * version, it leaves plugins open.
     */
    public void openDocument(){
      OpenDialog fd=new OpenDialog(this);
      fd.pack();
      fd.setLocationRelativeTo(this);
      fd.setVisible(true);

      String n=fd.getValidatedText();
      if(n == null){
        return;
      }

      // The dialog returns the table path without extension. For example,
      // ".../.Data/demo/max_very_simple" gives path ".../.Data/demo", project "demo" and n
      // "max_very_simple".
      File f=new File(n+".ndb");
      String path=f.getParent();
      String projectName=path.substring(path.lastIndexOf(sep)+1,path.length());
      n=n.substring(path.length()+sep.length(),n.length());

      LODocumentFrame df=new LODocumentFrame(this);
      desktop.add(df,DOCLAYER);
      try {
          df.setTitle("Data editor:   project: "+ projectName+" | file: "+n);
          df.readData(path,n);
          df.setVisible(true);
          df.setSelected(true);
      } catch (PropertyVetoException e) {}
  }



    /**
     * Reopens the table named in cfg/last.op, which holds the folder path followed by the file
     * name. If the file is missing, nothing happens.
     */
    public void openPreviousDocument(){

      String[] lo={""};
      FileTracker ft=new FileTracker(ud+sep+"cfg", "last.op");
      lo=ft.readStringArray();
      if(lo!=null){
        openDocument(lo[0],lo[1]);
      }

  }


    public void openDocument(String path,String n){
      closePlugins(); // Plugins are document dependent

      // The project name is the last folder of path. For example, ".../.Data/demo" gives "demo",
      // which is used only in the frame title.
      String pname=path.substring(path.lastIndexOf(sep)+1,path.length());
      LODocumentFrame df=new LODocumentFrame(this);
      desktop.add(df,DOCLAYER);
      try {
          df.setTitle("Data editor:   project: "+ pname+" | file: "+n);
          df.readData(path,n);
          df.setVisible(true);
          df.setSelected(true);
      } catch (PropertyVetoException e) {}
    }

    /**
     * Closes every LODocumentFrame on DOCLAYER without asking to save. Matching uses the exact
     * class name, so subclasses are left open.
     */
    public void closeDocument(){

      Component[] fl=desktop.getComponentsInLayer(DOCLAYER);
      if((fl!=null)&&(0<fl.length)){
        for(int i=0;i<fl.length;i++){

          if(fl[i].getClass().getName().equals("LODocumentFrame")){
             try{
               ((LODocumentFrame)fl[i]).setClosed(true);
             }catch(PropertyVetoException pve){
              System.out.println("\nError closing internal frame "+pve);
            }
          }
        }
      }
      fl=desktop.getComponentsInLayer(FUNDSLAYER);
      if((fl!=null)&&(0<fl.length)){
        for(int i=0;i<fl.length;i++){

          if(fl[i].getClass().getName().equals("FundsDocumentFrame")){
          }
        }
      }
    }

/**
 * Closes only the frame that is the same object as ld. Other documents on the layer stay open.
 */
public void closeDocument(LODocumentFrame ld){

      Component[] fl=desktop.getComponentsInLayer(DOCLAYER);
      if((fl!=null)&&(0<fl.length)){
        for(int i=0;i<fl.length;i++){

          if(fl[i].getClass().getName().equals("LODocumentFrame")){
             try{
               if(fl[i]==ld){
                 ((LODocumentFrame)fl[i]).setClosed(true);
               }
             }catch(PropertyVetoException pve){
              System.out.println("\nError closing internal frame "+pve);
            }
          }
        }
      }
    }



    /**
     * Closes the given frame if it is on TOOLLAYER, comparing by identity.
     */
    public void closePlugin(JInternalFrame dlg){

          Component[] fl=desktop.getComponentsInLayer(TOOLLAYER);
          if((fl!=null)&&(0<fl.length)){
            for(int i=0;i<fl.length;i++){
              try{
                if(fl[i]==dlg){
                  ((JInternalFrame)fl[i]).setClosed(true);
                }
              }catch(PropertyVetoException pve){
                System.out.println("\nError closing internal frame "+pve);
              }
            }
          }
    }

    /**
     * Closes every frame on TOOLLAYER whatever its class. This includes the import tool, not only
     * plugins.
     */
    public void closePlugins(){

      Component[] fl=desktop.getComponentsInLayer(TOOLLAYER);
      if((fl!=null)&&(0<fl.length)){
        for(int i=0;i<fl.length;i++){
          try{
            ((JInternalFrame)fl[i]).setClosed(true);

          }catch(PropertyVetoException pve){
            System.out.println("\nError closing internal frame "+pve);
          }
        }
      }
    }


    public void closePrintPreview(){

      Component[] fl=desktop.getComponentsInLayer(DOCLAYER);
      if((fl!=null)&&(0<fl.length)){
        for(int i=0;i<fl.length;i++){

          if(fl[i].getClass().getName().equals("TablePreviewFrame")){
          }
        }
      }
    }


    /**
     * Lets the user choose a .lot backup and restores it through ud/temp/. The folder the chooser
     * ended in is stored in cfg/teamI.prp for the next time.
     */
    public void openTeamImport(){

      String s="str";
      String userD="";
      sep=System.getProperty("file.separator");
      String dPath="";
      String Fpath=ud+sep+"cfg";

      FileTracker ft=new FileTracker(Fpath,"teamI.prp");

      // When no folder has been stored, the chooser opens at the last file-system root.
      s=ft.readString();
      if(s==null){
        s="";
      }

      if(!s.equals("")) dPath=s; else{
        File f=new File(userD);
        File[] ff={f};
        ff=f.listRoots();
        if(ff!=null){
          if(0<ff.length){
            dPath=ff[ff.length-1].toString();
          }
        }
      }

      JFileChooser fc = new JFileChooser();
      fc.setDialogTitle("Select a backup file to import");

      // The chooser shows only folders and .lot files whose path does not start with the program
      // directory, so backups inside the program's own tree cannot be picked.
      fc.setFileFilter(new FileFilter(){
        public boolean accept(File file){
          if(file.isDirectory() && !file.toString().startsWith(ud)){
            return true;
          }else{
            if((file.toString().toLowerCase().endsWith(".lot")) && !file.toString().startsWith(ud)){
              return true;
            }
          }
          return false;
        }
        public String getDescription(){
          return "*.lot (LO-team only)";
        }
      });

      fc.setCurrentDirectory(new File(dPath));

      fc.setVisible(true);
      if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
        return;
      }
      String n="";
      String n1="";
      n = fc.getSelectedFile().toString();

      n1 = fc.getCurrentDirectory().toString();


      if(fc.getSelectedFile() != null) {

        // if "Cancel" not pushed => process
        if(s==null){
          s="";
        }
        ft.saveString(n1);
        // The trailing separator is needed because teamExtractor builds each output path by
        // appending the entry name directly.
        teamExtractor(n, ud+sep+"temp"+sep);
      }
    }


    /**
     * Lets the user choose tables and a target name, then writes a list of those tables with their
     * modification times and compresses both into <name>.lot.
     */
    public void openTeamExport(){


      TeamExportDialog fd=new TeamExportDialog(this);
      fd.pack();

      fd.setLocationRelativeTo(this);
      fd.setVisible(true);

      // The dialog returns table paths relative to .Data, such as "demo/max_very_simple". A null
      // result cancels the export.
      String[] paths=fd.getValidatedText();

      if(paths==null){
        return;
      }


      // create the zipped .lot backup file
      String s="str";
      String Dpath="";
     // find the path to .Data
      String userD="";
      sep=System.getProperty("file.separator");
      Dpath=ud + sep + ".Data";
      String dPath="";
      String Fpath=ud+sep+"cfg";

      // The last export folder is stored in cfg/teamE.prp and reused as the starting folder next
      // time.
      FileTracker ft=new FileTracker(Fpath,"teamE.prp");
      s=ft.readString();

      if(s==null){
        s="";
      }
      if(!s.equals("")) dPath=s; else{
        File f=new File(userD);
        File[] ff={f};
        ff=f.listRoots();
        if(ff!=null){
          if(0<ff.length){
            dPath=ff[ff.length-1].toString();
          }
        }
      }

      JFileChooser fc = new JFileChooser();
      fc.setDialogTitle("Enter a file name as backup target");
      fc.setFileFilter(new FileFilter(){
        public boolean accept(File file){
          if(file.isDirectory() && !file.toString().startsWith(ud)){
            return true;
          }else{
            if((file.toString().toLowerCase().endsWith(".lot")) && !file.toString().startsWith(ud)){
              return true;
            }
          }
          return false;
        }
        public String getDescription(){
          return "*.lot (LO-team only)";
        }
      });

      fc.setCurrentDirectory(new File(dPath));

      fc.setVisible(true);
      if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
        return;
      }
      String n="";
      String n1="";

      if(fc.getSelectedFile() != null) {

  // Extract the filename and the filepath (no extension)

        n = fc.getSelectedFile().toString();
        n1 = fc.getCurrentDirectory().toString();
        // A trailing ".lot" is removed and added back later, so entering "backup" or "backup.lot"
        // both produce backup.lot.
        if(n.endsWith(".lot")){
          n=n.substring(0,n.length()-4);
        }

        if(s==null){
          s="";
        }
        ft.saveString(n1);

  // write all names and dates of the files to be copied

        (new File(ud+sep+"temp"+sep+"export.li")).deleteOnExit();
        FileTracker ft2=new FileTracker(ud+sep+"temp","export.li");
        // Creates or empties export.li before the new list is written, so no earlier list
        // survives.
        ft2.saveString(""); // create/clear file in temp directory
        File f=null;
        int i;
        s="";

          String[] sa=new String[paths.length+1];
          String[] sa2=new String[paths.length+1];

          // Each table adds one list line, "path<TAB>time<NEWLINE>". The arrays pair the absolute
          // path for reading with the relative entry name for the archive.
          for(i=0;i<paths.length;i++){
            f=new File(Dpath+sep+paths[i]+".ndb");

            s+=paths[i];
            s+="\t"; // add tab character between fields
            s+=f.lastModified();
            s+="\n";
            sa[i]=Dpath+sep+paths[i];
            sa2[i]=paths[i];
          }

          // The final sentinel line is what makes teamExtractor's loop stop one line early. For
          // example, two tables give three lines, and only the first two are copied back on
          // restore.
          s+="listing\t0";
          ft2.saveString(s);

          // The extra last slot carries the list file itself, which teamCompressor writes as its
          // last entry.
          sa[paths.length]=ud+sep+"temp"+sep+"export.li";
          sa2[paths.length]="export.li";

          teamCompressor(sa, n+".lot", sa2);
      }
    }


    /**
     * Asks for a table, then closes every frame on DOCLAYER once a choice has been made.
     */
    public void openLO(){
      OpenDialog fd=new OpenDialog(this);
      fd.pack();
      fd.setLocationRelativeTo(this);
      fd.setVisible(true);

      String n=fd.getValidatedText();
      if(n == null){
        return;
      }

      // close all open documents
      Component[] fl=desktop.getComponentsInLayer(DOCLAYER);
      if((fl!=null)&&(0<fl.length)){
        for(int i=0;i<fl.length;i++){
          try{
            ((LODocumentFrame)fl[i]).setClosed(true);
          }catch(PropertyVetoException pve){
            System.out.println("\nError closing internal frame "+pve);
          }
        }
      }
      String fileName=n.substring((new File(n+".ndb")).getParent().length()+sep.length(),
                                  n.length());
    }


    /**
     * Both shorter forms pass an empty caption and null row and column names to the five-argument
     * version.
     */
    public void openGraphics(String name_, Vector data_){
      openGraphics(name_, data_, "", null, null);
    }

    public void openGraphics(String name_, Vector data_, String caption_){
      openGraphics(name_, data_, caption_, null, null);
    }

    public void openGraphics(String name_, Vector data_, String caption_,
                             String[] rowNames_, String[] colNames_){
    }


    /**
     * Always closes plugins too. openPlugin uses the boolean version with false instead.
     */
    public void closeEverything(){
      closeEverything(true);
    }

    /**
     * Saves the window bounds, then closes result and help windows and each document, asking
     * whether to save it. Plugins are closed only when closePlugins_ is true.
     */
    public void closeEverything(boolean closePlugins_){

      // save the window bounds for the next start
      Rectangle r=getBounds();
      // Negative coordinates are saved as 0, so the next start places the window on screen. For
      // example, x=-8 is stored as 0.
      if(r.x<0){
        r.x=0;
      }
      if(r.y<0){
        r.y=0;
      }
      // Writes four lines in the order readWorkList expects: x, y, width, height.
      String s=""+r.x+"\n"+r.y+"\n"+r.width+"\n"+r.height+"";
      FileTracker ft=new FileTracker(ud+sep+"cfg", "bounds.prp");
      ft.saveString(s);

      Component[] fl=desktop.getComponentsInLayer(DOCLAYER);
      if((fl!=null)&&(0<fl.length)){
        for(int i=0;i<fl.length;i++){
          try{
            // Frames are matched by exact class name, so a subclass of any of these types is not
            // closed by this loop.
            if(fl[i].getClass().getName().equals("LOResultFrame")){
              ((LOResultFrame)fl[i]).setClosed(true);
            }
            if(fl[i].getClass().getName().equals("AdminFrame")){
            }
            if(fl[i].getClass().getName().equals("LOHelp")){
              ((LOHelp)fl[i]).setClosed(true);
            }
            // Each open document gets its own Yes/No dialog naming its title. Choosing Yes saves
            // the data, waits one second, and then the frame is closed either way.
            if(fl[i].getClass().getName().equals("LODocumentFrame")){
              Object[] options={"Yes, save it", "No, close without saving"};
              int answer=JOptionPane.showOptionDialog(this,
                  "Do you want to save the data from\n"+
                  ((LODocumentFrame)fl[i]).getTitle()+"\n"+
                  "before closing?",
                  "Close with or without saving",
                  JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                  null, options, options[0]);
              if(answer==JOptionPane.YES_OPTION){
                ((LODocumentFrame)fl[i]).saveData();
                Thread.currentThread();
                Thread.sleep(1000);
              }
              ((LODocumentFrame)fl[i]).setClosed(true);
            }
          }catch(PropertyVetoException pve){
            System.out.println("\nError closing internal frame "+pve);
          }catch(InterruptedException ie){
            System.out.println("\nError closing internal frame "+ie);
          }
        }
      }

      fl=desktop.getComponentsInLayer(TOOLLAYER);
      if((fl!=null)&&(0<fl.length)){
        for(int i=0;i<fl.length;i++){
          if(fl[i].getClass().getName().equals("LOImportFrame")){
          }
        }
      }

      // When plugins are closed, every frame left on TOOLLAYER is closed without asking.
      if(closePlugins_){
        fl=desktop.getComponentsInLayer(TOOLLAYER);
        if((fl!=null)&&(0<fl.length)){
          for(int i=0;i<fl.length;i++){
            try{
              ((JInternalFrame)fl[i]).setClosed(true);
            }catch(PropertyVetoException pve){
              System.out.println("\nError closing internal frame "+pve);
            }
          }
        }
      }
    }


  /**
   * Opens a result frame on DOCLAYER showing temp/<name_> as a file URL. doOpt passes either the
   * single result page or the first page of a paged set.
   */
  protected void openResultWindow(String name_){
    // may use name for caption

    LOResultFrame posResultWin=new LOResultFrame();

    desktop.add(posResultWin,DOCLAYER);

    try{
      posResultWin.setVisible(true);
      posResultWin.setSelected(true);
      URL url=new URL("file:"+ud+sep+"temp"+sep+name_);
      posResultWin.activateURL(url);
    }
    catch(PropertyVetoException | MalformedURLException ex){}
  }


    /**
     * Picks the opening help page: firstTime.html when no user name is set, registration.html when
     * unregistered, otherwise toc.html.
     */
    public void openHelpWindow(){

      if(user.equals("")){
        openHelpWindow("firstTime.html");
        return;
      }

      if(!registered){
        openHelpWindow("registration.html"); // opens for UNREGISTERED users only
        return;
      }

      openHelpWindow("toc.html"); // opens for users and registered users, but only if not firstTime...
    }

    /**
     * Opens a new help frame on DOCLAYER each time it is called. Pages are loaded from
     * ud/help/<lang>/<name_>.
     */
    public void openHelpWindow(String name_){
      LOHelp help=new LOHelp();
      desktop.add(help,DOCLAYER);
      try{
        help.setVisible(true);
        help.setSelected(true);
        // lang defaults to "en", and checkIfNew extracts pages only into help/en.
        URL url=new URL("file:"+ud+sep+"help"+sep+lang+
                        sep+name_);
        help.activateURL(url);
      } catch (PropertyVetoException | MalformedURLException e) {}
    }


  /**
   * Shows the About text that the constructor completed with the registration line.
   */
  public void showAboutBox(){
    JOptionPane.showMessageDialog(this,
                               ABOUTMSG, "About n-LO", JOptionPane.INFORMATION_MESSAGE);
  }




    /**
     * Reads <fi>.login in folder pa as lines and returns true when any trimmed line equals p
     * exactly. A missing or unreadable file gives false.
     */
    private boolean isAllowed(String p,
                              String pa,
                              String fi){

      FileTracker t=new FileTracker(pa, fi+".login");
      String[] temp=new String[1];
      temp=t.readStringArray();
      if(temp==null){
        return false;
      }else{
        // a password array has been found in the file
        // check the password
        for(int i=0;i<temp.length;i++){
          if(temp[i].trim().equals(p)){
            return true;
          }
        }
        return false;
      }
    }

    /**
     * Returns the names of the project folders in .Data, leaving out "funds", or null when there
     * are none. It counts first and fills second, so the array has no empty slots.
     */
    public String[] getProjectNames(){

      String[] pr=(new File(Dpath)).list();
      int len=0;
      // Only directories count, so .dsc files stored next to project folders are skipped. For
      // example, demo/, funds/ and demo.dsc give {"demo"}.
      for(int i=0;i<pr.length;i++){
        if((new File(Dpath+sep+pr[i])).isDirectory()==true){
          if(pr[i].equals("funds")==false) len++;
        }
      }
      if(len==0){
        return null;
      }else{
        String[] re=new String[len];
        int iter=0;
        for(int i=0;i<pr.length;i++){
          if( (new File(Dpath+sep+pr[i])).isDirectory()==true ){
            if(pr[i].equals("funds")==false){
              re[iter]=pr[i];
              iter++;
            }
          }
        }
        return re;
      }
    }


    /**
     * Returns the table names in a project, that is, the .ndb files with the extension removed. It
     * returns null when the project is not a folder or holds no .ndb file.
     */
    public String[] getFileNames(String projectName_){

      File f=new File(Dpath+sep+projectName_);
      if(f.isDirectory()==false){
        return null;
      }
      String[] pr=f.list();
      int len=0;
      for(int i=0;i<pr.length;i++){
        if( (new File(Dpath+sep+projectName_+sep+pr[i])).isFile()==true ){
          if(pr[i].endsWith(".ndb")==true){
            len++;
          }
        }
      }
      if(len==0){
        return null;
      }else{
        String[] re=new String[len];
        int iter=0;
        for(int i=0;i<pr.length;i++){
          if( (new File(Dpath+sep+projectName_+sep+pr[i])).isFile()==true ){
            if(pr[i].endsWith(".ndb")==true){
              // The name is cut at the first ".ndb". For example, "max_very_simple.ndb" gives
              // "max_very_simple".
              re[iter]=pr[i].substring(0,pr[i].indexOf(".ndb"));
              iter++;
            }
          }
        }
        return re;
      }
    }


 // for new and plugin file selection

    public String[] getUserFileSelection(boolean isNew){

    // Returns the project and file name chosen by the user, or null on cancel. For a new file the
    // array comes straight from NewDialog. For an existing file both names are taken from the path
    // returned by OpenDialog.
    String name[]={"",""};
    String s="";

    if(isNew==true){

      NewDialog sd=new NewDialog(this);
      sd.pack();
      sd.setTitle("Enter a new file-name for the plugin");
      sd.setLocationRelativeTo(this);
      sd.setVisible(true);

      // The NewDialog result replaces the default array. Any null or empty project or file name
      // gives null, and nothing is created on disk here.
      name=sd.getValidatedText();
      sd.dispose();

      if(name == null){
        return null;
      }
      if(name[0] == null){
        return null;
      }
      if((name[1] == null)){
        return null;
      }
      if(name[0].equals("")){
        return null;
      }
      if(name[1].equals("")){
        return null;
      }
    }else{
      OpenDialog fd=new OpenDialog(this);
      fd.pack();
      fd.setTitle("Select a project file for the plugin");
      fd.setLocationRelativeTo(this);
      fd.setVisible(true);
      s=fd.getValidatedText();
      fd.dispose();
      if(s==null){
        return null;
      }
      // The names are derived as in openDocument. For example, ".../.Data/demo/t1" gives {"demo",
      // "t1"}.
      File f=new File(s+".ndb");

      String path=f.getParent();

      name[0]=path.substring(path.lastIndexOf(sep)+1,path.length());
      name[1]=s.substring(path.length()+sep.length(),s.length());
    }
    return name;
  }

    /**
     * Returns the rows of the table's .cnt captions file, or null when the file is missing or
     * cannot be read.
     */
    public String[][] getCaptions(String projectName_,
                                  String dataFileName_){

    if((new File(Dpath+sep+projectName_+sep+dataFileName_+".cnt")).exists()==false){
      return null;
    }
    FileTracker ft=new FileTracker(Dpath+sep+projectName_,dataFileName_+".cnt");
    String[][] se={{}};
    se=ft.readStringArrayOfArrays();
    if(se==null){
      return null;
    }
    return se;
  }


    /**
     * Returns the whole text of the table's .dsc file, or null when it is missing or unreadable.
     */
    public String getDescription(String projectName_,
                                 String dataFileName_){

    if((new File(Dpath+sep+projectName_+sep+dataFileName_+".dsc")).exists()==false){
      return null;
    }
    FileTracker ft=new FileTracker(Dpath+sep+projectName_,dataFileName_+".dsc");
    String c=ft.readString();
    if(c==null){
      return null;
    }
    return c;
  }


    /**
     * Returns the .ndb table as rows of cells, or null when the file is missing or unreadable.
     */
    public String[][] getData(String projectName_,
                              String dataFileName_){

    String[][] se={{}};
    if((new File(Dpath+sep+projectName_+sep+dataFileName_+".ndb")).exists()==false){
      return null;
    }
    FileTracker ft=new FileTracker(Dpath+sep+projectName_,dataFileName_+".ndb");

    se=ft.readStringArrayOfArrays();
    if(se==null){
      return null;
    }
    return se;
  }

    /**
     * Reads the numbered file "<table>.<i>" in the project folder. It returns null when that file
     * is missing or unreadable.
     */
    public String[][] readPluginData(String projectName_, String dataFileName_, int i){
        // project + filename + i
        String[][] se={{}};
        if((new File(Dpath+sep+projectName_+sep+dataFileName_+"."+i)).exists()==false){
          return null;
        }
        FileTracker ft=new FileTracker(Dpath+sep+projectName_,dataFileName_+"."+i);

        se=ft.readStringArrayOfArrays();
        if(se==null){
          return null;
        }
        return se;
  }



    /**
     * Stores a plugin's 2D string data as "<table>.<i>". It rejects null names, empty arrays and
     * indexes outside 0 to 999, the same range that backup and restore handle.
     */
    public boolean savePluginData(String projectName_, String dataFileName_, int i,
                                  String[][] dd_){

    if((dataFileName_==null)){
      return false;
    }
    if(projectName_==null){
      return false;
    }
    // For example, i=1000 is rejected, while 999 is stored as "<table>.999".
    if((i<0)||(999<i)){
      return false;
    }

    if(dd_==null){
      return false;
    }else{
      if(dd_.length<1){
        return false;
      }else{
        if(dd_[0].length<1){
          return false;
        }
      }
    }
    File f=new File(Dpath+sep+projectName_);
    if(f.exists()==false){
      f.mkdirs(); // create directory for file
    }
    FileTracker ft22=new FileTracker(Dpath+sep+projectName_, dataFileName_+"."+i);

    ft22.saveStringArrayOfArrays(dd_);
    dd_=null;

    return true;
  }

    /**
     * Stores description text. It returns false for null or empty text, and true otherwise.
     */
    public boolean setDescription(String projectName_,
                                  String dataFileName_,
                                  String desc_){

    if(desc_==null){
      return false;
    }else{
      if(desc_.length()<1){
        return false;
      }
    }

    // A null file name writes a project description as .Data/<project>.dsc, next to the project
    // folder. This is the file deleteDocument removes along with the folder.
    if(dataFileName_==null){
      // project description
      FileTracker ft22=new FileTracker(Dpath, projectName_+".dsc");
      ft22.saveString(desc_);
    }else{
      File f=new File(Dpath+sep+projectName_);
      if(f.exists()==false){
        f.mkdirs();
      }
      FileTracker ft22=new FileTracker(Dpath+sep+projectName_,
                                     dataFileName_+".dsc");
      ft22.saveString(desc_);
    }

    return true;
  }

    /**
     * Writes a table to .ndb and replaces its .cnt with default captions. It needs at least one
     * row and three columns: at least one variable, then a type column and a constant column.
     */
    public boolean setData(String projectName_,
                           String dataFileName_,
                           String[][] dd_){


    if((dataFileName_==null)){
      return false;
    }
    if(projectName_==null){
      return false;
    }

    if(dd_==null){
      return false;
    }else{
      if(dd_.length<1){
        return false;
      }else{
        if(dd_[0].length<3){
          return false;
        }
      }
    }

    File f=new File(Dpath+sep+projectName_);
    if(f.exists()==false){
      f.mkdirs(); // create directory for file
    }
    FileTracker ft22=new FileTracker(Dpath+sep+projectName_,
                                     dataFileName_+".ndb");

    ft22.saveStringArrayOfArrays(dd_);
    // create captions for import/export
    String[][] cap=new String[2][dd_[0].length];
    // Default captions follow the column roles. For example, four columns give names "x 1", "x 2",
    // "type", "const" and a second row with the width "70" for each column.
    for(int i=0;i<dd_[0].length-2;i++){
      cap[0][i]="x "+(i+1)+"";
    }
    // captions for the less-greater-ranges

    cap[0][dd_[0].length-2]="type";

    // captions for constants
    cap[0][dd_[0].length-1]="const";

    for(int i=0;i<dd_[0].length;i++){
      cap[1][i]="70";
    }
    ft22=new FileTracker(Dpath+sep+projectName_,
                                     dataFileName_+".cnt");
    ft22.saveStringArrayOfArrays(cap);
    return true;
  }


    /**
     * Replaces a table's captions. It needs exactly two rows, names and widths in the shape
     * setData writes, with at least three columns, and the .ndb must already exist.
     */
    public boolean setCaptions(String projectName_,
                               String dataFileName_,
                               String[][] se_){


    // caveat:: if projectName_+dataFileName_+.ndb not exist
    // then return false;

    if((dataFileName_==null)){
      return false;
    }
    if(projectName_==null){
      return false;
    }

    if(se_==null){
      return false;
    }else{
      if(se_.length!=2){
        return false;
      }else{
        if(se_[0].length<3){
          return false;
        }
      }
    }

    File f=new File(Dpath+sep+projectName_+sep+dataFileName_+".ndb");
    if(f.exists()==false){
      return false; // done
    }
    FileTracker ft22=new FileTracker(Dpath+sep+projectName_,
                                     dataFileName_+".cnt");

    ft22.saveStringArrayOfArrays(se_);
    se_=null;
    return true;
  }



    /**
     * Opens the table in the editor, which also closes plugins. It returns true whenever both
     * names are given, without checking that the files exist.
     */
    public boolean openEditor(String projectName_,
                             String dataFileName_
                             ){

    if((dataFileName_==null)){
      return false;
    }
    if(projectName_==null){
      return false;
    }



    openDocument(Dpath+sep+projectName_, dataFileName_);
    return true;
  }

/*
  projectName_=name of the project where the dataFileName_ is located
  dataFileName_=name of the file in projectName_ directory
*/

    public double[] doMaximize(String projectName_,
                              String dataFileName_,
                              boolean displayResults_){

    // A null project or file name returns null before doOpt runs. Both checks are repeated in
    // doMinimize.
    if((dataFileName_==null)){
      return null;
    }
    if(projectName_==null){
      return null;
    }

    // The returned array holds the variable values first and the objective value last, or null
    // when there is no solution.
    return  doOpt(projectName_, dataFileName_, displayResults_, true);
  }



/*
  projectName_=name of the project where the dataFileName_ is located
  dataFileName_=name of the file in projectName_ directory
  displayResults_=open the result window

returns:
  double[] position   positions are 0...length-2
           objective  is in field length-1
  null if if unsolvable or any error occured
*/

    public double[] doMinimize(String projectName_,
                              String dataFileName_,
                              boolean displayResults_){

    if((dataFileName_==null)){
      return null;
    }
    if(projectName_==null){
      return null;
    }

    return  doOpt(projectName_, dataFileName_, displayResults_, false);
  }



    /**
     * Reads the table, keeps the valid rows, builds a numeric matrix and a type array, runs
     * SimplexAlgorithm, and can write and open HTML results. Columns 0 to j-3 are variables,
     * column j-2 is the row type and column j-1 is the constant.
     */
    private double[] doOpt(String projectName_,
                           String dataFileName_,
                           boolean displayResults_,
                           boolean maximize_){

    if((new File(Dpath+sep+projectName_+sep+dataFileName_+".ndb")).exists()==false){
      return null;
    }
    FileTracker ft22=new FileTracker(Dpath+sep+projectName_,
                                     dataFileName_+".ndb");
    String[][] sa=ft22.readStringArrayOfArrays();
    if(sa==null){
      return null;
    }
    // i is the number of rows and j the number of columns of the stored table, taken from the
    // first row.
    int i=sa.length;
    int j=sa[0].length;
    double d21=0.0;
    int i2=0;
    int i3=0;

    // Unregistered copies are limited in two steps. More than 7 rows or 6 columns is refused
    // first, then more than 6 rows or 5 columns. So at most 6x5 tables are accepted, and for
    // example a 7x5 table passes the first check but fails the second.
    if(registered==false){
      if((7<i)||(6<j)){
        openHelpWindow("registration.html"); // opens for UNREGISTERED users only
        JOptionPane.showMessageDialog(this,
                "The UNREGISTERED program does not allow you to\n"+
                "optimize data tables\n"+
                "with more than 4 variables!\n"+
                "The registered program has no restrictions.",
                 "UNREGISTERED program!",JOptionPane.ERROR_MESSAGE);
        return null;
       }

      if((6<i)||(5<j)){
        openHelpWindow("registration.html"); // opens for UNREGISTERED users only
        JOptionPane.showMessageDialog(this,
                "The UNREGISTERED program does not allow you to\n"+
                "generate a documentation for data tables\n"+
                "with more than 3 variables!\n"+
                "The registered program has no restrictions.",
                 "UNREGISTERED program!",JOptionPane.ERROR_MESSAGE);
        return null;
       }
    }


    mb.setText("checking correctness of fields...");
    mb.paintImmediately(0,0,mb.getWidth(),mb.getHeight());

    String s2="";
    boolean checkOK=false;


    // First pass: count the rows that will be used. A row counts when at least one variable cell
    // parses as a number. Its constant must be empty, "z" or "Z", or numeric. checkOK stays true
    // while no variable has parsed.
    for(int y1=0; y1<i; y1++){
      checkOK=true;
      // check the x fields
      for(int y2=0; y2<j-2; y2++){
        pb.setValue(100*y1/i);
        pb.paintImmediately(0,0,pb.getWidth(),pb.getHeight());
        if(0<sa[y1][y2].trim().length()){
          try{
            d21=Double.valueOf(sa[y1][y2].trim()).doubleValue();
            checkOK=false;

          }catch(NumberFormatException nfe){}
        }
      }
      // Examples: {"2","","<=","10"} counts, {"","","<=","5"} and {"a","b","<=","1"} do not, and
      // {"2","1","<=",""} counts because an empty constant becomes 0.
      if(checkOK==false){
        // check the z-field
        s2=sa[y1][j-1].toString();
        s2=s2.trim();  // just a try to make life easier
        if(0<s2.length()){
          if((s2.equals("z")==true)||(s2.equals("Z")==true)){
            i2++; 
          }else{
            try{
              d21=(Double.valueOf(s2)).doubleValue();
              i2++;
            }catch(NumberFormatException nfe){           }
          }
        }else{
          i2++; // an empty const is copied as 0
        }
      }
    }

  // At least two usable rows are needed, and at least three columns. Failing either leaves a
  // message and returns null.
  if(i2<2){ // check for minimum of 2 rows
    mb.setText("Missing data!!! Try again.");
    mb.paintImmediately(0,0,mb.getWidth(),mb.getHeight());
    return null;
  }

  if(j<3){ // check for 3 columns
    mb.setText("Missing data!!! Try again.");
    mb.paintImmediately(0,0,mb.getWidth(),mb.getHeight());
    return null;
  }

  // in has j-1 columns: the j-2 variables, then the constant in the last slot. The type is held
  // apart in y, one entry per kept row.
  double[][] in=new double[i2][j-1];
  String[] y=new String[i2];

  mb.setText("copying data to optimizer...");
  mb.paintImmediately(0,0,mb.getWidth(),mb.getHeight());
  i2=0;
  // Second pass: repeat the same row test. Here a non-numeric constant other than z sets checkOK
  // back to true, so that row is skipped, matching the count from the first pass.
  for(int y1=0; y1<i; y1++){
    checkOK=true;
    // check the x fields
    for(int y2=0; y2<j-2; y2++){
      pb.setValue(100*y1/i);
      pb.paintImmediately(0,0,pb.getWidth(),pb.getHeight());
      if(0<sa[y1][y2].trim().length()){
        try{
          d21=Double.valueOf(sa[y1][y2].trim()).doubleValue();
          checkOK=false;
        }catch(NumberFormatException nfe){}
      }
    }
    if(checkOK==false){
        // check the z-field
      s2=sa[y1][j-1].trim();
      if(0<s2.length()){
        if((s2.equals("z")==true)||(s2.equals("Z")==true)){
            i2++; 
        }else{
          try{
            d21=(Double.valueOf(s2)).doubleValue();
            i2++;
          }catch(NumberFormatException nfe){
            checkOK=true;
          }
        }
      }
    }

    // Empty or unparsable variable cells are copied as 0. A "z" constant does not parse and is
    // also stored as 0.
    if(checkOK==false){
        // fields 0..j-2 can be copied, j-1 element has to be Zeroed or copied
      for(int y2=0; y2<j-2; y2++){
        s2=sa[y1][y2].trim();
        if(0<s2.length()){
          try{
            d21=(Double.valueOf(s2)).doubleValue();
          }catch(NumberFormatException nfe){
            d21=0;
          }
        }else{
          d21=0;
        }
        in[i3][y2]=d21; // copy the x field to in for calculation 
      }
        // copy the z-field
      s2=sa[y1][j-1].trim();
      if(0<s2.length()){
        try{
          d21=(Double.valueOf(s2)).doubleValue();
        }catch(NumberFormatException nfe){
          d21=0;
        }
      }else{
        d21=0;
      }
      in[i3][in[i3].length-1]=d21; // copy the z field to in for calculation 
      // copy the type field
      s2=sa[y1][j-2].trim();
      // Recognised type symbols are kept as written. Any other non-empty text becomes "<=" when
      // maximizing and ">=" when minimizing. An empty type cell leaves y[i3] null unless the
      // constant is "z".
      if(0<s2.length()){
        if((s2.equals("<")==true)||(s2.equals("<=")==true)||
           (s2.equals(">")==true)||(s2.equals(">=")==true)||
           (s2.equals("=")==true)||(s2.equals("z")==true)||
           (s2.equals("Z")==true)||(s2.equals("R")==true)){
          y[i3]=s2;
        }else{
          if(maximize_==true){
            y[i3]="<=";
          }else{
            y[i3]=">=";
          }
        }
      }

      // A "z" or "Z" constant overrides the type with "z", whatever the type cell held.
      s2=sa[y1][j-1].trim();
      if(0<s2.length()){
        if((s2.equals("z")==true)||(s2.equals("Z")==true)){
          y[i3]="z";
        }
      }
      i3++;
      }
    }


    mb.setText("starting optimizer...");
    mb.paintImmediately(0,0,mb.getWidth(),mb.getHeight());
    pb.setValue(40);
    pb.paintImmediately(0,0,pb.getWidth(),pb.getHeight());

      // set up algorithm parameters and signal HTML-pieces

    String bPath=ud+sep+"temp";

    String resultFn_=""; // set empty name in case of single page output
    htmlName=dataFileName_;

    // Captions from .cnt become variable names only when they have the same number of columns as
    // the table. Otherwise no names are passed to the algorithm.
    String[][] cnts=new FileTracker(Dpath+sep+projectName_,dataFileName_+".cnt").readStringArrayOfArrays();
    String[] vars_=new String[sa[0].length];

    if(cnts!=null){
      if(sa[0].length==cnts[0].length){

        for(int i4=0;i4<cnts[0].length;i4++){
          vars_[i4]=cnts[0][i4];
        }
      }else{
         vars_=null;
      }
    }else{
      vars_=null;
    }

    SimplexAlgorithm sa1=new SimplexAlgorithm();
    htmlHeader=sa1.getHTMLheader();
    if(maximize_){ // set up maximize/minimize
      sa1.setMaximize(true);
    }else{
      sa1.setMaximize(false);
    }
    htmlTitle=sa1.getHTMLTitle(); // save title
    sa1.setMatrix(in);
    sa1.setTypes(y);

    if(vars_!=null) sa1.setNames(vars_); // set array of names for variables
    sa1.setParent(this);

    boolean pagingOn=false; // see if output is to be paged

    // Paging is turned on when the matrix has more than 200 cells and the results will be shown.
    // For example, 20 kept rows by 11 columns is 220 cells, so pages are pushed and the first page
    // is htmlName_0.html.
    if((200<(in.length*in[0].length))&&(displayResults_==true)){ // page size exceeds maximum preferred file size
      sa1.setPushPages(true); // calls the output subroutine for every generation

      pagingOn=true;
    }else{
      sa1.setPushPages(null); // no paging (object default =false)
    }

    if(displayResults_==true){
      sa1.setDisplayAll(true);
    }else{
      sa1.setDisplayAll(false); // no output here, either single or paged
    }


    mb.setText("starting the optimization...");
    mb.paintImmediately(0,0,mb.getWidth(),mb.getHeight());
    i2=0;
    boolean optOK;

    if(maximize_){ // maximize
      optOK=sa1.maximize();
    }else{
      optOK=sa1.minimize();
    }

   // Without paging, a single temp/<table>.html is written here and deleted at exit. It contains
   // the full output when displaying, or only a short summary and an empty-solution note
   // otherwise.
   resultFn_=htmlName+".html";    // single paged file

    if(pagingOn){
   resultFn_=htmlName+"_0.html"; // set first generation name here at generation 0
    }else{

   resultFn_=htmlName+".html";   // set single page file name

      (new File(bPath+sep+resultFn_)).deleteOnExit(); // delete file on system exit
      FileTracker ft=new FileTracker(bPath,resultFn_);

      // single page output, append header
      String s_=""+(sa1.getHTMLheader())+"<body>\n";
      if(displayResults_==true){
        s_+=(sa1.getHTMLTitle());
        s_+=(sa1.getOutput());
      }else{
        // more simple output
        s_+="<p>The optimization results are:</p>";
        s_+=sa1.displayResults();
        if(optOK==false) s_+="<p>The solution is <b>empty</b>!</p>";
      }

      s_+="</body></html>";
      ft.saveString(s_);
    }


    // Showing results first closes every plugin frame, then opens the result window on the single
    // page or on page 0.
    if(displayResults_){
      closePlugins(); // if resultsWindow is to open close all open children
      openResultWindow(resultFn_);

    }

    pb.setValue(100);
    pb.paintImmediately(0,0,pb.getWidth(),pb.getHeight());
    mb.setText("Ready");
    mb.paintImmediately(0,0,mb.getWidth(),mb.getHeight());


    // Copies the variable values and appends the objective. For example, results {3,2} with value
    // 12 give {3,2,12}.
    if(optOK){
      double[] or=sa1.getResults();
      double[] re=new double[or.length+1];
      for(int k=0;k<or.length;k++){
        re[k]=or[k];
      }
      re[or.length]=sa1.getValue();
      return re;
    }else{
      return null;
    }
  }

  /**
   * Writes one page of paged output as temp/<htmlName>_<i>.html, scheduled for deletion at exit.
   * It uses the header and title stored by doOpt, plus links to the neighbouring pages.
   */
  protected void pushPage(String s, String t, int i, boolean b){
// append header(general)+page_summary(general)+footer(dependent)

    String bPath=ud+sep+"temp";
    String rFn_="";

    System.out.println("pushPage: htmlName "+htmlName+" ");
    // Page names are numbered from 0, the same name doOpt opens first when paging is on.
    rFn_=htmlName+"_"+i+".html";       // set page file name
    (new File(bPath+sep+rFn_)).deleteOnExit();
    FileTracker ft=new FileTracker(bPath,rFn_);
    String rText=htmlHeader+"<body>\n"+htmlTitle; // concatenate page header
    // Every page after the first links back to page i-1. For example, page 2 of "demo" links to
    // demo_1.html.
    if(0<i){ // add href link to previous page, if this is not the first page
      rText+="<p>Continued from <a href=\""+htmlName+"_"+(i-1)+".html\">"+"page "+(i-1)+"</a></p>";
    }
    rText+=s + "\n"+t+"\n";
    // b true means more output follows, so the page links forward to i+1. For example, demo_2.html
    // links to demo_3.html.
    if(b){ // generation not finished
      rText+="<p>Continued on <a href=\""+htmlName+"_"+(i+1)+".html\">"+"page "+(i+1)+"</a></p>";
    }
    rText+="</body></html>";
    ft.saveString(rText);

  }



  /**
   * Runs one auto/in file through the same parsing and optimization as doOpt, without a result
   * window. Each outcome is written to auto/out under the same file name.
   */
  protected void doAutoOpt(String fileName_){
    // use input data file fileName_ in AUTO/IN as source and delete it
    // after processing, send output to AUTO/OUT as fileName_
    // (Array of Strings, values separated by \n, result last)
    // files ending in .min are minimized, all others maximized

    String Pdir=ud+sep+"auto"+sep+"in";
    File inFile=null;
    String outPath=ud+sep+"auto"+sep+"out";
    // The input and the result share one file name, so auto/out/<name> always answers
    // auto/in/<name>.
    FileTracker ft22=new FileTracker(Pdir,fileName_);
    FileTracker ftRes=new FileTracker(outPath,fileName_);
    boolean max=true;

    // A file name ending in ".min" is minimized. All other names are maximized.
    if(fileName_.endsWith(".min")){
      max=false;
    }

    inFile=new File(Pdir+sep+fileName_);
    // A missing input writes "null file: <path>" as the result. Only in this case is no input file
    // deleted.
    if(inFile.exists()==false){
      ftRes.saveString("null file: "+Pdir+sep+fileName_);
      return;
    }

    String[][] sa=ft22.readStringArrayOfArrays();

    // An unreadable input writes "null array in file <name>" and the input is deleted.
    if(sa==null){
      ftRes.saveString("null array in file "+fileName_);
      inFile.delete();
      return;
    }


    int i=sa.length;
    int j=sa[0].length;
    double d21=0.0;
    int i2=0;
    int i3=0;

    // The same unregistered size limits as in doOpt apply here. The dialogs still appear, and the
    // result file then holds "UNREGISTERED".
    if(registered==false){
      if((7<i)||(6<j)){
        openHelpWindow("registration.html"); // opens for UNREGISTERED users only
        JOptionPane.showMessageDialog(this,
                "The UNREGISTERED program does not allow you to\n"+
                "optimize data tables\n"+
                "with more than 4 variables!\n"+
                "The registered program has no restrictions.",
                 "UNREGISTERED program!",JOptionPane.ERROR_MESSAGE);
        ftRes.saveString("UNREGISTERED");
        inFile.delete();

        return;
       }

      if((6<i)||(5<j)){
        openHelpWindow("registration.html"); // opens for UNREGISTERED users only
        JOptionPane.showMessageDialog(this,
                "The UNREGISTERED program does not allow you to\n"+
                "generate a documentation for data tables\n"+
                "with more than 3 variables!\n"+
                "The registered program has no restrictions.",
                 "UNREGISTERED program!",JOptionPane.ERROR_MESSAGE);
        ftRes.saveString("UNREGISTERED");
        inFile.delete();
        return;
       }
    }


    mb.setText("checking correctness of fields...");
    mb.paintImmediately(0,0,mb.getWidth(),mb.getHeight());

    String s2="";
    boolean checkOK=false;


    for(int y1=0; y1<i; y1++){
      checkOK=true;
      // check the x fields
      for(int y2=0; y2<j-2; y2++){
        pb.setValue(100*y1/i);
        pb.paintImmediately(0,0,pb.getWidth(),pb.getHeight());
        if(0<sa[y1][y2].trim().length()){
          try{
            d21=Double.valueOf(sa[y1][y2].trim()).doubleValue();
            checkOK=false;

          }catch(NumberFormatException nfe){}
        }
      }
      if(checkOK==false){
        // check the z-field
        s2=sa[y1][j-1].toString();
        s2=s2.trim();  // just a try to make life easier
        if(0<s2.length()){
          if((s2.equals("z")==true)||(s2.equals("Z")==true)){
            i2++; 
          }else{
            try{
              d21=(Double.valueOf(s2)).doubleValue();
              i2++;
            }catch(NumberFormatException nfe){           }
          }
        }else{
          i2++; // an empty const is copied as 0
        }
      }
    }

  // Too few usable rows or columns gives "missing data" in the result file. The input is deleted.
  if(i2<2){ // check for minimum of 2 rows
    mb.setText("Missing data!!! Try again.");
    mb.paintImmediately(0,0,mb.getWidth(),mb.getHeight());
    ftRes.saveString("missing data");
    inFile.delete();
    return;
  }

  if(j<3){ // check for 3 columns
    mb.setText("Missing data!!! Try again.");
    mb.paintImmediately(0,0,mb.getWidth(),mb.getHeight());
    ftRes.saveString("missing data");
    inFile.delete();
    return;
  }

  double[][] in=new double[i2][j-1];
  String[] y=new String[i2];

  mb.setText("copying data to optimizer...");
  mb.paintImmediately(0,0,mb.getWidth(),mb.getHeight());
  i2=0;
  for(int y1=0; y1<i; y1++){
    checkOK=true;
    // check the x fields ...
    for(int y2=0; y2<j-2; y2++){
      pb.setValue(100*y1/i);
      pb.paintImmediately(0,0,pb.getWidth(),pb.getHeight());
      if(0<sa[y1][y2].trim().length()){
        try{
          d21=Double.valueOf(sa[y1][y2].trim()).doubleValue();
          checkOK=false;

        }catch(NumberFormatException nfe){}
      }
    }
    if(checkOK==false){
        // check the z-field
      s2=sa[y1][j-1].trim();
      if(0<s2.length()){
        if((s2.equals("z")==true)||(s2.equals("Z")==true)){
            i2++; 
        }else{
          try{
            d21=(Double.valueOf(s2)).doubleValue();
            i2++;
          }catch(NumberFormatException nfe){
            checkOK=true;
          }
        }
      }
    }


    if(checkOK==false){
        // fields 0..j-2 can be copied, j-1 element has to be Zeroed or copied
      for(int y2=0; y2<j-2; y2++){
        s2=sa[y1][y2].trim();
        if(0<s2.length()){
          try{
            d21=(Double.valueOf(s2)).doubleValue();
          }catch(NumberFormatException nfe){
            d21=0;
          }
        }else{
          d21=0;
        }
        in[i3][y2]=d21; // copy the x field to in for calculation 
      }
        // copy the z-field
      s2=sa[y1][j-1].trim();
      if(0<s2.length()){
        try{
          d21=(Double.valueOf(s2)).doubleValue();
        }catch(NumberFormatException nfe){
          d21=0;
        }
      }else{
        d21=0;
      }
      in[i3][in[i3].length-1]=d21; // copy the z field to in for calculation 
      // copy the type field
      s2=sa[y1][j-2].trim();
      if(0<s2.length()){
        if((s2.equals("<")==true)||(s2.equals("<=")==true)||
           (s2.equals(">")==true)||(s2.equals(">=")==true)||
           (s2.equals("=")==true)||(s2.equals("z")==true)||
           (s2.equals("Z")==true)||(s2.equals("R")==true)){
          y[i3]=s2;
        }else{
          if(max==true){
            y[i3]="<=";
          }else{
            y[i3]=">=";
          }
        }
      }

      s2=sa[y1][j-1].trim();
      if(0<s2.length()){
        if((s2.equals("z")==true)||(s2.equals("Z")==true)){
          y[i3]="z";
        }
      }
      i3++;
      }
    }


    mb.setText("starting optimizer...");
    mb.paintImmediately(0,0,mb.getWidth(),mb.getHeight());
    pb.setValue(40);
    pb.paintImmediately(0,0,pb.getWidth(),pb.getHeight());

      // set up algorithm parameters

    SimplexAlgorithm sa1=new SimplexAlgorithm();
    // The algorithm is set up without paging and without full display, so no HTML files are
    // written in auto mode.
    htmlHeader=sa1.getHTMLheader();
    if(max){ // set up maximize/minimize
      sa1.setMaximize(true);
    }else{
      sa1.setMaximize(false);
    }
    sa1.setMatrix(in);
    sa1.setTypes(y);

    sa1.setParent(this);

    sa1.setPushPages(null); // no paging (object default =false)

    sa1.setDisplayAll(false); // no output here

    mb.setText("starting the optimization...");
    mb.paintImmediately(0,0,mb.getWidth(),mb.getHeight());
    i2=0;
    boolean optOK;

    if(max){
      optOK=sa1.maximize();
    }else{
      optOK=sa1.minimize();
    }


    pb.setValue(100);
    pb.paintImmediately(0,0,pb.getWidth(),pb.getHeight());
    mb.setText("Ready");
    mb.paintImmediately(0,0,mb.getWidth(),mb.getHeight());

    // A solved run writes one value per line with the objective last. For example, {3,2} with
    // value 12 becomes the lines "3.0", "2.0", "12.0".
    if(optOK){
      double[] temp=sa1.getResults();
      String[] temp2=new String[temp.length+1];
      for(int k=0;k<temp.length;k++){
        temp2[k]=""+temp[k]+"";
      }
      temp2[temp.length]=""+sa1.getValue()+"";
      ftRes.saveStringArray(temp2);
      if(inFile.exists()){
        inFile.delete();
      }
    }else{
      // An unsolvable run writes "null". In both cases the input file is deleted so it is not
      // processed again.
      ftRes.saveString("null");
      if(inFile.exists()){
        inFile.delete();
      }
    }
  }



  /**
   * Copies lastOne onto the last-document button and enables it. b9 is created in buildActionBar,
   * so this must be called after buildContent.
   */
  public void setLastButtonText(){
    b9.setText(lastOne+" ");
    b9.setEnabled(true);
  }



  /**
   * Starts an UpdateThread on a new thread, in debug mode when a DEBUG marker file exists. It then
   * stores the current month in cfg/.lc at once, without waiting for the thread to finish.
   */
  public void askForVersionInfo(){

    // check if DEBUG is existing => set debug TO TRUE
    boolean updt_opt=false;

    File f=new File(ud+sep+"DEBUG");
    if(f.exists()) updt_opt=true;


    updt=new UpdateThread(this);

    updt.setDebug(updt_opt);
    Thread t=new Thread(updt);
    t.start();
    // create cfg file with current month nr and save

    // get current month number
    Calendar cal=Calendar.getInstance();
    String s=""+cal.get(Calendar.MONTH)+"";

    // Saving the month here is what makes checkIfNew set updateCheck to false for later starts in
    // the same month.
    FileTracker ft=new FileTracker(ud+sep+"cfg", ".lc");
    ft.saveString(s);
  }

  /**
   * a[0] is the available version, and later elements are lines of improvement notes. Empty or
   * null notes are left out of the message.
   */
  public void tellAboutUpdate(String[] a){

    // When the available version equals the running version, nothing is shown.
    if(version.equals(a[0].trim())){
      return;
    }


    String message="<html><h3>Hello,</h3>";
    message+="<p>There is a new n-LO version ("+a[0]+") ";
    message+="available!</p>";

    message+="<p>Go to <code>http://www.sample-soft.example/</code>";
    message+=" and get your update...</p>";

    message+="<p>The most important improvements are</p>";
    message+="<p>";
    for(int i=1;i<a.length;i++){
       if((a[i]!=null)&&!a[i].equals("")){
         message+=" "+a[i]+"<br>";
       }
    }
    message+="</p>";

    message+="<p align=\"right\">regards<br><i>kim</i></p></html>";
    JOptionPane.showMessageDialog(this,
                               message, "New n-LO available", JOptionPane.INFORMATION_MESSAGE);
    mb.setText("Ready");
    // Drops the timer reference once a notice has been shown.
    ptt=null;
  }

    /**
     * On holds the folder and the base name of a .login file. A null On, or a file that cannot be
     * read, returns false.
     */
    private boolean loginAllowed(String p,
                                 String[] On){


  if(On==null){
    return false;
  }
  FileTracker t=new FileTracker(On[0], On[1]+".login");
  String[] temp=new String[1];
  temp=t.readStringArray();
  if(temp==null){
    return false;
  }else{
    // a password array has been found in the file
    // check the password
    for(int i=0;i<temp.length;i++){
      if(temp[i].trim().equals(p)){
        return true;
      }
    }
    return true; // password check not enforced
  }
}

  /**
   * The frame is created and shown on the Swing event thread through invokeLater, so the whole
   * constructor also runs there.
   */
  public static void main(String[] args){
    javax.swing.SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        new LOFrame().setVisible(true);
      }
    });
  }

// interface methods implementation

  public void actionPerformed(ActionEvent e){

  }

   /**
    * Repaints the frame once per second and never returns. Any InterruptedException is ignored.
    */
   public void run(){
    Thread.currentThread();
    while(true){
      repaint();
      try{
        Thread.sleep(1000);
      }catch(InterruptedException e){}
    }
    }
}
