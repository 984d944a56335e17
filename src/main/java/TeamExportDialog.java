import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
* Dialog to show the all available projects in the
* file hirachie. One after one can be expanded making
* the project files vissible...
*/
class TeamExportDialog extends JDialog {

	private String typedText = null;
	private String Dpath = "";
	private String  iPath = "";
   private String  iFile = "";
	private String sep = "";
	private String ud = "";
	private String[] fPath = null;
	private String[] ps = null;
	private String[] os = null;
	private FileTracker projects = null;
	private FileTracker opened = null;
	private FileTracker iftr = null;
   
	private JOptionPane optionPane;
   private JTextArea textArea = null;

   /**
    * Creates a Dialog to show all projects in the data directory.
    * @param frame
    */
   public TeamExportDialog( Frame frame ) {
      super( frame, true );
      setTitle( "Export an existing project" );
      setResizable( false );
      setModal( true );
      ps = new String[3];		// new Project String
      // Determine the file separator
      sep = System.getProperty( "file.separator" );
      // Determine the current user directory, which is folder place of the '.jar' file
      ud = System.getProperty( "user.dir" );
      Dpath = ud + sep + ".Data";
      String[] aa = new File( Dpath ).list();
      if ( aa == null )
         return;
      int aLength = 0;
      for ( int i = 0; i < aa.length; i++ )
         // Count all folders in the DataPath... ignore files...
      if ( new File( Dpath + sep + aa[i] ).isDirectory() )
         aLength++;
      if ( aLength == 0 )
         return;
      String[] bb = new String[1];
      if ( aLength > 0 )
      bb = new String[ aLength ];
      {
         // only get folders = projectes
         int kb = 0;
         for ( int k = 0; k < aa.length; k++ ) {
            if ( new File( Dpath + sep + aa[k] ).isDirectory() )
            // Only add folder names
            bb[kb++] = aa[k];
         }
      }
      // Create the nodes.
      DefaultMutableTreeNode top = new DefaultMutableTreeNode( "All Projects" );
      DefaultMutableTreeNode myNode = null;
      DefaultMutableTreeNode subNode = null;
      for ( int i = 0; i < bb.length; i++ ) {
         // create project node... for each folder/project one
         myNode = new DefaultMutableTreeNode( bb[i] );
         String[] subLists = new File( Dpath + sep + bb[i] ).list();
         // read all projectfile-names in that folder (= one project)
         for ( int ii=0; ii < subLists.length; ii++ ) {
            // for each found project-file create a subnode
            if ( new File( Dpath + sep + bb[i] + sep + subLists[ii] ).isFile() ) {
						if (subLists[ii].endsWith(".ndb")) {
             subNode = new DefaultMutableTreeNode( subLists[ii].substring(0,
                subLists[ii].indexOf(".ndb")));
             // add project-file node to the project node
             myNode.add( subNode );
							  } 
						}
         }
         // add project node to the root
         top.add( myNode );
      }
      // create tree
      final JTree tree = new JTree( top );
      // set selection mode
      tree.getSelectionModel().setSelectionMode( TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
      tree.addTreeSelectionListener( new TreeSelectionListener() {
            public void valueChanged( TreeSelectionEvent e ) {
               DefaultMutableTreeNode selectedNode = ( DefaultMutableTreeNode )tree.getLastSelectedPathComponent();
               if ( selectedNode == null )
               return;
               // get path of the selected node(s)
               TreePath[] path = tree.getSelectionModel().getSelectionPaths();
               // create project String array with a length of selected files
               fPath = new String[ path.length ];
               for ( int i = 0; i < path.length; i++ )
               // identify each selected entry... folder/project + file
               fPath[i] = path[i].getPathComponent( Math.max( 0, path[i].getPathCount() - 2 ) ).toString()
                  + sep + path[i].getPathComponent( ( path[i].getPathCount() - 1 ) ).toString();
               if ( selectedNode.getLevel() == 2 ) {
                  // last entry... is a project detail
                  showInfoString( e.getPath(), true );
                  } else {
                  // if selected node is a folder-name
                  JOptionPane.showMessageDialog( TeamExportDialog.this,
                      "Sorry,\n" + "You cannot select entire projects --\n" +
                      "please select data files.\n " , "Try again",
                      JOptionPane.ERROR_MESSAGE );
                  optionPane.setValue( JOptionPane.UNINITIALIZED_VALUE );
                  fPath = null;
                  showInfoString( e.getPath(), false );
               }
            }
         } );
      // for long texts need a scrollbar...
      textArea = new JTextArea( 20, 20 );
      textArea.setLineWrap( true );
      textArea.setWrapStyleWord( true );
      textArea.setToolTipText( "This is a short info about the project or project file. It can be edited right here..." );
      tree.setToolTipText( "This is a list of all projects that can be expanded to a list of all project files..." );
      JScrollPane treeView = new JScrollPane( tree );
      JScrollPane textView = new JScrollPane( textArea );
      JSplitPane splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT,
            textView, treeView );
      splitPane.setOneTouchExpandable( true );
      splitPane.setDividerLocation( 0.5 );
      // Size the tree view like the text area
      treeView.setMinimumSize( textArea.getMinimumSize() );
      treeView.setPreferredSize( textArea.getPreferredSize() );
      // Create an array of the text and components to be displayed.
      Object[] array = {
            "Please expand a project and select a project file to export to a team:"
            , splitPane };
      // Create an array specifying the number of dialog buttons
      // and their text.
      Object[] options = {"Export", "Cancel"};
      // Create the JOptionPane.
      optionPane = new JOptionPane( array,
            JOptionPane.PLAIN_MESSAGE,
            JOptionPane.YES_NO_OPTION,
            null,
            options,
            options[0] );
      // Make this dialog display it.
      setContentPane( optionPane );
      // Handle window closing correctly.
      setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
      addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent we ) {
               /*
				* Instead of directly closing the window,
				* we're going to change the JOptionPane's
				* value property.
				*/
               optionPane.setValue( new Integer( JOptionPane.CLOSED_OPTION ) );
            }
         } );
      // Register an event handler that reacts to option pane state changes.
      optionPane.addPropertyChangeListener( new PropertyChangeListener() {
            public void propertyChange( PropertyChangeEvent e ) {
               if ( isVisible()
                     && ( e.getSource() == optionPane ) ) {
                  Object value = optionPane.getValue();
                  if ( value == JOptionPane.UNINITIALIZED_VALUE ) {
                     //ignore reset
                     return;
					 }
                  if ( value.equals( "Export" ) ) {
						if ( fPath!=null ) {
                     // one or more project files selected, iFile and iPath are set
                     String showText = textArea.getText();
                     FileTracker showIft = new FileTracker( iPath, iFile );
                     // do save only
							if ( showText!=null && !showText.equals( "" ) ) {
								showIft.saveString( showText );
							}
							setVisible( false );
						}
						if ( fPath==null ) {
                     JOptionPane.showMessageDialog( TeamExportDialog.this,
                                                    "Sorry,\n" + "there is no\n" +
                                                    "project file selected.\n" + "Please select a file name.",
                                                    "Try again",
                                                    JOptionPane.ERROR_MESSAGE );
                     optionPane.setValue( JOptionPane.UNINITIALIZED_VALUE );
						  }
                  } else {
                     // set fPath = null to be able to detect Canceled
                     fPath = null;
                     optionPane.setValue( JOptionPane.UNINITIALIZED_VALUE );
                     setVisible( false );
			    }
			 }
            }
         } );
   }
   
   
   /**
    * Getting the file paths of the selected project/file pairs.
	 * @return the selected paths, or null if canceled
	 */
   public String[] getValidatedText() {
	   return fPath;
     }

   private void showInfoString( TreePath treePath, boolean flag ) {
		if ( treePath.getPathCount() <2 ) {
			// the root is selected
			iftr = null;
			textArea.setText( "\n" +
				"This is the root of all projects.\n" +
				"You must select a project,\nexpand it and select a project file.\n\n" +
				"To create a new project or file\ncancel this dialog\n" +
				"and select 'New' from the 'File' menu." );
			return;
		}
      // before switch to next show text save changes in the old one
      if ( iftr!=null && 0 < textArea.getText().length() ) {
         // save all infos
         iftr.saveString( textArea.getText() );
      }
      String pr = treePath.getPathComponent(
                     (treePath.getPathCount()-2) ).toString();
      String fi = treePath.getPathComponent(
                     (treePath.getPathCount()-1) ).toString();
      iPath = Dpath;				// project folder
      iFile = "";					// project name with description
      if (flag) {					// set project-file name
			iPath = Dpath + sep + pr;
			iFile = fi + ".dsc";
			} else {
			// set project name
			iPath = Dpath;
			iFile = fi + ".dsc";
			}
      iftr = new FileTracker( iPath, iFile );
      // read description infos about project / project file
      String textRead = iftr.readString();
      if ( textRead != null ) {
         textArea.setText( textRead );
         } else {
         // must be a new project or file, set to empty
         textArea.setText( "" );
         }
      }
   }
