/*
 * Provides an internal window that edits one linear-optimization data table and passes it to a
 * simplex solver. The table's last two columns hold a relation symbol ("type") and a right-hand
 * constant, and every column before them is a variable coefficient. readData fills a
 * UniversalDataModel from four per-table files: data rows, captions with widths, a description,
 * and two option flags. saveData writes the same four files back on a background thread. Menus and
 * toolbar buttons lead either through actionPerformed command strings or through anonymous
 * listeners to row and column edits, clipboard import and export, and doOptimization, which builds
 * a numeric matrix, runs SimplexAlgorithm and writes HTML result pages. Every column edit must
 * keep capsS and tabs in step with the model's column count, because saveData writes exactly tabs
 * captions and widths.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class LODocumentFrame
 extends JInternalFrame
 implements    InternalFrameListener,
               TableModelListener,
               ActionListener,
	       ItemListener,
               MouseListener,
               Runnable
  {

//-------------------------------------------------------------------
  //  CLASS VARIABLES
  //-------------------------------------------------------------------

  static int          openFrameCount = 0;
  /**
   * Pixel step used to cascade new frames: frame n is placed at offset*(n-1) on both axes, so the
   * third frame opens at (60,60).
   */
  static final int    offset = 30;


  //-------------------------------------------------------------------
  //  INSTANCE VARIABLES
  //-------------------------------------------------------------------

  JTable table;

  JScrollPane scrollpane;

  /**
   * Built once by buildTablePanel and then replaced by readData with one sized to the loaded
   * column count; all edits, saves and the optimizer read cells through it as strings.
   */
  UniversalDataModel dataModel;
  
  /**
   * Ignored by every method here; row counts are always taken from dataModel.getRowCount().
   */
  private int rows=0;
  private Vector dataV=null;
  /**
   * Data rows of the table, one tab-separated line per non-empty row, stored as <aName>.ndb in the
   * project directory.
   */
  private FileTracker ftr1 = null;
  /**
   * Two-line column file <aName>.cnt: captions joined by tabs, then column widths joined by tabs.
   */
  private FileTracker ftrc1= null;
  /**
   * Free-text description of the table (.dsc), shown in and saved from textArea.
   */
  private FileTracker ftrd1= null;
  /**
   * Two-entry flag file (.cat): entry 0 is "true" when maximizing, entry 1 is "true" when
   * documentation is to be generated.
   */
  private FileTracker ftrCat=null;
  /**
   * Name of the HTML export file relative to fileDir, set by openSaveDialog; while empty, results
   * are only written to the temp directory.
   */
  private String fileName = "";
  /**
   * Directory chosen in openSaveDialog for exported result pages; export is skipped while either
   * this or fileName is empty.
   */
  private String fileDir = "";
  private String Dpath="";
  private String sep = "";
  private String ud = "";
  private JTextField[][] tableRow;
  private int startRow=0;
  private String[][] dataA=null;
  protected String aName = "";
  protected String pName = "";
  private JTextField tf1; // display filename
  private JTextField tf2; // display row Counter
  private JTextField tf3; // display column Counter
  private JComboBox cbCnt=null;
  private JComboBox cbExpPe=null;
  private JComboBox cbExpEp=null;
  /**
   * Option flags read from and written to the .cat file; saveData reuses this field only as a
   * scratch array.
   */
  private String[] catS=null;
  /**
   * Items of the content-type combo box in the options panel.
   */
  private  String[] daType = {"Nothing","Numerical",
                     "Text","Date"};
  private  String[] cbExpType = {"1","2","3","4","5"};
  private ButtonGroup bgFt; 
  private JRadioButton rbFta;
  private JRadioButton rbFtl;
  private JRadioButton rbFtp;
  private JRadioButton rbFtep;
  private JRadioButton rbFtpe;
  private JTextField tfCap;
  private JTextField tfRow;
  /**
   * Two-step state for deleting a column: "dC" means the next delete command removes the selected
   * column, and any other value means the next delete command only enters column-selection mode.
   */
  private String actionMode = "dummy"; 
  /**
   * Holds the description text; readData fills it and saveData writes its contents back, even
   * though its panel is never placed in the frame.
   */
  private JTextArea textArea=null;
  private JList argL=null;
  private String[] argS=null;
  private String delta="\u0394";
  private String sigma="\u03C3";
  private String eFileName = "";
  private String infoS;
  private String[] typeS;
  /**
   * Column captions in model order, parallel to the table's columns; saveData writes exactly tabs
   * of them, so every column edit rebuilds this array.
   */
  private String[] capsS;
  /**
   * Column widths as text, parsed from the .cnt file and used only while readData sets preferred
   * widths.
   */
  private String[] widthS;
  /**
   * Current number of table columns; at least three once loaded, since the last two are always
   * type and const.
   */
  private int tabs;
  private boolean sortDirection=true;
  private JMenuBar menuBar=null;
  JButton addButton;
  JButton cngButton;
  JCheckBox genDocBox;
  JCheckBox genHTMLBox;
  JButton aRowB;
  JButton aColB;
  JButton dColB;
  JButton cColB;
  JButton uDoB;
  JRadioButton rbMin,rbMax;
  /**
   * Main application window; supplies the status label mb, the progress bar pb, the registration
   * flag, user.dir paths, and the help, about and result windows.
   */
  protected LOFrame af;
  protected SimplexAlgorithm SAlg=null;
  /**
   * Cached by doOptimization so that pushPage can frame every result page with the same HTML head
   * and title.
   */
  protected String htmlHeader="";
  protected String htmlTitle="";

  //-------------------------------------------------------------------
  //  CONSTRUCTOR
  //-------------------------------------------------------------------
  public LODocumentFrame(LOFrame laf)
   {  super("", false, true, false, true);
   this.af=laf;

   // Incremented before the title is set, so the first open frame is titled " 1";
   // internalFrameClosing decrements it again.
   openFrameCount++;
    setTitle(" " + openFrameCount);
    sep = System.getProperty("file.separator");
    ud = System.getProperty("user.dir");
    // This local variable hides the fileName field; it only locates the frame icon under
    // user.dir/Icons.
    String fileName = ud + sep+"Icons" + sep +"Open.gif";
    setFrameIcon(new ImageIcon(fileName));

     JPanel contentPanel = new JPanel();

     contentPanel.setBorder(new EmptyBorder(1, 1, 1, 1));
     GridBagLayout gridbag = new GridBagLayout();
     GridBagConstraints c = new GridBagConstraints();
     c.fill = GridBagConstraints.HORIZONTAL;
     contentPanel.setLayout(gridbag);

    // The GridBag rows are menu bar (0), toolbar (1) and table panel (2); the constraints for rows
    // 3 and 4 are set but their panels are not added.
    JMenuBar mb=buildMenus();
    mb.setOpaque(false);
    c.gridx = 0;
    c.gridy = 0;
    gridbag.setConstraints(mb, c);
    contentPanel.add(mb);

    JToolBar jtb = buildActionBar();
    jtb.setOpaque(false);
    c.gridx = 0;
    c.gridy = 1;
    gridbag.setConstraints(jtb, c);
    contentPanel.add(jtb);

    JPanel matrixPanel = buildTablePanel();
    c.gridx = 0;
    c.gridy = 2;
    gridbag.setConstraints(matrixPanel, c);
    contentPanel.add(matrixPanel);

    // the options and button panels are built but not shown
    JPanel options=buildOptionsPanel();
    c.gridx = 0;
    c.gridy = 3;
    gridbag.setConstraints(options, c);

    JPanel buttonPanel = buildButtonPanel();
    c.gridx = 0;
    c.gridy = 4;
    gridbag.setConstraints(buttonPanel, c);

    getContentPane().add(contentPanel);
    // The packed size becomes the minimum size, so the frame cannot be made smaller than its
    // layout needs.
    pack();

    // Cascades each new frame by the open-frame count; the first frame sits at (0,0).
    setLocation(offset * (openFrameCount-1), 
                offset * (openFrameCount-1));
    setMinimumSize(new Dimension(getSize().width,
                                 getSize().height));

    matrixPanel.requestFocus();

    // close the window when the close box is clicked
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
   // Lets internalFrameClosing keep openFrameCount in step as frames close.
   addInternalFrameListener(this);
   dataModel.addTableModelListener(this);
  }

  /**
   * Stores the bar in menuBar and returns it; the constructor places it inside the content panel
   * instead of installing it as the frame's own menu bar.
   */
  protected JMenuBar buildMenus() {
    menuBar = new JMenuBar();
    menuBar.setOpaque(true);

    JMenu fileMenu = buildFileMenu();
    JMenu editMenu = buildEditMenu();
    JMenu workMenu = buildWorkMenu();
    JMenu helpMenu = buildHelpMenu();

    menuBar.add(fileMenu);
    menuBar.add(editMenu);
    menuBar.add(workMenu);
            // glue for separating the left menus from the right menu (Help)
    menuBar.add(Box.createHorizontalGlue());
    menuBar.add(helpMenu);
    return menuBar;
  }

  /**
   * Row-add, column-add and column-delete items go through actionPerformed by command string,
   * while row deletion and close-and-save call their methods directly.
   */
  protected JMenu buildFileMenu() {
    JMenu menu = new JMenu("File");

    JMenuItem fm1 = new JMenuItem("New data row");
    JMenuItem fm2 = new JMenuItem("Delete a row");
    JMenuItem fm3 = new JMenuItem("New data column");
    JMenuItem fm4 = new JMenuItem("Delete a column");
    JMenuItem fm5 = new JMenuItem("Close and save");

    menu.setMnemonic('f');
    fm1.setMnemonic('n');
    fm2.setMnemonic('d');
    fm5.setMnemonic('q');

    menu.setToolTipText("Click to modify rows or columns or close the program");
    fm1.setToolTipText("Click to add a new data row");
    fm2.setToolTipText("Click to delete an existing row");
    fm3.setToolTipText("Click to add a new data column");
    fm4.setToolTipText("Click to delete an existing column");
    fm5.setToolTipText("Click to close this window and save your work");


    // "addRow" is the same command the toolbar and the options panel use, so all of them run the
    // same branch in actionPerformed.
    fm1.addActionListener(this);
    fm1.setActionCommand("addRow");
    fm2.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        deleteRow();
      }
    });
    fm3.addActionListener(this);
    fm3.setActionCommand("addCol");
    fm4.addActionListener(this);
    fm4.setActionCommand("delCol");
    fm5.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        closeDocument();
      }
    });

    menu.add(fm1);
    menu.add(fm2);
    menu.addSeparator();
    menu.add(fm3);
    menu.add(fm4);
    menu.addSeparator();
    menu.add(fm5);

    return menu;
  }

  /**
   * Clipboard menu; copy and cut share exportClipboard and differ only in whether the source cell
   * is blanked afterwards.
   */
  protected JMenu buildEditMenu() {
    JMenu menu = new JMenu("Edit");

    JMenuItem fm1 = new JMenuItem("paste (replace or append)");
    JMenuItem fm2 = new JMenuItem("copy");
    JMenuItem fm3 = new JMenuItem("cut");

    menu.setMnemonic('e');
    fm1.setMnemonic('p');
    fm2.setMnemonic('c');
    fm3.setMnemonic('t');

    menu.setToolTipText("<html><p>Click to import/export data</p></html>");
    fm1.setToolTipText("<html><p>Click to import data from the clipboard</html></p>");
    fm2.setToolTipText("<html><p>Click to <b>copy</b> marked data to the clipboard</html></p>");
    fm3.setToolTipText("<html><p>Click to <b>cut</b> marked data and place it in the clipboard</html></p>");

    fm1.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        importClipboard();
      }
    });
    fm2.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        exportClipboard(false);
      }
    });
    fm3.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        exportClipboard(true);
      }
    });

    menu.add(fm1);
    menu.add(fm2);
    menu.add(fm3);

    return menu;
  }

  /**
   * Holds a single item that runs doOptimization, the same action as the toolbar's Optimize
   * button.
   */
  protected JMenu buildWorkMenu() {
    JMenu menu = new JMenu("Work");

    JMenuItem wm1 = new JMenuItem("Optimize");

    menu.setMnemonic('w');
    wm1.setMnemonic('o');

    menu.setToolTipText("<html><p>Click to access the working tools</p></html>");
    wm1.setToolTipText("<html><p>Click to start the optimization</p></html>");

    wm1.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        doOptimization();
      }
    });
    
    menu.add(wm1);

    return menu;
  }

  /**
   * Help menu items delegate to the main window: the about box, and the help page for this input
   * window.
   */
  protected JMenu buildHelpMenu() {
    JMenu menu = new JMenu("Help");

    JMenuItem fm1 = new JMenuItem("About n-LO...");
    JMenuItem fm3 = new JMenuItem("Open Help Window");

    fm1.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        af.showAboutBox();
      }
    });
    fm3.addActionListener(new ActionListener(){
      public void  actionPerformed(ActionEvent e){
        af.openHelpWindow("inputWindow.html");
      }
    });

    menu.add(fm1);
    menu.add(fm3);

    menu.setMnemonic('e');
    fm1.setMnemonic('a');
    fm3.setMnemonic('h');

    menu.setToolTipText("Click to get help");
    fm1.setToolTipText("Click to see the product info");
    fm3.setToolTipText("Click to get help");

    return menu;
  }

  /**
   * Builds the non-floating toolbar; icons are loaded from user.dir/Icons. The order of the
   * jtb.add calls near the end, not the order of creation, decides what appears.
   */
  private JToolBar buildActionBar(){
  	final JToolBar jtb = new JToolBar();
  	jtb.setFloatable(false);
    
    ImageIcon icon = new ImageIcon(ud + sep+"Icons" + sep +"AddRow.gif");
 	JButton b = new JButton(icon);
 	b.setToolTipText("<html><p>Create a <b>new</b> data row</p></html>");
 	// Shares the "addRow" command with the File menu so both reach the same branch of
 	// actionPerformed.
 	b.addActionListener(this);
 	b.setActionCommand("addRow");


    ImageIcon delRowIcon = new ImageIcon(ud+sep+"Icons"+sep+"DelRow.gif");
    JButton dR = new JButton(delRowIcon);
    dR.setToolTipText("<html><p><b>Delete</b> a <b>selected</b> row</p></html>");
    dR.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
            deleteRow();
        }
    });

 	icon = new ImageIcon(ud + sep+"Icons" + sep +"AddCol.gif");
 	JButton aC = new JButton(icon);
 	aC.setToolTipText("<html><p>Create a <b>new</b> data column</p></html>");
 	aC.addActionListener(this);
 	aC.setActionCommand("addCol");

  	ImageIcon delColIcon = new ImageIcon(ud+sep+"Icons"+sep+"DelCol.gif");
  	JButton dC = new JButton(delColIcon);
  	dC.setToolTipText("<html><p><b>Delete</b> a data column</p></html>");
  	// Both clicks of the two-step column delete arrive through this "delCol" command; see
  	// actionMode.
  	dC.addActionListener(this);
  	dC.setActionCommand("delCol");

 	icon = new ImageIcon(ud + sep+"Icons" + sep +"Save.gif");
 	JButton saveB = new JButton("Save ",icon);
  	saveB.setToolTipText("<html><p><b>Close</b> this table<br>(your changes will be saved)</p></html>");
 	// Saving closes the document: closeDocument saves and then asks the main window to remove this
 	// frame.
 	saveB.addActionListener(new ActionListener(){
 		public void actionPerformed(ActionEvent ae){
 			closeDocument();
 		}
 	});

    ImageIcon importIcon = new ImageIcon(ud+sep+"Icons"+sep+"Import.gif");
    JButton impD = new JButton(importIcon);
    impD.setToolTipText("<html><p>Import data via the <b>clipboard.</b></p>"+
                        "<p>You <b>must</b> previously have copied " +
                        "a data table to the clipboard!</p></html>");
    impD.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent ae){
              importClipboard();
          }
    });

    ImageIcon mSel = new ImageIcon(ud+sep+"Icons"+sep+"MultiSelect.gif");
    JButton mSelB = new JButton(mSel);
    mSelB.setToolTipText("<html><p>Enable selection of <b>multiple fields</b>."+
                         "</p>"+
                         "<p>Check this before copying data to the clipboard.</p>"+
                         "</html>");
    mSelB.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ae){
        setMultiSelect();
      }
    });
    mSelB.setEnabled(false);

    ImageIcon clipIcon = new ImageIcon(ud +sep+"Icons"+sep+"Clip.gif");
    JButton clipB = new JButton(clipIcon);
    clipB.setToolTipText("<html><p>Export data to <b>clipboard</b></p></html>");
    clipB.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent ae){
           exportClipboard(false);
       }
    });

    ImageIcon cutIcon = new ImageIcon(ud +sep+"Icons"+sep+"Cut.gif");
    JButton cutB = new JButton(cutIcon);
    cutB.setToolTipText("<html><p>Cut data to <b>clipboard</b></p></html>");
    cutB.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ae){
          exportClipboard(true);
      }
    });

    ImageIcon calcIcon = new ImageIcon(ud+sep+"Icons"+sep+"Calc.gif");
    JButton calcB = new JButton(calcIcon);
    calcB.setToolTipText("<html><p>Re<b>calculate</b> the value fields</p></html>");
    calcB.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent ae){
           recalcFields();
       }
    });

    ImageIcon restrictIcon = new ImageIcon(ud+sep+"Icons"+sep+"Restrict.gif");
    JButton restrictB = new JButton(restrictIcon);
    restrictB.setToolTipText("<html><p>Restrict the view<b>...</b></p><p>and <b>print out</b> Your data</p></html>");
    restrictB.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent ae){
           restrictData();   // view data set
       }
    });



    ImageIcon helpIcon = new ImageIcon(ud +sep+"Icons"+sep+"Help.gif");
    JButton helpB= new JButton("Help ",helpIcon);
    helpB.setToolTipText("<html><p>Click to get <b>HELP</b></p></html>");
    helpB.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent ae){
           af.openHelpWindow("inputWindow.html");
       }
    });


    ImageIcon optIcon= new ImageIcon(ud+sep+"Icons"+sep+"opt.gif");
    JButton optB = new JButton("Optimize ",optIcon);
    optB.setToolTipText("<html><p>Start <b>optimization</b></p></html>");
    optB.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent ae){
           doOptimization();
       }
    });
    
    
    // Checked by default; readData clears it when the saved flag is "false", and doOptimization or
    // column additions may clear it too.
    genDocBox = new JCheckBox("generate documentation",true);
    genDocBox.setToolTipText("<html><p>Check this, if You want a <br>"+
    		                  "<b>completely displayed calculation.</b></p>"+
    		                  "<p>Otherwise only the results will be displayed.</p></html>");
    
    
    // Checking this sends the "genHTML" command, which opens openSaveDialog to choose where result
    // pages are exported.
    genHTMLBox = new JCheckBox("save results",false);
    genHTMLBox.setToolTipText("<html><p>Check this, if You want the results <br>"+
			                  "<b>saved as *.html</b>-file.</p></html>");
    genHTMLBox.setActionCommand("genHTML");
    genHTMLBox.addActionListener(this);


    JPanel minmaxPanel = new JPanel();
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    minmaxPanel.setLayout(gridbag);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.ipadx = 10;
    
    // Maximize and minimize are exclusive through this group; the choice is saved as catS[0] and
    // decides the solver mode and the default relation symbol.
    ButtonGroup minmax = new ButtonGroup();
    rbMin=new JRadioButton("minimize");
    rbMin.addActionListener(this);
    rbMin.setToolTipText("<html><p>Check this for<br><b>minimum</b> optimization.</p></html>");
    minmax.add(rbMin);
    c.gridx = 0;
    c.gridy = 1;
    gridbag.setConstraints(rbMin, c);
    minmaxPanel.add(rbMin);

    // Maximize starts selected and is placed at gridy 0, above minimize.
    rbMax=new JRadioButton("maximize",true);
    rbMax.addActionListener(this);
    rbMax.setToolTipText("<html><p>Check this for<br><b>maximum</b> optimization.</p></html>");
    minmax.add(rbMax);
    c.gridx = 0;
    c.gridy = 0;
    gridbag.setConstraints(rbMax,c);
    minmaxPanel.add(rbMax);
        
 	// Toolbar order: save, row tools, column tools, clipboard tools, options, Optimize, then glue
 	// that pushes Help to the right edge.
 	jtb.add(saveB);
   	jtb.add(new JToolBar.Separator(new Dimension(10,10)));
  	jtb.add(b);
  	jtb.add(dR);
 	jtb.add(new JToolBar.Separator(new Dimension(10,10)));
  	jtb.add(aC);
  	jtb.add(dC);
 	jtb.add(new JToolBar.Separator(new Dimension(10,10)));
 	jtb.add(impD);
 	jtb.add(clipB);
 	jtb.add(cutB);
 	jtb.add(new JToolBar.Separator(new Dimension(10,10)));
    jtb.add(new JToolBar.Separator(new Dimension(10,10)));
    jtb.add(new JLabel("Options: "));
    jtb.add(genDocBox);
    jtb.add(genHTMLBox);
    jtb.add(minmaxPanel);
    jtb.add(new JToolBar.Separator(new Dimension(10,10)));
    jtb.add(optB);
    jtb.add(Box.createHorizontalGlue());
    jtb.add(new JToolBar.Separator(new Dimension(10,10)));
   	jtb.add(helpB);

  	return jtb;
  }

  /**
   * Creates the table on a placeholder model; readData later swaps in the real model and column
   * setup.
   */
  private JPanel buildTablePanel() {
    JPanel matrixPanel = new JPanel();
    matrixPanel.setLayout(new BorderLayout(10, 10));

    matrixPanel.setBorder(
     BorderFactory.createTitledBorder(
        BorderFactory.createRaisedBevelBorder(),
           "The LO data matrix:"));
    matrixPanel.setToolTipText("You can edit the data in this table directly here.");

    dataModel = new UniversalDataModel();
    table = new JTable(dataModel);

    // Only single-cell selection is allowed at first; the column-delete mode switches temporarily
    // to whole-column selection.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setCellSelectionEnabled(true);   // activ Mode: you can select a cell or a column
    table.setRowSelectionAllowed(false);
    table.setColumnSelectionAllowed(false);
    table.setRowHeight(22);
    // Auto-resize is off so the widths stored in the .cnt file are kept, which is why the
    // horizontal scroll bar is always shown.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setAutoscrolls(true);
    JTableHeader header = table.getTableHeader();
    header.setReorderingAllowed(false);
    // Clicks on the header reach mouseClicked, which opens the caption editor for the clicked
    // column.
    header.addMouseListener(this);

    scrollpane = new JScrollPane(table);
    scrollpane.setMinimumSize(new Dimension(700,350));
    scrollpane.setPreferredSize(new Dimension(700,350));
    scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

    matrixPanel.add(scrollpane);

    return matrixPanel;
  }

  /**
   * Builds the table-editing panel; its buttons send the same commands as the toolbar, and its
   * textArea is the store for the description text.
   */
  private JPanel buildOptionsPanel() {
   JPanel options = new JPanel();
   options.setBorder(
     BorderFactory.createTitledBorder(
        BorderFactory.createRaisedBevelBorder(),
           "Modify the table:"));
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    options.setLayout(gridbag);

   c.fill = GridBagConstraints.HORIZONTAL;
   c.ipadx = 10;

   JLabel addRowLabel = new JLabel("add a row:");
   c.gridx = 0;
   c.gridy = 0;
   gridbag.setConstraints(addRowLabel, c);
   options.add(addRowLabel);

   aRowB = new JButton("add row");
   aRowB.addActionListener(this);
   aRowB.setActionCommand("addRow");
   aRowB.setMnemonic('r');
   aRowB.setFocusPainted(true);
   aRowB.setBorder(BorderFactory.createRaisedBevelBorder());
   aRowB.setToolTipText("Click to add a row");

   c.gridx = 0;
   c.gridy = 1;
   gridbag.setConstraints(aRowB, c);
   options.add(aRowB);

   JLabel labDT = new JLabel("number of rows:");
   c.gridx = 0;
   c.gridy = 2;
   gridbag.setConstraints(labDT, c);
   options.add(labDT);

   JLabel sep1 = new JLabel("   ");
   c.gridx = 1;
   c.gridy = 0;
   gridbag.setConstraints(sep1, c);
   options.add(sep1);

   JLabel aColLabel = new JLabel("add a column:");
   c.gridx = 2;
   c.gridy = 0;
   gridbag.setConstraints(aColLabel, c);
   options.add(aColLabel);

   aColB = new JButton("add column");
   aColB.addActionListener(this);
   aColB.setActionCommand("addCol");
   aColB.setMnemonic('c');
   aColB.setFocusPainted(true);
   aColB.setBorder(BorderFactory.createRaisedBevelBorder());
   aColB.setToolTipText("Click to add a column");

   c.gridx = 2;
   c.gridy = 1;
   gridbag.setConstraints(aColB, c);
   options.add(aColB);

   JLabel colCapLabel = new JLabel("column caption:");
   c.gridx = 2;
   c.gridy = 2;
   gridbag.setConstraints(colCapLabel,c);
   options.add(colCapLabel);

   tfCap = new JTextField(10);
   tfCap.setEditable(true);
   // The caption field and the content-type combo start disabled, and nothing in this class
   // enables them.
   tfCap.setEnabled(false);
   c.gridx = 2;
   c.gridy = 3;
   gridbag.setConstraints(tfCap,c);
   options.add(tfCap);

   JLabel colTypeLabel = new JLabel("column content type:");
   c.gridx = 2;
   c.gridy = 4;
   gridbag.setConstraints(colTypeLabel,c);
   options.add(colTypeLabel);

   cbCnt = new JComboBox(daType);
   cbCnt.setEditable(false);
   cbCnt.setEnabled(false);
   cbCnt.addItemListener(this);
   cbCnt.setSelectedItem("Nothing");
   c.gridx = 2;
   c.gridy = 5;
   gridbag.setConstraints(cbCnt, c);
   options.add(cbCnt);

   JLabel sep2 = new JLabel("   ");
   c.gridx = 3;
   c.gridy = 0;
   gridbag.setConstraints(sep2, c);
   options.add(sep2);


   ////////////////////////////////
   // change column
   ////////////////////////////////


   JLabel cExpLabel = new JLabel("change a column:");
   c.gridx = 4;
   c.gridy = 0;
   gridbag.setConstraints(cExpLabel, c);
   options.add(cExpLabel);

   cColB = new JButton("change column");
   cColB.addActionListener(this);
   cColB.setActionCommand("chCol");
   cColB.setMnemonic('n');
   cColB.setFocusPainted(true);
   cColB.setBorder(BorderFactory.createRaisedBevelBorder());
   cColB.setToolTipText("Click to change a column");

   c.gridx = 4;
   c.gridy = 1;
   gridbag.setConstraints(cColB,c);
   options.add(cColB);

   JLabel fileInfoLabel = new JLabel("file info:");
   c.gridx = 4;
   c.gridy = 2;
   gridbag.setConstraints(fileInfoLabel,c);
   options.add(fileInfoLabel);

   textArea = new JTextArea(4,20);
   textArea.setLineWrap(true);
   textArea.setWrapStyleWord(true);
   textArea.setToolTipText("You might edit the (project) file info right here");
   JScrollPane textAreaPane = new JScrollPane(textArea);
   c.gridx = 4;
   c.gridy = 3;
   // The description area spans three rows and three columns; the span is reset to 1 afterwards so
   // later components each take one cell.
   c.gridheight = 3;
   c.gridwidth = 3;
   gridbag.setConstraints(textAreaPane,c);
   options.add(textAreaPane);
   c.gridheight = 1;
   c.gridwidth = 1;


   ////////////////////////////////
   // delete a column
   ////////////////////////////////

   JLabel sep4 = new JLabel("   ");
   c.gridx = 5;
   c.gridy = 0;
   gridbag.setConstraints(sep4, c);
   options.add(sep4);

   JLabel dColLabel = new JLabel("delete a column:");
   c.gridx = 6;
   c.gridy = 0;
   gridbag.setConstraints(dColLabel, c);
   options.add(dColLabel);

   dColB = new JButton("delete column");
   dColB.addActionListener(this);
   dColB.setActionCommand("delCol");
   dColB.setMnemonic('d');
   dColB.setFocusPainted(true);
   dColB.setBorder(BorderFactory.createRaisedBevelBorder());
   dColB.setToolTipText("Click to delete a column");

   c.gridx = 6;
   c.gridy = 1;
   gridbag.setConstraints(dColB,c);
   options.add(dColB);

   JLabel sep5 = new JLabel("   ");
   c.gridx = 7;
   c.gridy = 0;
   gridbag.setConstraints(sep5, c);
   options.add(sep5);

   JLabel undoLabel = new JLabel("undo last click:");
   c.gridx = 8;
   c.gridy = 0;
   gridbag.setConstraints(undoLabel, c);
   options.add(undoLabel);

   uDoB = new JButton("undo click");
   uDoB.addActionListener(this);
   uDoB.setActionCommand("undo");
   uDoB.setMnemonic('u');
   uDoB.setFocusPainted(true);
   uDoB.setBorder(BorderFactory.createRaisedBevelBorder());
   uDoB.setToolTipText("Click to undo the last button click");

   c.gridx = 8;
   c.gridy = 1;
   gridbag.setConstraints(uDoB,c);
   options.add(uDoB);

   return options;
  }

  /**
   * Builds the save and cancel buttons ("save" and "cancel" commands); cancel is placed left of
   * save at gridx 0.
   */
  private JPanel buildButtonPanel() {
   JPanel buttons = new JPanel();
   buttons.setBorder(
    BorderFactory.createTitledBorder
     (BorderFactory.createRaisedBevelBorder(),
     "End editing the data table:"));
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    buttons.setLayout(gridbag);
    c.ipadx = 10;
    c.ipady = 2;

    addButton = new JButton("Save and Exit");
    addButton.setActionCommand("save");
    addButton.addActionListener(this);
    addButton.setEnabled(true);
    addButton.setMnemonic('e');
    addButton.setFocusPainted(true);
    addButton.setBorder(BorderFactory.createRaisedBevelBorder());
    addButton.setToolTipText("Click to end the editing session -- saving the changes");
    c.gridx = 2;
    c.gridy = 0;
    gridbag.setConstraints(addButton, c);
    buttons.add(addButton);

    JLabel sep = new JLabel(" ");
    c.gridx = 1;
    c.gridy = 0;
    gridbag.setConstraints(sep, c);
    buttons.add(sep);

    cngButton = new JButton("Cancel");
    cngButton.setActionCommand("cancel");
    cngButton.addActionListener(this);
    cngButton.setMnemonic('c');
    cngButton.setToolTipText("Click to exit without saving the changes");
    c.gridx = 0;
    c.gridy = 0;
    gridbag.setConstraints(cngButton, c);
    cngButton.setBorder(BorderFactory.createRaisedBevelBorder());
    buttons.add(cngButton);
    return buttons;
  }
  
  /**
   * Loads one table: pName is the project directory and aName the base file name shared by the
   * four data files. It rebuilds capsS, widthS, tabs and dataModel, and has to run before any
   * editing, saving or optimizing relies on them.
   */
  protected void readData(String pName, String aName) {
    this.aName=aName;
    this.pName=pName;
    sep=System.getProperty("file.separator");
    ud=System.getProperty("user.dir");
    Dpath=ud+sep+".Data";
    ftr1=new FileTracker(pName,aName+".ndb");
    ftrc1=new FileTracker(pName,aName+".cnt");
    ftrd1=new FileTracker(pName,aName+".dsc");
    ftrCat=new FileTracker(pName,aName+".cat");
    
    String[] as  = ftr1.readStringArray(); 
    String[] as1 = ftrc1.readStringArray();    
    infoS ="Test";
    infoS = ftrd1.readString();
    textArea.setText(infoS);
    
    // With no column file, a starter table is used: columns "x 1", "type", "const" with widths
    // 80/70/70 and one row holding "<=" as its relation.
    if (as1 == null){
       as1 = new String[2];
       as1[0] = "x 1"+"\t"+"type"+"\t"+"const";      // header 
       as1[1] = "80"+"\t"+"70"+"\t"+"70";            // widths of the columns
       as = new String[1];
       as[0] = " "+"\t"+"<="+"\t"+" ";               // first data row
    }
    
    catS = new String[1];
    catS[0]="";
    catS = ftrCat.readStringArray();

    // Flags are applied only when at least two entries exist; a saved "false" selects minimize or
    // clears the documentation box, and otherwise the defaults stay.
    if(catS != null && 1<catS.length) {
       if(catS[0].equals("false"))
           rbMin.setSelected(true);
       if(catS[1].equals("false"))
           genDocBox.setSelected(false);
    }        

    // Column count is one more than the tabs in the width line; "80\t70\t70" gives tabs=3.
    tabs=1;
    for(int j=0;j<as1[1].length();j++){
        String hZ = as1[1].substring(j,j+1);
        if(hZ.equals("\t")) tabs++;
    }
    
    capsS = new String[tabs];
    widthS = new String[tabs];
    int j =-1;
    // Each pass takes the trimmed text before the next tab and drops it from the line; once no tab
    // is left, the whole remainder is used, so a caption line "x 1\ttype" read with tabs=3 yields
    // "x 1", "type", "type".
    for(int i=0;i<tabs;i++){
        j=as1[0].indexOf("\t");
        if(-1<j){
            capsS[i]=as1[0].substring(0,j).trim();
            as1[0]=as1[0].substring(j+1,as1[0].length());
        }
        else 
            capsS[i]=as1[0].substring(0,as1[0].length());
        
        if(capsS[i]==null)
            capsS[i]="No Caption";
        if(capsS[i].equals(""))
            capsS[i]="No Caption";
    }
    
    j =-1;
    // Widths are split the same way as captions, and an empty piece falls back to 70 pixels.
    for(int i=0;i<tabs;i++){
        j=as1[1].indexOf("\t");
        if(-1<j){
            widthS[i]=as1[1].substring(0,j).trim();
            as1[1]=as1[1].substring(j+1,as1[1].length()); 
        }
        else 
            widthS[i]=as1[1].substring(0,as1[1].length());
        
            if(widthS[i]==null)
               widthS[i]="70";
            if(widthS[i].equals("")) widthS[i]="70";
    }

    // create empty model, then set data and columnNames
    dataModel=new UniversalDataModel(tabs);
    dataModel.setCaption(capsS);

    if (as==null){
    	as =new String[1];
    	as[0]=" ";
    	for(int i=0;i<tabs-1;i++) as[0]+=" " +"\t";
    	as[0]=" ";
    	}
    
    System.out.println("\nLODocumentFrame: readData: tabs="+tabs);
    int zR = as.length;
    System.out.println("LODocumentFrame: readData: as.length="+zR);
    String[][] asff = new String[zR][tabs];

    // Splits every row into tabs cells; a cell left empty becomes " " so that every model cell
    // holds a non-empty string, which later parsing depends on.
    for (int i=0;i<zR;i++){
    	j =-1;
    	for(int k=0;k<tabs;k++){
                asff[i][k] =" ";
    		j=as[i].indexOf("\t");
    		if(-1<j){
    		   asff[i][k] = as[i].substring(0,j).trim();
    		   as[i]=as[i].substring(j+1,as[i].length());
    		} else {
                   System.out.println("LODocumentFrame: readData: no tab at column="+k);
    		   asff[i][k] = as[i];
                }
    		if ( asff[i][k] == null) asff[i][k] = " ";
    		if ( asff[i][k].equals("")) asff[i][k] = " ";
    		System.out.println("LODocumentFrame: readData: as i j ="+asff[i][k]);
    	}
    }
    
      // setModel rebuilds the table's columns from the new model, so widths, editors and renderers
      // can only be applied after this call.
      dataModel.setData(asff,zR,tabs);
      table.setModel(dataModel);
      
      
       // right-align the table cell data
       JTextField rightColumnEditor=  new JTextField();
       rightColumnEditor.setHorizontalAlignment(JTextField.RIGHT);
       DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
       rightRenderer.setHorizontalAlignment(JTextField.RIGHT);
       
       
       
       // Applies the stored width and right-aligned editing and rendering to each column; a
       // non-numeric width falls to 70 and, because the exception comes first, that column keeps
       // the default editor and renderer.
       for(int l=0;l < tabs;l++){
       TableColumn col= table.getColumnModel().getColumn(l);
       try {
          col.setPreferredWidth((Integer.parseInt(widthS[l])));
          col.setCellEditor(new DefaultCellEditor(rightColumnEditor));
          col.setCellRenderer(rightRenderer);
       }
       catch(NumberFormatException nfe) {
          System.out.println("LODocumentFrame.readData: "
                              +nfe);
          col.setPreferredWidth(70);
       
       }
    }
    // The header's shared renderer carries the hint that clicking a header opens the caption
    // editor (see mouseClicked).
    DefaultTableCellRenderer renderer=
                    (DefaultTableCellRenderer)table.getTableHeader().getDefaultRenderer();
    renderer.setToolTipText("Click to edit column header");
    }
      
  /**
   * Writes the table back to its four files and records it as the last-opened table. The status
   * text is painted at once because the work runs on a separate minimum-priority thread.
   */
  protected void saveData() {
       af.mb.setText("Saving data...");
       af.mb.paintImmediately(0,0,af.mb.getWidth(),af.mb.getHeight());
      new Thread(this){
     public void run(){
       this.setPriority(MIN_PRIORITY);
       if(dataModel==null) return;
       
       // create bufferstring

       int rowCount=dataModel.getRowCount();
       int dataRows=0;

       // bs is sized for every row but filled compactly: only non-empty rows take slots, indexed
       // by dataRows-1.
       String[] bs = new String[rowCount];
       catS = new String[rowCount];
       for (int i = 0; i < rowCount; i++){
	       // Progress runs from 0 to 60 while rows are collected and from 60 to 100 while they are
	       // written.
	       af.pb.setValue( 60*i / rowCount);
	       af.pb.paintImmediately(0,0,af.pb.getWidth(),af.pb.getHeight());
	       // A row is skipped only when every cell is blank after trimming.
	       boolean isEmpty=true;
	       for( int j=0;j<tabs; j++){
	    	   String c = dataModel.getValueAt(i,j).toString();
	    	   if( c!=null && !c.trim().equals("")) isEmpty=false;
	       }
	       
	       if(isEmpty) continue;
	       	
	       dataRows++;
    	   int kMax=tabs;
    	   for(int k=0; k < kMax; k++){
    		   String dZS = dataModel.getValueAt(i,k).toString();
                    // Decimal commas become dots so the values parse as doubles in doOptimization.
                    dZS = dZS.replace(',','.');
    		   if(dZS.length()<1)dZS=" ";
    		   // With tabs=4, columns 0 and 1 are variables, 2 is type and 3 is const: a "0"
    		   // variable is stored as blank, and a blank const is stored as "0".
    		   if( k<tabs-2 && dZS.equals("0"))dZS=" ";
    		   if( tabs-2<k && dZS.equals(" ")) dZS ="0";
    		   if (k==0)
                      bs[dataRows-1] = dZS;
                   else
                      bs[dataRows-1] += "\t" +dZS;
            	   
    	   }	
    	   
       }
       
       
       // With no non-empty rows the thread returns before writing, so none of the four files
       // changes and the status text is not reset.
       if(dataRows<=0) {
           return;
       }
       if(tabs<=0) {
           return;
       }

       
       System.gc();

       // The data file is emptied first and then appended to line by line.
       ftr1.saveString("");
       for (int i=0;i<dataRows;i++){
    	   
           af.pb.setValue((40*i/dataRows)+60);
           af.pb.paintImmediately(0,0,af.pb.getWidth(),af.pb.getHeight());
           ftr1.saveString(bs[i]+"\n",true);
       
       }
       
       String cSH="";

       // The column file is the caption line followed by the current on-screen widths, so columns
       // the user resized keep their width on the next readData.
       String caps = capsS[0];
       for(int b=1;b<tabs;b++){
       	   caps +=("\t"+capsS[b]);
        	   
       }

	   TableColumnModel CM=table.getColumnModel();
           TableColumn TC=CM.getColumn(0);
   	   int Wb=TC.getWidth();
       cSH = caps+"\n"+Wb+"";
	   
       for(int b=1;b<tabs;b++){
    	    CM=table.getColumnModel();
    	    TC=CM.getColumn(b);
    	    Wb=TC.getWidth();
        cSH += ("\t"+Wb+"");
       }

       ftrc1.saveString(cSH);
       // Flags are written as "true"/"false" text, the form readData compares against.
       catS=new String[2];
       catS[0] = "false";  
       catS[1] = "false";
       
       if(rbMax.isSelected()) catS[0] = "true";
       if(genDocBox.isSelected()) catS[1] = "true";
       
       ftrCat.saveStringArray(catS);
       
       // save the file info
       
       infoS=textArea.getText();
       ftrd1.saveString(infoS);      

           // write last.op to cfg-dir
       new FileTracker(ud+sep+"cfg", "last.op")
                  .saveString(pName+"\n"+aName);

           // update the last-opened entry of the main window
       String pNa=pName.substring( pName.lastIndexOf( sep )+1,pName.length());
       if(4<pNa.length())pNa=pNa.substring(0,4);
       String aNa=aName;
       if(4<aNa.length())aNa=aNa.substring(0,4);
       af.lastOne = pNa+"..."+aNa;
       af.setLastButtonText();
          
       af.mb.setText("Ready");
       af.mb.paintImmediately(0,0,af.mb.getWidth(),af.mb.getHeight());
       af.pb.setValue(100);
       af.pb.paintImmediately(0,0,af.pb.getWidth(),af.pb.getHeight());

      }}.start();
  }

  /**
   * Checks the table, converts it into a coefficient matrix with a relation array, runs the
   * simplex solver in the chosen direction, and shows the HTML result, paged through pushPage for
   * large documented runs.
   */
  public void doOptimization(){
      /** do countings
       *  count the rows with RelTypes as target rows of optimization
       *  if countingTarget < 2 : warning
       */
     int rowCount = dataModel.getRowCount();
     int columnCount = dataModel.getColumnCount();
     String cellString="";
     double fVal=0.0;
     int countingTarget=0;
     
     /**    RESTRICTED VERSION     AREA     **/
     if(!af.registered) {
         if(rowCount > 7 || columnCount > 6) {
             af.openHelpWindow("registration.html");
             JOptionPane.showMessageDialog(this, 
                     "The UNREGISTERED program does not allow you to\n"
                     +"optimize data tables\n"
                     +"with more than 4 variables!\n"
                     +"The registered program has no restrictions.",
                     "UNREGISTERED program!", JOptionPane.ERROR_MESSAGE);
             genDocBox.setSelected(false);
             return;
            }
         if(rowCount > 6 || columnCount > 5) {
             af.openHelpWindow("registration.html");
             JOptionPane.showMessageDialog(this, 
                     "The UNREGISTERED program does not allow you to\n"
                     +"generate a documentation for data tables\n"
                     +"with more than 3 variables!\n"
                     +"The registered program has no restrictions.",
                     "UNREGISTERED program!", JOptionPane.ERROR_MESSAGE);
             genDocBox.setSelected(false);
             return;
             
         }    
     }
     /**    RESTRICTED VERSION     AREA     **/
     

      af.mb.setText("checking correctness of fields...");
      af.mb.paintImmediately(0, 0, af.mb.getWidth(), af.mb.getHeight());
      
      // First pass counts usable rows: a row needs at least one numeric variable cell, and its
      // const must be empty, "z"/"Z", or numeric to be counted.
      for(int r=0;r<rowCount;r++){
           boolean isEmpty=true;
           for(int c=0;c< columnCount-2; c++){
               af.pb.setValue(100*r/rowCount);
               af.pb.paintImmediately(0,0,af.pb.getWidth(),af.pb.getHeight());
               cellString=(dataModel.getValueAt(r,c).toString().trim());
               if(0 < cellString.length()){
                 try {
                     fVal = (Double.valueOf(cellString)).doubleValue();
                     isEmpty=false;
                   }
                 catch(NumberFormatException nfe){
                   ;
                   }
                 }
               }
           if(isEmpty) continue;
           cellString = (dataModel.getValueAt(r,columnCount-1).toString().trim());
           if( 0 < cellString.length()){
            if( cellString.equals("z") || cellString.equals("Z")) 
             countingTarget++;
            else {
             try {
                  fVal = (Double.valueOf(cellString)).doubleValue();
                   countingTarget++;
                }
            catch(NumberFormatException nfe){
                 ;
                }
              } // ...else
           } // if z ...
           else countingTarget++; // an empty const is copied as 0
         } // for rowCount

      // At least two usable rows and three columns (one variable plus type and const) are
      // required; otherwise only the status text reports missing data.
      if(countingTarget<2 || columnCount < 3){
          af.mb.setText("Missing data!!! Try again.");
          af.mb.paintImmediately(0,0,af.mb.getWidth(),af.mb.getHeight());
          return;
        }

      // accept only <, <=, =, >=, >, z, Z and R as relational symbols;
      // offer to replace any other symbol

      for(int r=0;r<rowCount;r++){
          af.pb.setValue(100*r/rowCount);
          af.pb.paintImmediately(0,0,af.pb.getWidth(),af.pb.getHeight());
          String s="";
          cellString=(dataModel.getValueAt(r,columnCount-2).toString().trim());
          if( 0 < cellString.length()) {
            if( !cellString.equals("<")
                && !cellString.equals("<=")
                && !cellString.equals(">")
                && !cellString.equals(">=")
                && !cellString.equals("=")
                && !cellString.equals("z")
                && !cellString.equals("Z")
                && !cellString.equals("R")) {
              if(rbMax.isSelected())
                 s="<=";
              else s = ">=";
              table.editCellAt(r,columnCount-2);
              table.changeSelection(r,columnCount-2,false,false);
              table.requestFocus();
              boolean errorFound=true;
              int reply=JOptionPane.showConfirmDialog(
                        this,"Checking the relational symbols\n"
                        +"detected an error.\n"
                        +"The symbol in row "
                        +(r+1)+" is "+cellString+","
                        +"\n"
                        +"but it should be anything of"+"\n"
                        +"{<; <=; =; >=; >}"+"\n"
                        +"\n"+"Should I replace the symbol with "+s+"?",
                        "Wrong symbol detected",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.ERROR_MESSAGE);
              // 0 is JOptionPane.YES_OPTION, so only Yes writes the replacement symbol; every
              // other answer returns.
              if(reply==0) errorFound=true;
              else return;
              if(errorFound)  {
                 table.setValueAt(s,r,columnCount-2);
                 dataModel.setValueAt(s,r,columnCount-2);
                 table.repaint();
                 table.revalidate();
                 }
                } // if wrong symbol
              } // if There
             }
      af.mb.setText("copying data to optimizer...");
      af.mb.paintImmediately(0,0,af.mb.getWidth(),af.mb.getHeight());
           // create array with countingTarget rows with double values and
           // dimensions (columnCount-1)
           double[][] rhsr = new double[countingTarget][columnCount-1];
           String[] Rel = new String[countingTarget];
           int drc=0;
      for(int r=0;r<rowCount;r++){
       boolean isEmpty=true;
       
       for(int c=0;c< columnCount-2; c++){
           af.pb.setValue(100*r/rowCount);
           af.pb.paintImmediately(0,0,af.pb.getWidth(),af.pb.getHeight());
           cellString=(dataModel.getValueAt(r,c).toString().trim());
           if(0 < cellString.length()){
             try {
                 fVal = (Double.valueOf(cellString)).doubleValue();
                 isEmpty=false;
               }
             catch(NumberFormatException nfe){
               ;
               }
             }
           }
       // The second pass repeats the first pass's tests, so exactly the rows counted earlier are
       // copied.
       if(isEmpty) continue;
       cellString = (dataModel.getValueAt(r,columnCount-1).toString().trim());
       if( 0 < cellString.length()){
         if( cellString.equals("z") || cellString.equals("Z")) 
             countingTarget++;
         else {
          try {
               fVal = (Double.valueOf(cellString)).doubleValue();
               countingTarget++;
             }
         catch(NumberFormatException nfe){
              isEmpty=true;
             }
           } // else z or Z
        } // if !member of z ...
      if(isEmpty) continue;
       // Empty or non-numeric coefficient cells enter the matrix as 0.0.
       for(int c=0;c< columnCount-2; c++){
           cellString = (dataModel.getValueAt(r,c).toString().trim());
           if( 0 < cellString.length() ){
             try {
                 fVal = Double.valueOf(cellString).doubleValue();
               }
             catch(NumberFormatException nfe){
                   fVal = 0.0;
               }
              }
           else fVal = 0.0;
           rhsr[drc][c] = fVal;
          }  

           cellString = (dataModel.getValueAt(r,columnCount-1).toString().trim());
           if(0 < cellString.length() ){
             try {
                 fVal = Double.valueOf(cellString).doubleValue();
               }
             catch(NumberFormatException nfe){
                   fVal = 0.0;
               }
              }
           else fVal = 0.0;
           rhsr[drc][rhsr[drc].length-1] = fVal;
           cellString=(dataModel.getValueAt(r,columnCount-2).toString().trim());
           if( 0 < cellString.length()) {
             // ab_Type restore
             if( cellString.equals("<")
                 || cellString.equals("<=")
                 || cellString.equals(">")
                 || cellString.equals(">=")
                 || cellString.equals("=")
                 || cellString.equals("z")
                 || cellString.equals("Z")
                 || cellString.equals("R")) {
               // A recognised symbol is kept as typed; a non-empty unknown one falls back to the
               // direction default.
               Rel[drc] = cellString;
               }
             else {
               if(rbMax.isSelected()) Rel[drc] = "<=";
               else Rel[drc] = ">=";
             }
           }
           // A const of "z" or "Z" overrides the relation with "z", marking that row for the
           // solver.
           cellString = (dataModel.getValueAt(r,columnCount-1).toString().trim());
           if( 0 < cellString.length()) {
             // ab_Type restore
             if(cellString.equals("z") || cellString.equals("Z"))
                 Rel[drc] = "z";
             }
         drc++;
        }
      

        af.mb.setText("starting optimizer...");
        af.mb.paintImmediately(0,0,af.mb.getWidth(),af.mb.getHeight());
        af.pb.setValue(40);
        af.pb.paintImmediately(0,0,af.pb.getWidth(),af.pb.getHeight());
        SAlg=new SimplexAlgorithm();
        htmlHeader = SAlg.getHTMLheader();
        if(rbMax.isSelected())
          SAlg.setMaximize(true);
        else SAlg.setMaximize(false);
        htmlTitle = SAlg.getHTMLTitle();
        SAlg.setMatrix(rhsr);
        SAlg.setTypes(Rel);
        
        SAlg.setParent(af);
        
        boolean loadDisplayPages=false;
        String copyright = "";
        // Paging applies only when the matrix has more than 200 cells and documentation is on; 10
        // rows of 21 entries (210) qualifies, and pages then arrive through pushPage while page 0
        // is opened.
        if(200 < rhsr.length * rhsr[0].length && genDocBox.isSelected()) {
            SAlg.setPushPages(this);
            loadDisplayPages=true;
        }
        else SAlg.setPushPages(null);
        // With documentation on, the solver is set to display everything; otherwise only the
        // result summary is used.
        if(genDocBox.isSelected()) SAlg.setDisplayAll(true);
        else SAlg.setDisplayAll(false);
        // fin is what maximize or minimize returns; when false, the results-only page adds a note
        // that the solution is empty.
        boolean fin=false;
        if(rbMax.isSelected())
           fin = SAlg.maximize();
        else fin = SAlg.minimize();
        af.mb.setText("starting the optimization...");
        af.mb.paintImmediately(0,0,af.mb.getWidth(),af.mb.getHeight());
        // Result pages go to the temp directory under the main window's user.dir, named after the
        // table.
        String dirName = af.ud+af.sep+"temp";
        String fileName = aName+".html";
        if(loadDisplayPages) fileName = aName+"_"+0+".html";
        else {
          // remove the temporary result file when the program exits
          new File(dirName+sep+fileName).deleteOnExit();
          FileTracker store = new FileTracker(dirName,fileName);          

          copyright=SAlg.getHTMLheader()+"<body>"+"\n";
          if(genDocBox.isSelected()) {
            copyright+=SAlg.getHTMLTitle();
            copyright+=SAlg.getOutput();
          }
          else {
            copyright+="<p>The optimization results are:</p>";
            copyright+=SAlg.displayResults();
            if(!fin) copyright+="<p>The solution is <b>empty</b>!</p>";
          }
          copyright+="</body></html>";

          store.saveString(copyright);
          
          // this.fileName is the export file from openSaveDialog; the local fileName holds the
          // temp page name.
          if(genHTMLBox.isSelected())
            if(0<fileDir.length() && 0< this.fileName.length()) {
               store=new FileTracker(fileDir,this.fileName);
               store.saveString(copyright);
            }   
        }
        // Opens either the single page or page 0 of the paged output.
        af.openResultWindow(fileName);          
        af.pb.setValue(100);
        af.pb.paintImmediately(0,0,af.pb.getWidth(),af.pb.getHeight());
        af.mb.setText("Ready");
        af.mb.paintImmediately(0,0,af.mb.getWidth(),af.mb.getHeight());
 } // end doOptimization



/**
 * Writes one result page as temp/<aName>_<pageNum>.html with back and forward links. For "Mix" and
 * pageNum 2 it writes Mix_2.html linking Mix_1.html and, when hasNext, Mix_3.html; page 0 has no
 * back link.
 */
protected void pushPage(String copyright, String removed, int pageNum, boolean hasNext){

   String dirName = af.ud+af.sep+"temp";
   String fileName = aName+"_"+pageNum+".html";
   
   // remove the temporary page when the program exits
   new File(dirName+sep+fileName).deleteOnExit();
   FileTracker store = new FileTracker(dirName,fileName);          

   String page=htmlHeader+"<body>"+"\n";
   page+=htmlTitle;
   if(0 < pageNum) 
     page+="<p>Continued from <a href=\""+aName+"_"+(pageNum-1)+".html\">"
                +"page "+(pageNum-1)+"</a></p>";
   page+=copyright+"\n"+removed+"\n";
   if(hasNext) {
      page+="<p>Continued on <a href=\""+aName+"_"+(pageNum+1)+".html\">"
                 +"page "+(pageNum+1)+"</a></p>";
   }
   page+="</body></html>";

   store.saveString(page);
   
   // The export copy swaps the link base for the chosen export name without ".html": "result.html"
   // page 2 becomes "result_2.html" with links to result_1 and result_3.
   if(genHTMLBox.isSelected())
      if(0 < fileDir.length() && 0< this.fileName.length()) {
         String baseName = this.fileName;
         if(this.fileName.endsWith(".html")) baseName = this.fileName.substring(0,this.fileName.length()-5);
         String pageName = baseName+"_"+pageNum+".html";
         page=htmlHeader+"<body>"+"\n";
         page+=htmlTitle;
         if(0 < pageNum) 
            page+="<p>Continued from <a href=\""+baseName+"_"+(pageNum-1)+".html\">"
                       +"page "+(pageNum-1)+"</a></p>";
         page+=copyright+"\n"+removed+"\n";
         if(hasNext) {
            page+="<p>Continued on <a href=\""+baseName+"_"+(pageNum+1)+".html\">"
                       +"page "+(pageNum+1)+"</a></p>";
         }
         page+="</body></html>";

         store=new FileTracker(fileDir,pageName);
         store.saveString(page);
      }   
   
}
  
      
  
  // ActionListener interface
  public void actionPerformed(ActionEvent e){
    // Commands arrive from menus, toolbar and panel buttons; each branch tests its own string, and
    // commands matching no branch do nothing.
    String cmd = e.getActionCommand();

    // Reacts only when the box becomes checked; unchecking keeps the previous export target.
    if(cmd.equals("genHTML"))
    	if(genHTMLBox.isSelected()) {
    		openSaveDialog();
        }

    
    // Inserts a new variable column just before type and const. With x 1, x 2, type, const (4
    // columns) cCountA is 3 and the new caption is "x 3"; the type and const captions and cells
    // each move one column to the right.
    if(cmd.equals("addCol")){
       
        String aSH="x ";
    	int cCountA = dataModel.getColumnCount()-1;
    	
    	// At 20 or more columns the documentation box is cleared.
    	if(20 <= cCountA) genDocBox.setSelected(false);
    	
        aSH += cCountA+"";
    	
    	// capsS grows by one: variable captions keep their places, the new caption takes the old
    	// type slot, and type and const shift right.
    	String[] capsT=new String[tabs]; 
    	for(int t=0;t<tabs;t++)
    		capsT[t] = capsS[t];
    	capsS = new String[tabs+1];
    	
    	for(int t=0;t<tabs-2;t++)
    		capsS[t]=capsT[t];
    	
    	capsS[tabs-2]=aSH;
    	capsS[tabs-1]=capsT[tabs-2];
    	capsS[tabs-0]=capsT[tabs-1];
        tabs++;
        
    	// The model grows at the end, so a matching TableColumn is added and the last three
    	// headers are relabelled.
    	dataModel.addColumn("const");
    	int Wi=dataModel.getColumnCount();
    	TableColumnModel CM=table.getColumnModel();
    	CM.addColumn(new TableColumn(Wi-1));
    	CM.getColumn(Wi-3).setHeaderValue(aSH);
    	CM.getColumn(Wi-2).setHeaderValue("type");
    	CM.getColumn(Wi-1).setHeaderValue("const");
    	
    	String zS=" ";
    	int rC = dataModel.getRowCount();
    	// Per row, const moves to the new last column, type moves to const's old place, and the
    	// new variable cell is set to " ".
    	for(int r=0;r<rC;r++) {
    		    String blpZ = (String)dataModel.getValueAt(r,Wi-2);
    		    if ( blpZ.length()<=0 || blpZ==null)
                        blpZ=" ";
    		    dataModel.setValueAt(blpZ,r,Wi-1);
    		    blpZ = (String)dataModel.getValueAt(r,Wi-3);
    		    if ( blpZ.length()<=0 || blpZ==null)
                        blpZ=" ";
    		    dataModel.setValueAt(blpZ,r,Wi-2);
    		    dataModel.setValueAt(zS,r,Wi-3);
    	}
    	dataModel.removeRow(rC);
    	table.requestFocus();
    	table.clearSelection();             // reset "highlighted"
        // select the new column
    	table.changeSelection(0,Wi-3,false,false);
    	table.getTableHeader().repaint();
    	table.repaint();
    	table.revalidate();
    }
    
    // A new row is added at the end with "<=" as its relation, and its first cell is selected.
    if(cmd.equals("addRow")) {
        dataModel.addRow();
    	table.requestFocus();
    	table.clearSelection();
    	dataModel.setValueAt("<=", dataModel.getRowCount()-1,dataModel.getColumnCount()-2);
    	table.changeSelection(dataModel.getRowCount()-1,0,false,false);
    	table.revalidate();
    }
    
    if(cmd.equals("delCol")) {
    	// Second click of the two-step delete: removes the selected column, or asks for a
    	// selection and stays in delete mode if none is selected.
    	if(actionMode.equals("dC")){
            if(table.getSelectedColumn()<0) {
               JOptionPane.showMessageDialog(this, 
                       "Please select a column.\n\n",
                       "Select a column!", JOptionPane.ERROR_MESSAGE);
               return;    
            }
            int cSel = table.getSelectedColumn();
    		// capsS is rebuilt without the deleted entry, and tabs is reduced to match.
    		String[] capsT=new String[tabs]; 
    		for(int t=0;t<tabs;t++)
    			capsT[t] = capsS[t];
    		capsS = new String[tabs-1];
    		
    		int g=0; 
    		for(int t=0;t<tabs;t++)
    			if(t!=cSel){
    			   capsS[g]=capsT[t];
    			   g++;
    			}
    		tabs--;
    		
    	    int Wi=dataModel.getColumnCount();
    		
    	    TableColumnModel CM=table.getColumnModel();
    		// Headers from cSel onward take their right-hand neighbour's label, then the last
    		// TableColumn is dropped before the model column is removed.
    		for(int Wix = cSel;Wix<Wi-1;Wix++)
    		   CM.getColumn(Wix).setHeaderValue(CM.getColumn(Wix+1).getHeaderValue());
    		CM.removeColumn(CM.getColumn(Wi-1));
    	    dataModel.removeColumn(cSel);
    	    // Restores single-cell selection and leaves delete mode.
    	    table.setCellSelectionEnabled(true);  // activ Mode: you can select a cell or a column
    	    table.setRowSelectionAllowed(false);
    	    table.setColumnSelectionAllowed(false);
    	    table.getTableHeader().repaint();
    	    
    	    table.clearSelection();
    	    table.repaint();
    	    table.revalidate();
    	    actionMode = "dummy";
        }
        else {
           // First click: switches the table to whole-column selection and arms delete mode for
           // the next "delCol" command.
           JOptionPane.showMessageDialog(this, 
                   "Please select the column to delete.\n"+
                    "Then click 'delete a column' again",
                   "Delete a column", JOptionPane.PLAIN_MESSAGE);
    	   table.setCellSelectionEnabled(false);  // column selection mode
    	   table.setRowSelectionAllowed(false);
    	   table.setColumnSelectionAllowed(true);
    	   actionMode = "dC";
        }
    }
    
    // Leaves delete mode and restores cell selection.
    if(cmd.equals("undo")) {
    	actionMode = "dummy";
 	   table.setCellSelectionEnabled(true);  // activ Mode: you can select a cell or a column
 	   table.setRowSelectionAllowed(false);
 	   table.setColumnSelectionAllowed(false);
 	   table.clearSelection();
    }
    
    // Saving runs on its own thread, so the frame may close before the files are written.
    if(cmd.equals("save")){
        // save all Data and close
    	saveData();
    	// setClosed throws PropertyVetoException when a listener refuses the close; the frame then
    	// stays open and the error is printed.
    	try { setClosed(true);
        }
    	catch(PropertyVetoException pve) {
    		System.out.println("\nError closing internal frame "+pve);
    	}
    }
    
    // Closes without saving, leaving the files as last saved.
    if(cmd.equals("cancel")){
        // just close
    	try {setClosed(true);
        }
    	catch(PropertyVetoException pve) {
    		System.out.println("\nError closing internal frame "+pve);
    	}
    }    
  }
  
  /**
   * Removes the row of the selected cell; with no selection it shows an error and leaves the table
   * unchanged.
   */
  private void deleteRow() {
      if(0 <= table.getSelectedRow()){
         dataModel.removeRow(table.getSelectedRow());
     	 table.revalidate();
        }
      else 
         JOptionPane.showMessageDialog(this, 
                 "You must select a row\n"+
                  "(by clicking into one field)\n"+
                  "before You can remove the row!",
                 "Remove a data row", JOptionPane.ERROR_MESSAGE);
  }
  
  // TableModelListener:
  public void tableChanged(TableModelEvent tme){
  }

  /**
   * Delegates sorting to the model on column 0 and always returns true.
   */
  public boolean sortData(){
      dataModel.sortTable(0,true);
    return true;
  }

  private void recalcFields(){
  }

  /**
   * Does nothing without a model; otherwise it only saves the table.
   */
  private void restrictData(){
    if(dataModel==null) return;
    // save present file
    saveData();
  }

  // edit the caption of a column
  private void editCaption(int c){
      
     TableColumnModel CM = table.getColumnModel();
     String headerS = (String) CM.getColumn(c).getHeaderValue();

     CaptionDialog ccd=new CaptionDialog(af, headerS);
     ccd.pack();
     ccd.setLocationRelativeTo(af);
     ccd.setVisible(true);
     String temp2 = ccd.getValidatedText().trim();
     
     // An empty answer leaves the caption unchanged.
     if(temp2==null) return;
     if( temp2.length()<1) return;
     dataModel.setCaption(temp2,c);
     CM.getColumn(c).setHeaderValue(temp2);
     capsS[c] = temp2; 
     table.getTableHeader().repaint();
  }

  /**
   * The frame's own run does nothing; saveData's thread supplies its own run.
   */
  public void run(){

  }

  /**
   * Picks the export target for result pages, setting fileDir and a fileName relative to it.
   * Unregistered use refuses tables with more than 5 rows or 3 columns and clears the box.
   */
  private void openSaveDialog(){
	  if(!af.registered) {
              System.out.println("Save-dialog opening... UNREGISTERED");
		  if(5< dataModel.getRowCount() || 3 < dataModel.getColumnCount()) {
		      JOptionPane.showMessageDialog(this, 
			         "You cannot save results for optimization of data tables\n"
		         +"with more than 5 rows; 2 variables!\n"
		         +"You need to register the progam first.",
			     "UNREGISTERED program!", JOptionPane.ERROR_MESSAGE);
		      genHTMLBox.setSelected(false);
		      return;
		  }
	  }
	  
	  String lastDir="";
	  fileName = "";
	  fileDir="";
	  
	  // The starting directory comes from user.dir/cfg/exportD.prp; when that has no value, the
	  // last filesystem root is used.
	  FileTracker ftEF = new FileTracker(ud+sep+"cfg","exportD.prp"); 
	  String eDir=ftEF.readString();
	  if(eDir != null) {
         lastDir=eDir;
	  }
	  else {
         File fF = new File(ud);
         File[] fRoots= fF.listRoots();  
         if(fRoots != null && 0 < fRoots.length) {
            eDir = fRoots[fRoots.length-1].toString();
            lastDir = eDir;
         } 
      }
        
     String sdn="";    
     // The suggested file is <aName>.html in that directory, joined with exactly one separator.
     if(lastDir.endsWith(sep))
        sdn=lastDir+aName+".html";
     else
        sdn=lastDir+sep+aName+".html";
     
      JFileChooser fd = new JFileChooser();
      fd.setDialogTitle("Select a target for the result file");
      fd.setDialogType(JFileChooser.SAVE_DIALOG);
      fd.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
      
      // Lists only directories and .html files, and hides everything inside user.dir.
      fd.setFileFilter(new FileFilter(){
          public boolean accept(File f){
              if(f.isDirectory() && !f.toString().startsWith(ud)) return true;
              return (f.toString().toLowerCase().endsWith(".html")) &&
                    (!f.toString().startsWith(ud));
          }
          public String getDescription(){
              return "*.html only";
          }
      });
      if(sdn!=null && sdn!="") {
          fd.setSelectedFile(new File(sdn));
      }
      int returnVal=fd.showSaveDialog(this);
      if(returnVal==JFileChooser.APPROVE_OPTION) {
          // fileName is made relative to fileDir: with fileDir "/data/out" and selection
          // "/data/out/res", ".html" is added and the name becomes "res.html".
          fileDir=fd.getCurrentDirectory().toString();
          if(fd.getSelectedFile() != null) {
              fileName=fd.getSelectedFile().toString();
              // write last directory
              ftEF.saveString(fileDir);
              if(!fileName.endsWith(".html"))
                  fileName+=".html";
              if(fileDir.length() < fileName.length()) { 
                  int sdL=fileDir.length()+1;
                  fileName=fileName.substring(sdL,fileName.length());
              }    
          }
          else {  
              fileDir = fd.getCurrentDirectory().toString();
              if(eDir == null) eDir = new String("");
              ftEF.saveString(fileDir);
              fileName="";
            }
          }
      // Cancelling clears the export name and unchecks the box, so no export copy is written.
      if(returnVal==JFileChooser.CANCEL_OPTION) {
          fileName="";
          genHTMLBox.setSelected(false);
        }
  }
  
  /**
   * Puts the selected cell's text on the system clipboard; a cut then blanks the cell with " ",
   * the table's empty marker.
   */
  private void exportClipboard(boolean cut){
    int selR = table.getSelectedRow();
    int selC = table.getSelectedColumn();

    String transfer=(dataModel.getValueAt(selR,selC)).toString();
    
    System.out.println("Clipboard got at "+selR+"; "+selC+": "+transfer);
        
    StringSelection s = new StringSelection(transfer);

    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s,null);

    if(cut) {
        dataModel.setValueAt(" ",selR,selC);
    }    
  }
    
  /**
   * Pastes tab-separated text from the clipboard, either over the table from the selected cell or
   * as new rows below it, and grows the table as needed.
   */
  private void importClipboard(){
      Clipboard cb=Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable trsf = cb.getContents(cb);
      String picZ="";
      if(trsf==null) {
         System.out.println("trsf == null\n");
         return;
         }
      try {
            picZ = (String)trsf.getTransferData(DataFlavor.stringFlavor);
         }
      catch(UnsupportedFlavorException e) {
            System.out.println("No String in Clipboard "+e);
            return;
         }
      catch(IOException e) {
            System.out.println("Clipboard is empty"+e);
            return;
         }
      af.mb.setText("Reading the clipboard contents...");
      int pZ = 0;
      af.pb.setValue(pZ);
      
      String lineSep = System.getProperty("line.separator");
      int cBreak = lineSep.length();
      
      int q=0;
      int r=0; 
      int y=0;
      int greatestCols=0;
      
      // calculate length of string array
      while(0 <= y){
          y = picZ.indexOf(lineSep, r);
          if(-1 < y) {
              q++;
              r=(y+1);
          }
      }
      
      // Text without a trailing newline gets a separator appended and counts one more line, so
      // "1\t2<sep>3\t4" gives q=2 and a single bare line gives q=1.
      if(!picZ.endsWith(lineSep) && 
          !picZ.endsWith("\n") && 0 < q ) {
         q++;
         picZ=picZ+lineSep;
      }
          // correction if there is only one line without '\n' or '\r\n'
      if(!picZ.endsWith(lineSep) && 
          !picZ.endsWith("\n") && 0 == q ) {
         q=1;
         picZ=picZ+lineSep;
      }

      String[] picZA = new String[q];
      int b=0; 
      r=0;
      y=0;
      // Splits on the line separator, stepping past its full length (cBreak), which is 2 for
      // "\r\n".
      while(0 <= y){
          y=picZ.indexOf(lineSep, r);
          if(-1 < y && b<q) {
              picZA[b] = picZ.substring(r,y);
              b++;
              r=(y+cBreak);         
          }
          else
              if(b<q)
                    picZA[b] = picZ.substring(r,picZ.length());
      }
      
      //import data
      
      af.pb.setValue(pZ+=10);
      
      int xS=0;
      int yS=0;
      
      // Finds the widest line: the column count is the largest tab count plus one, so "3\t4\t5"
      // gives 3 columns.
      for(int x = 0; x < picZA.length; x++){
         y=0;
         r=0;
         xS=0;
         while(0 <= y){
            y = picZA[x].indexOf("\t",r);
            if(-1 < y) {
               xS++;
               r=(y+1);
            }
         }
         if(greatestCols<xS)
            greatestCols=xS;
      }
      greatestCols++;
      
      String[][] dataXY = new String[q][greatestCols];
      for(String[] d: dataXY) Arrays.fill(d, ""); // short rows paste empty cells
      
      // Fills dataXY cell by cell; lines with fewer fields keep the "" defaults.
      for(int x = 0; x < picZA.length; x++){
          y=0;
          r=0;
          xS=0;
          yS=0;
          while(0 <= yS){
            yS=picZA[x].indexOf("\t",r);
            if(-1 < yS) {
                dataXY[x][xS] = picZA[x].substring(r,yS);
                xS++;
                r=(yS+1);
            }
            else {
                dataXY[x][xS] = picZA[x].substring(r,picZA[x].length());
            }
          }
          
      }      

      // With no selection, replacement starts at the top-left cell.
      int Cr=table.getSelectedRow();
      int Cc=table.getSelectedColumn();
      int Wi=table.getRowCount();
      int Wic=table.getColumnCount();
      if(Cr < 0) Cr=0;
      if(Cc < 0) Cc=0;
      
      String msgS ="The import data contains "+q+" rows and "+greatestCols+" columns.\n";
      msgS+="The data matrix could be used to\n" +
              "   replace all existing data\n" +
              "   starting at row "+(Cr+1)+"; column "+(Cc+1)+"\n" +
              "or\n" +
              "   append to existing data\n" +
              "\n"+"Do you want to replace the existing data?"+"\n";
              
      int reply=JOptionPane.showConfirmDialog(this,msgS,
                "Import from Clipboard to DataTable",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);
      JTextField rightColumnEditor=  new JTextField();
      rightColumnEditor.setHorizontalAlignment(JTextField.RIGHT);
      DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
      rightRenderer.setHorizontalAlignment(JTextField.RIGHT);
      TableColumnModel CM;
      // Yes (0) overwrites from the selected cell, adding rows and columns when the pasted block
      // reaches past the table's edge.
      if(reply== 0) {
         CM = table.getColumnModel();
         // append Rows
         if(Wi<Cr+q) {
            for(int Wix=0; Wix<((Cr+q)-Wi);Wix++)
               dataModel.addRow();
            table.revalidate();
         }
         if(Wic<Cc+greatestCols) {
            for(int Wix=0; Wix<((Cc+greatestCols)-Wic);Wix++) {
                // Each added column is relabelled so the last two stay "type" and "const" and the
                // one before becomes the next "x n"; tabs counts the added columns.
                dataModel.addColumn(" zzzzzzzz ");
                CM.addColumn(new TableColumn(Wic+Wix));
                CM.getColumn(Wic-2+Wix).setHeaderValue("x "+(Wic-1+Wix));
                CM.getColumn(Wic-1+Wix).setHeaderValue("type");
                CM.getColumn(Wic-0+Wix).setHeaderValue("const");
                tabs++;
            }
         }
         Wic=table.getColumnCount();
         // capsS is rebuilt from the header labels so it matches the new column count.
         capsS = new String[Wic];
         for(int WW=0;WW<Wic;WW++){
           capsS[WW] = (String) CM.getColumn(WW).getHeaderValue();
         }
         for(int row=0;row<dataXY.length;row++)
            for(int col=0;col<dataXY[row].length;col++)
               dataModel.setValueAt(dataXY[row][col],Cr+row,Cc+col);
         table.revalidate();
         table.repaint();
         table.getTableHeader().repaint();
      } 
      // No (1) appends q new rows after the existing Wi rows and fills them from column 0; Cancel
      // leaves the table unchanged.
      if(reply==1) {
         CM = table.getColumnModel();
         // append Rows
         if(0 < q) {
            for(int Wix=0; Wix<q;Wix++)
               dataModel.addRow();
            table.revalidate();
         }
         if(Wic<greatestCols) {
            for(int Wix=0; Wix<(greatestCols-Wic);Wix++) {
                dataModel.addColumn("new column "+Wix);
                CM.addColumn(new TableColumn(Wic+Wix));
                CM.getColumn(Wic-2+Wix).setHeaderValue("x "+(Wic-1+Wix));
                CM.getColumn(Wic-1+Wix).setHeaderValue("type");
                CM.getColumn(Wic-0+Wix).setHeaderValue("const");
                tabs++;
            }
         }
         Wic=table.getColumnCount();
         capsS = new String[Wic];
         for(int WW=0;WW<Wic;WW++){
           capsS[WW] = (String) CM.getColumn(WW).getHeaderValue();
         }
         for(int row=0;row<dataXY.length;row++)
            for(int col=0;col<dataXY[row].length;col++)  
               dataModel.setValueAt(dataXY[row][col],Wi+row,col);
         table.revalidate();
         table.repaint();
         table.getTableHeader().repaint();
      } 
      af.mb.setText("Ready");
      af.pb.setValue(100);
  }

  /**
   * Returns the table to cell selection and clears any selection.
   */
  private void setMultiSelect(){
    table.setCellSelectionEnabled(true);  // activ Mode: you can select a cell or a column
    table.clearSelection();
  }
 


  // ItemListener interface
  public void itemStateChanged(ItemEvent ie) {
  	}
  
  /**
   * Saves first and then hands the frame to the main window to close.
   */
  private void closeDocument(){
      saveData();
      af.closeDocument(this);
  }
  
 // InternalFrameListener interface
 public void internalFrameActivated(InternalFrameEvent ife){
 }
  
 public void internalFrameClosed(InternalFrameEvent ife) {
     
 }

 /**
  * Keeps the counter non-negative so later frames cascade from the top-left again.
  */
 public void internalFrameClosing(InternalFrameEvent ife) {
     openFrameCount--;
     if(openFrameCount<0) openFrameCount=0;
 }

 public void internalFrameDeactivated(InternalFrameEvent ife) {}
 public void internalFrameDeiconified(InternalFrameEvent ife) {}
 public void internalFrameIconified(InternalFrameEvent ife) {}
 public void internalFrameOpened(InternalFrameEvent ife) {}

  // MouseListener interface
  public void mouseClicked(MouseEvent me){
    // A single click on a header opens the caption editor for the column under the pointer;
    // getColumnIndexAtX returns -1 outside all columns, which is ignored.
    int ccount = me.getClickCount();
    int selCell=table.getColumnModel().getColumnIndexAtX(me.getX());
    if(ccount==1) { 
      if(0<=selCell) editCaption(selCell);
    }
  }

  public void mouseEntered(MouseEvent me){} 
  public void mouseExited(MouseEvent me) { }     
  public void mousePressed(MouseEvent me) { }

  public void mouseReleased(MouseEvent me) {    
      
  }
 
}
