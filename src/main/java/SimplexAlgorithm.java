/**
 * An implementation of an optimization-algorithm.
 * It implements linear maximization and minimization using the
 * simplex-algorithm. Further it provides equation solving using the
 * GAUSS-algorithm. The optimization can be done with or without human
 * readable output (for each iteration).
 **/
public class SimplexAlgorithm {
 boolean TEST = false;
 double ga[][]	; // the matrix
 double gx[]	; // the results
 int    bx[]	; // the 'basis-list'
 double qp[][]; // the q-p numbers table
 String sm[]	; // names of unknowns
 String tn[]	; // types of rows

 int    nx = 0, // number of non-bias x
        mx = 0, // number of unknowns (columns without const)
        eqCount = 0, // number of eq.(!) rows
        fCount = 1, // number of additional function rows
        n = 0, // temporary space for array length
        m = 0, // temporary space for second array length
        c = 0; // temporary space for column

int	 xh0 = -1; // the first 'hilfs X' column

boolean isFunction = false, // actually empty basis column
	     	      isEmpty = false, // (in)solveable equation
		  findMax = true, // initiate maximize job
     	      transposed = false, // matrix is to bee transposed (only minim)
 displayEverything = true,
         pushPages = false,
	      isBiased = false, // (asymmetric handling of) eq and uneq
           neverRun = true; // never ran the simplex before
final int prec = 12; // number of protected digits at evaluation
int page = 0; // multiple pages number

final double precpow = 1.0E-12; // generates from prec

String s = "";	// the html-output

LOFrame     lof = null; // to report for updates and page exports
LODocumentFrame lodf = null; // the document viewer frame to export to

/**
 * Minimal constructor.
 * Have to load the matrix with setMatrix(double[][]) after this.
 */
 public SimplexAlgorithm(){}

/**
 * Standard constructor. Loads the matrix from a double array.
 *
 * @param matrix
 *            double[z][n] matrix to be read
 *
 * @see #setMatrix(double[][])
 */
 public SimplexAlgorithm (double matrix[][]) {
   setMatrix (matrix);
 }



// ========================================================================

/**
 * Links the algorithm to its parent LOFrame.
 * For progress bar and notification.
 * @param p the frame to attach to
 * @see #setPushPages(LODocumentFrame)
 * @see #setPushPages(boolean)
 */
protected void setParent(LOFrame p) {
  lof = p;
}

/**
 * Pushes exported pages to a LOFrame.
 *
 * @param p
 *            attached LODocumentFrame, where exported pages are pushed
 *
 * @see #setDisplayAll(boolean)
 * @see #setPushPages(boolean)
 */
protected void setPushPages(LODocumentFrame p) {
	lodf = p;
	if (lodf!=null) pushPages = true;
	else pushPages = false;
	page = 0;
}

/**
 * Switches page export.
 *
 * @param timingP
 *            true, if pages are created
 *
 * @see #setDisplayAll(boolean)
 * @see #setPushPages(LODocumentFrame)
 */
protected void setPushPages(boolean timingP) {
	if (timingP) pushPages = true;
	else pushPages = false;
	page = 0;
}

/**
 * Sets optimization look for maximum or not.
 * @param findMaxP true -> optimize max; false -> optimize min
 *
 * @see #maximize
 * @see #minimize
 */
protected void setMaximize(boolean findMaxP) {
  findMax = findMaxP;
}

/**
 * Load the input matrix. Creates default variable names.
 *
 * @param matrix
 *            double[z][n] matrix to be read
 * @see #setParent(LOFrame)
 * @see #setPushPages(boolean)
 * @see #SimplexAlgorithm()
 */
public void setMatrix (double matrix[][]) {
 ga = matrix;
 mx = ga[0].length ;
 sm = new String [mx];
 for (int j=0; j<mx-1; j++) {
   sm[j] = "x<sub>"+(j+1)+"</sub>";
  }
 sm[mx-1]  = "const";
 tn= new String [ga.length];
 for (int i=0; i<ga.length; i++) {
   tn[i] = "<";
  }
 tn[ga.length-1] = "z";
 mx--;
 bx = new int[mx];
 for (int j=0; j<bx.length; j++) {
	 bx[j] = -1;
  }
}

public void setNames(String[] smp) {
  if (smp.length != ga[0].length) return;
  sm = smp;
}

public void setTypes(String[] tnp) {
  if (tnp.length != ga.length) return;
  tn = tnp;
}


/**
 * Switches optimization step displaying.
 *
 * This switch affects all output commands in all parent routines,
 * helper functions and display routines.
 * Using <code>false</code> sets a very simple output.
 * For export use <code>true</code>.
 * @param p
 *            true, if everything should be displayed. (else only the
 *            results are displayed)
 *
 * @see #setPushPages(LODocumentFrame)
 */
public void setDisplayAll(boolean p) {
  displayEverything = p;
}

/* ========================================================================
* the following sections are the main functions of the program
*/



// ========================================================================

/**
 * Prepares the matrix. Moves the function row to the bottom and the
 * equations (<code>tn</code> is "=") to the top. If there are equations
 * they are solved by gaussF(...) and gaussB(...). Finally each unequation
 * is set to standard form (&lt;= for maximization, &gt;= for minimization).
 *
 * @return true if calculation is succesfull
 *
 * @see #maximize()
 * @see #minimize()
 * @see #gaussF(int)
 */
 private boolean prepare(){
	// lower the priority, so the gui stays responding
	Thread.currentThread().setPriority(2);
	neverRun = true;
	if (TEST) printMatrix();
	s = s + "<p>The input matrix is:</p>\n";
	s = s + displayMatrix();
	if (pushPages) s = "";
	s = s + "<p>(We assume all variables to be non-negative)</p>\n";
	boolean switchb = false;
	String ss = "";
	// count and sort rows
	double [] db = new double[ga[0].length];

	eqCount = 0;
	int i,j;
	int lt = tn.length-1;
	if (!tn[lt].equals("z") && !tn[lt].equals("Z"))
	{
		switchb = true;
		for (i=0; i< tn.length-1; i++) {
			if (tn[i].equals("z") || tn[i].equals("Z")){
				// change tn
				ss = tn[i];
				tn[i] =tn[lt];
				tn[lt] = ss;
				for (j=0; j<ga[0].length; j++) db[j] = ga[i][j];
				for (j=0; j<ga[0].length; j++) ga[i][j] = ga[lt][j];
				for (j=0; j<ga[0].length; j++) ga[lt][j] = db[j];
				break;
			}
		}
	}

	// now all "=" should be on top
	for (i=0; i< tn.length; i++) {
		if(tn[i].equals("=")) continue;
	  for (j=i+1; j< tn.length; j++) {
		if (tn[j].equals("=")) {
			// Change tn
			switchb = true;
			ss = tn[j];
			tn[j] = tn[i];
			tn[i] = ss ;
			// change ga
			for (int k=0; k<ga[0].length; k++) db[k] = ga[j][k];
			for (int k=0; k<ga[0].length; k++) ga[j][k] = ga[i][k];
			for (int k=0; k<ga[0].length; k++) ga[i][k] = db[k];
			break;
		}
	 }
	}

	// count number of equations
	for (i=0; i< tn.length; i++) {
		if (tn[i].equals("=")) eqCount++;
	}
	if (TEST) for (i=0; i< tn.length; i++) {
		System.out.println("type "+i+" is: "+tn[i]);
	}
	if (TEST) 	System.out.println("eqCount "+eqCount);
	if (TEST) printMatrix();
	if (switchb) {
		// display changements
		s = s + "<p>The sorted input matrix &ndash; with equations on top" +
              "&ndash; is:</p>\n";
		s = s + displayMatrix();
		if (pushPages) s = "";
	}

	// correct const of Z row to 0
	if (0. != ga[ga.length-1] [ga[0].length-1])
	{
		ga[ga.length-1] [ga[0].length-1] = 0.;
		s = s + "<p>We set the function value to z=0</p>";
		s = s + displayMatrix();
		if (pushPages) s = "";
	}

	// only continue if there are equations
	if (0 < eqCount) {
	  s = s + "<p>We solve the equation system with (a slightly modified) " +
              "GAUSS-algorithm (forward moving the pivot-row down and column "+
              "right):</p>\n";

	  if (lof != null) {
	    lof.mb.setText("solving equations...");
	    lof.mb.paintImmediately(0, 0, lof.mb.getWidth(), lof.mb.getHeight());
	    lof.pb.setValue(0);
	    lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
	  }

    // solve forward according to GAUSS
		// we know all equations are set to top
		boolean flag = gaussF(eqCount);

		// display the system after G1
		s = s + displayMatrix();
		if (pushPages) s = "";

		// if G1 was not succesfull, return false
		if (flag == false) {
						s = s + "<p><b>The solution is empty!</b></p>\n";
						if (pushPages) {displayMatrix();	s = "";}
			return false;
		}

    // remove empty rows (where there were equations)
    clean();

		// only continue backwards if there is more than 1 equation left
    if (1 < eqCount) {

      // solve back according to GAUSS
      s = s + "<p>We continue solving the equation system with "+
              "GAUSS-algorithm "+
              "backwards (moving the pivot-rows up and the pivot-columns "+
              "left):</p>\n";
			gaussB(eqCount);

			// display
			s = s + displayMatrix();
			if (pushPages) s = "";

    }
	}

	// remove empty rows (where there were equations)
  clean();

	// check if there are equation s  with solvation x-s that are < 0
	double d = 0.;
	boolean insert = false;
	if (0 < eqCount) {
	  for (i=0; i<eqCount; i++) {
		d = 0.;
		// search 1 in row
		j = -1 ;
		for (int jj=0; jj<eqCount; jj++) {
		  if (ga[i] [jj] == 1.) {
			j = jj;
			break;
		  }
		}
		if (-1 < j) {
		  for (int jj=j+1; jj<ga[0].length-1; jj++) {
						if (-ga[i] [jj] < d) d = -ga[i] [jj];
		  }
		  // check the right column for negative numbers
		  if (ga[i] [ga[0].length-1] < d) d = ga[i] [ga[0].length-1];
		  if (d == -0.) d = 0.;
		}

		// there are negative x-solvation: i'th equation
		// check if there are negative entries right to this '1'
		if (d < 0) {
		  insert = true;
		  // create new matrix
		  double[][] da = new double[ga.length+1][ga[0].length];

		  // copy into new matrix
		  for (int ii=0; ii<ga.length-1; ii++)
						for(int jj=0; jj<ga[0].length; jj++) da[ii][jj] = ga[ii][jj];

		  // fill last before row but one
		  for (int jj=0; jj<ga[0].length-1; jj++) {
						if (jj<=j) // the i'th eq
			  da[da.length-2][jj] = 0.; // forbid the dep.var. and the left ones
						else	   // the righter ones
			  da[da.length-2][jj] = -ga[i] [jj];
		  }
		  da [da.length-2] [da[0].length-1] = -ga[i] [ga[0].length-1];

		  // fill last row
		  for(int jj=0; jj<ga[0].length; jj++) da[da.length-1][jj] = ga[ga.length-1][jj];

		  // copy da into ga
		  ga = new double[da.length][da[0].length];
		  for (int ii=0; ii<ga.length; ii++)
						for(int jj=0; jj<ga[0].length; jj++) ga[ii][jj] = da[ii][jj];
		  // copy nm into tn
					String nm[] = new String[tn.length+1];
					for (j=0; j<tn.length-1; j++) nm[j] = tn[j];
		  nm[nm.length-2] = ">=";
				nm[nm.length-1] = tn[tn.length-1];
		  tn = new String[nm.length];
		  for (j=0; j<tn.length; j++) tn[j] = nm[j];

		} // end of -1*d if
	  } // end of a-loop if equations

	}  // end of equation-check-if

	if (insert) {
		// Display changements
		s = s + "<p>Since there are equations with solutions containing " +
		 		"negative coefficients, we need to insert some <b>un</b>equations. " +
		 		"The nonnegativity must be described:</p>\n";
		s = s + displayMatrix();
		if (pushPages) s = "";
	}


	// set > or < to >= or <=
	boolean flag = false;
	for (i=0; i< tn.length; i++) {
		if ((tn[i].equals(">") || tn[i].equals(">=")) && findMax )
												{flag = true;
			tn[i] = "<=";
			for (j=0; j<ga[0].length; j++) {
			  ga[i] [j] = -ga[i] [j];
			  if (ga [i] [j] == -0.) ga [i] [j] = 0.;
			}
		}
		if ((tn[i].equals("<") || tn[i].equals("<=")) && !findMax )
												{flag = true;
			tn[i] = ">=";
			for (j=0; j<ga[0].length; j++) {
			  ga[i] [j] = -ga[i] [j];
			  if (ga [i] [j] == -0.) ga [i] [j] = 0.;
			}
		}
	}
	if (flag) {
		// Display changements
		s = s + "<p>" +
		 		"...and we set the unequal-signs to standard form (multiplying by -1)" +
		 		"</p>\n";
		s = s + displayMatrix();
		if (pushPages) s = "";
	}


	if (TEST) for (i=0; i< tn.length; i++) {
		System.out.println("type "+i+" is: "+tn[i]);
	}
	if (TEST) 	System.out.println("eqCount "+eqCount);
	if (TEST) printMatrix();
	return true;
 }


/**
 * Inserts the bias-variable columns.
 */
 private void insertX() {
  if (TEST) printMatrix();
  int i,j;

  // create new matrix ar
  int length = ga[0].length+ga.length-eqCount-1;
  if (transposed) length = ga[0].length+ga.length-1;
  int cou = ga[0].length-1;
  xh0 = cou; // remember the first 'hilfs X'
  double ar[][] = new double [ga.length] [length];
  String nm[] = new String[length];

    // copy into new matrix
    for (i=0; i<ga.length; i++) {
			for (j=0; j<ga[0].length-1; j++) ar[i] [j] = ga[i] [j];
			ar[i] [ar[0].length-1] = ga[i] [ga[0].length-1];
			for (j=ga[0].length; j<ar[0].length-1; j++) ar[i] [j] = 0.;
			if (TEST) System.out.println("   running loop i = "+i+" ga.length = "+ga
																	 .length+" tn.length = "+tn.length);
			// adjust new columns
			if (transposed ? i < ga.length-1 : (i < tn.length) && (tn[i].equals("<") || tn[i].equals("<=")
								   || tn[i].equals(">") || tn[i].equals(">="))) {
		  ar[i] [ cou] = 1.;
		  cou++;
			}
    }
        ar[ar.length-1] [ar[0].length-1] = ga[ga.length-1] [ga[0].length-1];

		// copy  names to new nm
		for (j=0; j<sm.length-1; j++) nm[j] = sm[j];
		nm[nm.length-1] = sm[sm.length-1];

		// adjust new column names
		j = sm.length-1;
		for (; j<nm.length-1 ; j++)
			{
			nm[j] = "x b "+(j+1)+"";
			}

		// give ar to ga
		ga = new double[ar .length] [ar[0].length] ;
		for (i=0; i< ga.length; i++)
			for (j=0; j< ga[0].length; j++)
			  ga[i] [j] = ar[i] [j] ;
		if (TEST) printMatrix();

		// give nm to sm
		sm = new String[nm.length];
		for (i=0; i< sm.length; i++)
			sm[i] = nm[i];

		isBiased = true;
		// output of new matix0
		s = s + "<p>We insert the <b>bias</b>-variables:</p>\n";
		s = s + displayMatrix();
		if (pushPages) s = "";
 }



/**
 * Inserts a 2nd function row.
 *
 * @return true
 *
 * @see #remove2f()
 */
 private boolean insert2f() {
      int j;
		// count const in the top multiplication rows
		double da = 0.;
		for (int i=eqCount; i < ga.length-1; i++)
			da -= ga[i] [ga[0].length-1]; // *(-1) for standard transformation

		int sign = 1;
		if (da < 0) sign = -1;
		// create new 1-bigger matrix
		double[] [] ar = new double [ga.length+1] [ga[0].length];

		// copy into new
		for (int i=0; i<ga.length; i++) {
			for (j=0; j<ga[0].length-1; j++) ar[i] [j] = ga[i] [j];
		}
		for (int i=0; i<ga.length; i++) ar[i] [ar[0].length-1] = ga[i] [ga[0].length-1];

		// the bool insertion supervisor
	        boolean noMoreA0 = false;
		// the function value of the 2nd function
		ar [ar.length-1] [ar[0].length-1] = da;

		// count const in the top multiplication rows
		if (findMax) for (int k = 0; k < xh0; k++) {
			da = 0.;
          // numers rows
			for (int i=eqCount; i < ar.length-2; i++) da -= ar[i] [k]; // *(-1) for standard transformation
			ar [ar.length-1] [k] = da;
			if (0. < da) noMoreA0 = true;
		}
		else for (int k = 0; k < eqCount; k++) ar [ar.length-1] [k] = 0.;
		if (!findMax) for (int k = eqCount; k < xh0; k++) {
			da = 0.;
          // numers rows
			for (int i=0; i < ar.length-2; i++) da -= ar[i] [k]; // *(-1) for standard transformation
			ar [ar.length-1] [k] = da;
			if (0. < da) noMoreA0 = true;

		}
		// CHANGE SIGN OF ROW for the new '2nd'-Z
		if (sign < 0) for (j=0; j<ar[0].length; j++)
		ar[ar.length-1] [j] = -ar[ar.length-1] [j];
		if (!noMoreA0) {
         s = s + "<p>We insert the <b>2nd</b>-function (R2) " +
			"with changed signs (i.e.: *-1):</p>\n" +
			"<p>(At least the function value must not be positive " +
			"at the begining. I.e.: In R2 'const' should be >= 0)</p>\n";
			}
		else
			s = s + "<p>We insert the <b>2nd</b>-function (R2):</p>\n";
		// Add new function type into tn
		String tnm[] = new String[tn.length+1]; for (int k=0; k < tn.length; k++) tnm[k] = tn[k]; tnm[tnm.length-1] = "z"; tn = new String[tnm.length]; for (int k=0; k < tnm.length; k++) tn[k] = tnm[k];

		// finally set array
		ga = new double[ar .length] [ga [0].length] ;

		// copy array content
		for (int i=0; i< ga.length; i++)
			for (j=0; j< ga[0].length; j++)
			  ga[i] [j] = ar[i] [j] ;
		s = s + displayMatrix();
		if (pushPages) s = "";
		if (TEST) printMatrix();
		fCount = 2;
		return true;
 }


/**
 * Removes the 2nd function row.
 *
 * @return true
 *
 * @see #insert2f()
 */
 private boolean remove2f() {

		// create new matrix
		double[] [] ar = new double [ga .length-1] [ga [0].length] ;

		// copy into new
		for (int i=0; i<ar.length; i++)
			for (int j=0; j<ga[0].length; j++) ar[i] [j] = ga[i] [j];

		// copy array content
		ga = new double[ar .length] [ar [0].length] ;
		for (int i=0; i< ga.length; i++)
			for (int j=0; j< ga[0].length; j++)
			  ga[i] [j] = ar[i] [j] ;

		s = s + "<p>We remove the <b>2nd</b>-function:</p>\n";
		s = s + displayMatrix();
		if (pushPages) s = "";
		if (TEST) printMatrix();
		fCount = 1;
		return true;
 }


/**
 * Transposes the matrix
 */
 private void transpose() {
  nx = ga.length-1 - eqCount ; // the number of constants and not multiplied x-s
  // create new matrix
  double[] [] ar = new double [ga [0].length] [ga  .length] ;

  // fill new matrix
  for (int i=0; i<ga.length; i++) {
			  for (int j=0; j<ga[0].length; j++) {
					  ar[j] [i] = ga[i] [j];
			  }
  }
  ga =  new double [ar .length] [ar [0].length] ;
  for (int i=0; i<ga.length; i++) {
		for (int j=0; j<ga[0].length; j++) {
		  ga[i] [j]=  ar [i] [j];
		}
  }
  transposed = true;

  s = s + "<p>We transpose the matrix (for minimum optimisation):</p>\n";
  s = s + displayMatrix();
  if (pushPages) s = "";
  if (TEST) printMatrix();
 }


/**
 * Checks whether the found solution fulfills all unequations.
 * @param equalsF true, if the rows are checked
 * @return false if an unequation is not fulfilled
 */
 private boolean check0( boolean equalsF ) {
  double x=0.;
  int irow = -1;
  for (int i=0; i<ga.length-1; i++) {
	x = 0.;
	for (int j=0; j < gx.length; j++) {
	  x += ga[i] [j]*gx[j];
	}
	if (equalsF) {
		// rounding errors of the simplex steps aside
		if (x - ga[i] [ga[0].length-1] > (1. + StrictMath.abs(x))/StrictMath.pow(10,6)) irow = i;
	}
  }
  if (0 <= irow) {
	  s = s + "<p>We found the <b>un</b>equation in row "+
			  (irow+1)+" not fullfillable:</p>\n"+
			  "<p>So, we conclude <b>the solution is empty!</b></p>\n";
	  s = s + displayMatrix(irow, -1);

		if (pushPages) s = "";
		if (TEST) printMatrix();
		return false;
  }
  return true;
 }



/**
 * Maximizes the given by the input matrix using the simplex-algorithm.
 * @return true if calculation succeeds.
 */
public boolean maximize() {
	boolean flag = false;
  // set mode of operation
  findMax = true;

  //find signums
	flag = prepare();

	// if prepare() was succesfull continue the optimizing
	if (flag) {

		// insert the bias-variables
		// insert the 2nd function
		// optimize
		insertX();
		insert2f();
		flag = optimize();

		// if simplex was succesfull go on, else return false
		if (flag) {
						s = s + "<p><b>The solution is:</b></p>\n";
			flag = getMax();

      // check unequations
			flag = check0(true);
		}
		else {
						s = s + "<p><b>The solution is empty!</b></p>\n";
						if (pushPages) {displayMatrix();	s = "";}
		}
	}
	return flag;
 }


/**
 * Minimizes the given by this object using
 * the simplex-algorithm.
 *
 * @return true if calculation succeeds.
 */
 public boolean minimize() {
  boolean flag = false;
  // set mode of operation
  findMax = false;

  // find signums
		flag = prepare();

		// if prepare() was succesfull continue the optimizing
		if (flag) {

			// transpose matrix
			transpose();

			// insert the bias-variables
			// insert the 2nd function
			// optimize
				insertX();
				insert2f();
				flag = optimize();

			// if simplex was succesfull go on, else return false
				if (flag) {
						s = s + "<p><b>The solution is:</b></p>\n";
						getMin();
				}
				else {
						s = s + "<p><b>The solution is empty!</b></p>\n";
						if (pushPages) {displayMatrix();	s = "";}
				}
		}
		return flag;
 }


/**
 * Removes <b>all</b>empty rows
  */
 public boolean clean() {return clean(true);}

/**
 * Removes all empty rows
 * @param round round too big numbers
 */
 public boolean clean(boolean round) {
		int cou = -1;
		int i = 1;
		int j,k;
		boolean waschanging = false;
		String repeter = displayMatrix();
		while (i!=0) {
			for (j=0; j<ga.length-fCount; j++) {
				// is row empty?
				i = 1;
				for (k=0; k<ga[0].length; k++) {
				  if (ga [j] [k] != 0.) i = 0; // not empty
				}

				if (i!=0) {
				  // if empty row detected:
				  cou = j;
				  break;
				}
			}
			if (i != 0)
			{
				waschanging = true;
				// counte leftout linkings
				if (tn[cou].equals("=")) eqCount--;
				// create new matrix
				double da[][] = new double[ga.length-1][ga[0].length];
				String nm[] = new String[ga.length-1];
				// fill new matrix but identify cou
				for (j=0; j<ga.length-1; j++)
								for (k=0; k<ga[0].length; k++)
				  if (j<cou) {
					da [j] [k] = ga [j  ] [k];
					}
					else {
									da [j] [k] = ga [j+1] [k];
					}

				// fill new list
				for (j=0; j<ga.length-1; j++)
				  if (j<cou) {
					     nm [j] = tn[j  ];
					}
					else {
									nm [j] = tn[j+1];
					}

				// assign new arrays
				// assign to ga
				ga = new double[da.length][da[0].length];
				tn = new   String[nm.length];
				for (k=0; k<da.length; k++) {
					tn[k] = nm[k];
					for (j=0; j<da[0].length; j++) {
						ga[k] [j] = da[k] [j];
					}
				}
				if (TEST) printMatrix();
			}
		}
		if (round) {
			// round too biggies (e.g. repeating decimal 1/3)
			for (i=0; i<ga .length-1; i++) {
			  for (j=0; j<ga[0].length; j++) {
						if (ga[i] [j] != 0.) {
							  ga[i] [j] = roundIt(ga[i] [j],prec);
				  }
			  }
			}
		}
		if (waschanging) s = s + repeter;
		return waschanging;
 }



/* ========================================================================
* various functions for the solution of the matrix
*/



/**
 * Uses a modified gaussian forward order solver.
 * @param n number of equations on top of the matrix
 * @return boolean if succeeded
 */
 public  boolean gaussF(int n) {
  boolean zeroFirst = false;
  this.n = ga.length ;
  m    = ga[0].length ;
  int nm   = m-1;
  int i;
  int j;
  double d = 0.;
  int cn=0;
  double p=0., q=0.;
  int h = n; // number of forward steps
  for (int pn=0; pn < h; pn++) {
		// welcome other jobs
                Thread.currentThread().yield();
                // publish the progress as a percent to the progress bar
		if (lof != null) {
		  lof.pb.setValue(50*pn/n);
		  lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
		}

                // remove empty rows
		if (clean(false)) {
						s =s + "<p>We remove empty row(s):</p>\n";
						s =s +  displayMatrix();
						if (pushPages) s = "";
						s =s +  "<p>...and continue with "+eqCount+
                  " equations:</p>\n";
			n = eqCount; // update parameter because of changing modus operandi
			this.n = ga.length;
      // do we still have to calculate?
			if (n <= pn) return true;
		}

                // a row without any x must have a zero constant too
		for (i = pn; i<n; i++) {
			for (j = 0; j< nm; j++)
			  if (5.E-323 < Math.abs(ga[i] [j])) break;
			if (j < nm) continue; // there is an x in this row
			for (j=nm; j < m; j++)
	 				if (!(5.E-323 >= Math.abs(ga[i] [j]))) {
	 				  isEmpty=true;
	 				  break;
	 				}
			if (isEmpty) return false;
			isFunction=true;
		}

	// if the pivot is 0, exchange the row with a lower one that has
	// an entry in this column, else go on with the next column
	if ((cn < m) && (ga[pn] [cn] == 0.)) {
		// search for down the rows for an entry
		i = -1;
		for (j=pn; j<n; j++) {
		  if (!(5.E-323 >= Math.abs(ga[j] [cn])) ) {
			i = j;
			break;
		  }
		}
		if (0 <= i) {
			d = 0.;
			for (int jj=cn; jj<m; jj++) {
			  d = ga[pn] [jj];
			  ga[pn] [jj] = ga [i] [jj];
		    ga[i] [jj] = d;
		  }

		    // Display changements
		s = s + "<p>We exchanged the rows "+pn+
                        "<->"+i+":</p>\n";
		    s = s + displayMatrix();
		    if (pushPages) s = "";
		} else {
		  pn--;
		  cn++;
		  isFunction = true;
		  // try the next column as long as there is one
		  if (cn < m-1) continue;
		}
	}

		// divide Pn-row so that the 1 remains
	s = s + displayMatrix(pn,cn);
	if (pushPages) s = "";
		s = s + "<p>We recalculate the matrix with pivot-row "+(pn+1)+ " and pivot-column "+ (cn+1)+":</p>\n";
	q = ga[pn] [cn];
	for (int jj=cn; jj  <m; jj++)
				ga[pn] [ jj  ] = ga[pn] [ jj  ]/q;

    // Zeilen Divisionen
	for (int di=pn+1; di<this.n && 0<=pn && this.n>pn &&nm>cn; di++) {
	  try {p = ga [di] [cn];
			}
			catch(ArithmeticException ae) {
					System.out.println("Error in SimplexAlgorithm.divide pm "+ae);
	  }catch(IllegalArgumentException pe) {
					System.out.println("Error in SimplexAlgorithm.divide pm"+pe);
			}
	  for (int dj=cn; dj  <m; dj  ++) {
		if (dj==cn && !zeroFirst)
		  ga[di] [ dj  ] = 0.;
		else {
		  if (StrictMath.abs(ga[di] [ dj  ]-ga[pn] [ dj  ]*p) <
			StrictMath.abs(ga[di] [ dj  ])*precpow)
			ga[di] [ dj  ] = 0.;
		  else
		   ga[di] [ dj  ] = ga[di] [ dj  ] -
			 ga[pn] [ dj  ]*p;
		  }
		}

	    }
	  if (TEST) printMatrix();

	  cn++;
	}

  return true;
 }


/**
 * Uses modified Gauss solver backward order.
 * @param n number of equations on top of the matrix
 * @return boolean if succeeded
 */
 public  boolean gaussB(int n) {
  this.n    = ga.length;
  m    = ga[0].length;
  int i;
  int j;
  int pn, cn=m-1;
  double p=0;
  for (i = n-1; 0<=i && cn > 1; i--) {
	cn = 0;
		// welcome other jobs
                Thread.currentThread().yield();
                // publish the progress as a percent to the progress bar
		if (lof != null) {
		  lof.pb.setValue(50*(n-i)/n+50);
		  lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
		}

		// hop over all leading zeros of the row
		while(ga[i] [cn] == 0. && cn < m-1) cn++;
		pn = i;

		// output of actual matix
		s = s + displayMatrix(pn,cn);
		if (pushPages) s = "";
		s = s + "<p>We recalculate the matrix with pivot-row "+(pn+1)+ " and pivot-column "+ (cn+1)+":</p>\n";
		// divide Pn-row so that the 1 remains

	try {p = ga[pn] [cn];
	for ( j=  0; j  <m; j  ++)
		ga[pn] [ j  ] = ga[pn] [ j  ]/p;
	  }
	catch(ArithmeticException ae) {
	  System.out.println("Error in SimplexAlgorithm."+
                                     "GaussB.divide pm \npn="+i+" Error:"+ae);
	}catch(IllegalArgumentException pe) {
	  System.out.println("Error in SimplexAlgorithm.GaussB.divide pm"+pe);
	}
	ga[pn][cn] = 1.;
	// Zeilen Divisionen
	for ( j=pn-1; 0<=j && pn>0 && this.n>pn &&m>pn; j--) {
	  try {p = ga [j] [cn];
	  } catch(ArithmeticException ae) {
			System.out.println("Error in SimplexAlgorithm."+
                                           "divide pm \npn="+i+" i="+j+" Error:"+ae);
	  } catch(IllegalArgumentException pe) {
			System.out.println("Error in SimplexAlgorithm.divide pm"+pe);
	  }
	  for (int jj=0; jj  <m; jj  ++) {
		if (jj==cn)
		  ga[j] [ jj  ] = 0.;
		else {
		  if (StrictMath.abs(ga[j] [ jj  ]-ga[pn] [ jj  ]*p) <
			StrictMath.abs(ga[j] [ jj  ])*precpow)
		ga[j] [ jj  ] = 0.;
		  else
		   ga[j] [ jj  ] = ga[j] [ jj  ] -
			 ga[pn] [ jj  ]*p;
		  }
	  }
	}

	  if (TEST) printMatrix();
  }

  return true;
 }


/**
 * Check the condition and optimize the 2f matrix
 * @return true if state is 'in solution' (optimized)
 */
private boolean optimize() {
 System.gc();
 int i,j;
  boolean lineb;
  double d=0;
  int pn=-1; // pivot row
  double p=0., q=0.;
  double[] da;
  double da1 = 0.;
  double[][] ds; // auxilliar matix for the 'q' values
  boolean b = true;

  int colstart = 0;
  int linestart = 0;
  if (findMax) linestart = eqCount;
  if (!findMax) colstart = eqCount;

  int cou = 0, col = -1, line = -1;
  int iteration = 0; // shows the progress

  // start-----S
  s = s + "<p>We start the <b>simplex</b>-algorithm:</p>\n";
  while (b) {
                // welcome other jobs
                Thread.currentThread().yield();
                if (lof != null) { // handle progress bar
		  lof.mb.setText("optimizing with simplex algorithm...");
			lof.mb.paintImmediately(0, 0, lof.mb.getWidth(), lof.mb.getHeight());
			lof.pb.setValue(100*iteration/ga[0].length);
			lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
			iteration++;
                }


	    // check number and sort for the base-knowledge
      // check Bk if it isn't empty
      cou = 0; col = -1;

			if (fCount == 2) {
				boolean strstop = false;
				if (roundIt(ga[ga.length-1] [ga[0].length-1],6) <= 0.
						&& fCount == 2
						&& !neverRun) strstop = true;
				// another strange iteration
				if (fCount == 2) {
                    d  = Double.NEGATIVE_INFINITY;
					for(j=colstart; j< ga[0].length-1; j++) {
						if (d < ga[ga.length-1] [j]) {
							d = roundIt(ga[ga.length-1] [j],6);
						}
					}
					if (d <= 0.) strstop = true;
				}

				// delete upper if 2nd Z is satisfied
				if (strstop) {
						s = s + displayMatrix();
					if (pushPages) s = "";
					remove2f();
				}
			}

			// seek Maximum in last row
      col = -1;
      d = Double.NEGATIVE_INFINITY;

      for(j=colstart; j< ga[0].length-1; j++)
		{
		 if (d < ga[ga .length-1] [j]) {
		  d = roundIt(ga[ga.length-1] [j],6);
		  col = j;
		 }
		}
    if  (d <= 0. && fCount == 1)
	{
				// stop if max in mx is 0, no more going up is possible
                if  (fCount == 1 && !neverRun ) {
						s = s + displayMatrix();
		  // output of actual matix
						if (pushPages) s = "";
                }
				else { // it has never run
						s = s + displayMatrix();
				if (neverRun)
					s = s + "<p>"+
									"We cannot start the optimization since all " +
				   "coefficients are a<sub>R;i</sub>"+
				   " &lt;= 0  &nbsp;  hence the solution is zero!"+
				   "</p>";
		  // output of actual matix
				if (pushPages) s = "";
            }
	    return true;
	}
	neverRun = false;
    // we still have a positive Max
    int solcol = mx;
    if (!findMax) solcol = mx;

    // find row to seek solution
    pn=-1; d=0.;
    // watch for identic 'q' per cn
    da = new double [ga.length]; // all q for columns for equal test
    ds = new double [ga.length] [ga[0].length]; // set up a value field to show
    lineb = true; // equal test result
    // fill ds with NaN, so unused fields are not shown
    for (i=0; i< ds.length; i++)
			for (j=0; j< ds[0].length; j++)
				  ds[i] [j] = Double.NaN;

	// first test
    for (cou=linestart; cou<ga.length-fCount; cou++) {
      da1 = ga[cou] [ga[0].length-1];
      if (0. != da1)
		   da [cou] = roundIt(ga[cou] [col]/ga[cou] [ga[0].length-1],6);
      else {
        if (0. < ga[cou] [col]) { // da1 = 0 -> div by 0
			da [cou] = Double.POSITIVE_INFINITY;
			pn = cou;
	    }
        if (0. == ga[cou] [col]) // 0/0 -> nan
		 da[cou] = Double.NaN;
        if (ga[cou] [col] < 0.)
		 da[cou] = Double.NEGATIVE_INFINITY; // really ignore <0
      }
      if (StrictMath.abs(d - da[cou]) < StrictMath.abs(10.*d/StrictMath.pow(10,6)) ) {
		da [cou] = d;
      }

      if (d == da[cou] && 0. < da[cou]) lineb =false;
      if (d < da[cou] && 0. < da[cou] && !(new Double(d).isNaN())) {
		lineb = true;
		d = da[cou];
		pn = cou;
      }
      ds[cou] [0] = da[cou];
    }

	// if more than one da[cou] is the same, we have to seek ahead
    if (!lineb) {  // more than one d=max
      double dmax = da[pn]; // the shared maximum
	    line = 0;  // line is here the column in ds
      for (i=solcol; i<ga[0].length-1; i++) {  // solcol
	  lineb= false;
			d=0.;
	  for (cou=linestart; cou<ga.length-fCount; cou++) {
	    // only rows sharing the maximum
	    if (ds[cou] [line] != dmax) continue;

	    da1 = ga[cou] [ga[0].length-1];
	    if (0. != da1) {
		   da [cou] = roundIt(ga[cou] [i]/ga[cou] [ga[0].length-1],6);
		   line=i-solcol;
		   ds[cou] [i-solcol+1] = da[cou];
	    }
	    else {
	      if (0. < ga[cou] [i]) { // da1 = 0 -> div by 0
				da [cou] = Double.POSITIVE_INFINITY;
				pn = cou; line=i-solcol;
				ds[cou] [i-solcol+1] = da[cou];
		  }
	      if (0. == ga[cou] [i]) // 0/0 -> nan
				  da[cou] = Double.NaN;
	      if (ga[cou] [i] < 0.)
				  da[cou] = Double.NEGATIVE_INFINITY; // really ignore <0
	    }
	    if (StrictMath.abs(d - da[cou]) < StrictMath.abs(d/StrictMath.pow(10,6)) ) {
	      da [cou] = d;
	    }

	    if (d == da[cou]) lineb =false;
	    if (d < da[cou] && !(new Double(d).isNaN())) {
		lineb = true;
		d = da[cou];
						pn = cou;
		if (!(new Double(da[cou]).isNaN())) dmax = d;
	    }
	  }
	  if (lineb == true) break;
	}
    }


	s = s + "<p>...and then we search the pivot-column "+
                "and then the pivot-row\n";
	if (0 < eqCount)
		if (findMax) s = s + " (ignoring rows with equations)";
		else         s = s + " (ignoring columns with equations)";
		s = s + ":</p>\n";
	s = s + displayMatrix(pn,col,ds);
	if (pushPages) s = "";

		// ensure there will be a row
	if (pn < 0) return false;
	for (j=0; j<bx.length; j++) if (bx[j] == pn) bx[j] = -1;
	if (0 <= col && col < bx.length) bx[col] = pn;

	// divide Pn-row so that the 1 remains
	q = ga[pn] [col];
	for ( j=colstart; j  <ga[0].length; j  ++)
	 ga[pn] [ j  ] = ga[pn] [ j  ]/q;

    // Zeilen Divisionen
    int di = linestart;
    for (; di<ga.length; di++) {
	  if (di==pn)
		  continue;
      p = ga [di] [col];
      for (int dj=colstart; dj  <ga[0].length; dj  ++) {
		if (StrictMath.abs(ga[di] [ dj  ]-ga[pn] [ dj  ]*p) <
		  StrictMath.abs(ga[di] [ dj  ])*precpow)
		  ga[di] [ dj  ] = 0.;
		else
		  ga[di] [ dj  ] = ga[di] [ dj  ] -
					ga[pn] [ dj  ]*p;
      }
    }

	s = s + "<p>We recalculate the matrix "+
                "(with pivot-column "+ (col+1) +
                " and pivot-row "+(pn+1)+"):</p>\n";
	if (TEST) printMatrix();
  }
	s = s + displayMatrix();
	if (pushPages) s = "";
  return true;
 }


 /* ========================================================================
  * get result functions
  */



/**
 * Write gx final solving the max-function and return if successful.
 * Error may be caused by errors in previously methods.
 * @return -/-
 * @see #maximize
 */
private boolean getMax() {
  int i,j,k,l,mx;
  double d;

	// workong with local var, in case of repeated use que not changed
	mx = this.mx;

  gx = new double[mx];
  for (j=0; j<mx; j  ++) gx[j] = 0.;

	if (lof != null) {
		lof.mb.setText("reading solution...");
		lof.mb.paintImmediately(0, 0, lof.mb.getWidth(), lof.mb.getHeight());
		lof.pb.setValue(0);
		lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
	}


	// getFirst basis-knows
  for (j=0; j<mx; j  ++) {
	if (lof != null) {
	  lof.pb.setValue(50*j/mx);
		  lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
	}
		if (-1 < bx[j])
		  gx[j] = ga[bx[j]] [ga[0].length-1];
  }

  // second attempt
  // read from the bottom of the eqCount to the top of it to get each gx
  for (k = this.eqCount-1; 0 <= k; k--) {
		j = -1;
	if (lof != null) {
	  lof.pb.setValue(50*k/this.eqCount+50);
		  lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
	}
		// search for 1 in row
		for (i=0; i< mx; i++) {
		  if (ga[k] [i] == 1.) {
			j = i;
			break;
		  }
		}

		if (-1 < j) {
	      // if there is a basis-known in the row
	      // the right most row should be the k'th value
		gx [j] = ga[k] [ga[0].length-1];
	// subtract sumation of leftknown
		for (l=j+1; l< mx ; l++)
					  gx [j] -= ga[k] [l]*gx[l];
		}
  }



  d = 0.;
  for (i=0; i< gx.length; i++) {
					if (d < gx[i])
		d = gx[i];
  }
  for (i=0; i< gx.length; i++) {
		if (gx[i] < d*precpow)
		  gx[i] = 0.;
  }


  s = s + displayResults();
  if (pushPages) s = "";
  return true;
 }


/**
 * Write gx and return if successful.
 * -/-
 * @return -/-
 * @see #minimize
 */
private boolean getMin() {
  int i,j,k,z;
  double d;

  // the gx set
  gx = new double[mx];
  for (j=0; j<mx; j  ++) {gx[j] = 0.;}
  // read out mx
    if (lof != null) { // handle progress bar

      lof.mb.setText("reading solution...");
			lof.mb.paintImmediately(0, 0, lof.mb.getWidth(), lof.mb.getHeight());

    }
  for (j= nx + this.eqCount; j<ga[0].length-1; j++) {

    if (lof != null) { // handle progress bar
		   lof.pb.setValue(50*j/(nx + this.eqCount));
		   lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
    }

	gx[j-nx-this.eqCount] = -ga[ga.length-1] [j];
  }

  // read out the x-solutions
  int l = -1;
  for (k = this.eqCount-1; 0 <= k; k--) {
		i = -1;
        if (lof != null) { // handle progress bar

	   lof.pb.setValue(50*k/this.eqCount+50);
		   lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
        }

		// search for 1 in column
		for (z=0; z< mx; z++) if (ga[z] [k] == 1.) {
			i = z;
			break;
		}

		if (-1 < i) {
	      // if there is a basis-known in the column
	      // the last row should be the k'th value

				gx [i] = ga[ga.length-1] [k];
	// subtract sumation of leftknown
		for (l=i+1; l< ga.length-1 ; l++)
					  gx [i] -= ga[l] [k]*gx[l];
		}
  }



  d = 0.;
  for (i=0; i< gx.length; i++) {
					if (d < gx[i])
		d = gx[i];
  }
  for (i=0; i< gx.length; i++) {
		if (gx[i] < d*precpow)
		  gx[i] = 0.;
  }


  s = s + displayResults();
  if (pushPages) s = "";
  return true;
 }



 /* ========================================================================
  * output methods
  */
/**
 * Debug-routine to print the matrix to console.
 */
 private void printMatrix() {
  String s = "\n";
  for (int i=0; i< ga.length; i++) {
    for (int j=0; j< ga[0].length; j  ++) {
	  if (j < ga[0].length-1)
	    s = s + ga[i] [j] + "\t";
	  else
	    s = s + ga[i] [j] + "";
	}
    s = s + "\n";
  }
  System.out.println(s);
 }

/**
 * Prints only the matrix to the output field.
 * @return String string
 */
 private String displayMatrix() {
  return displayMatrix(-1, -1, (double[][])null);
 }

/**
 * Prints the matrix and marks the pivot-row r and pivot-column c
 *
 * @param r
 *            number of pivot row
 * @param c
 *            number of pivot column
 * @return String in which html-code is appended with matrix _[0-n][k-m]_
 */
 private String displayMatrix(int r, int c) {
  return displayMatrix(r, c, (double[][])null);
 }


 /**
 * Displays the matrix and the q values.
 *
 * @param r
 *            row number marks pivot row
 * @param c
 *            column number marks pivot column
 * @param q
 *            the q values
 * @return String ...html-code is appended with matrix _[0-n][k-m]_
 */
 private String displayMatrix(int r, int c, double[][] q ) {
	// speed up my print nothing if not configured
	if (!displayEverything) return "";
	int i,j, pc, pr;
 pc = c; pr = r;
  String output = "";
  String tBold = "<td class=\"bold\">";

	if (!transposed) {
	  // output of actual matix
		output = "<table>";
		output = output+ "<tr>";
	  // output of sm
		for (j=0; j< ga[0].length-1; j++) {
		  output = output+ tBold+sm[j]+"</td>";
	  }
		output = output+"<td> </td>";

		// const-SpaltenNummer
		output = output+tBold+sm[sm.length-1]+"</td>";

		// the q's
		if (q != null) {
			output = output+tBold+" q<sub>"+(pc+1)+"</sub>...</td>";
			for (j=1; j< q[0].length; j++) {
		// only mark columns where a q exists
		boolean qExists=false;
                for(i=0; i< q.length; i++)
		  if (!(new Double(q[i] [j]).isNaN())) {
		    qExists = true;
		  }
		if (qExists) output = output+tBold+" q<sub>"+(mx+j+1)+"</sub>...</td>";
		else output = output+tBold+" </td>"; // "q not displ."
	      }
		}
	  output = output+"</tr>\n";

	  for (i=0; i< ga.length; i++) {
			// the actual row
			output = output+"<tr>";
		for (j=0; j< ga[0].length-1; j++) {

			// out eq left and the rest in condition
			if (tn[i].equals("="))
				if (i == pr)
				  output = output+"<td class=\"pv\">";
				else if (j == pc)
					output = output+"<td class=\"pv\">";
				else
		  output = output+"<td class=\"eq\">";
			else if (i < ga.length-1) {
		  if (i == pr)
					  output = output+"<td class=\"pv\">";
				else {
					if (j == pc)
				output = output+"<td class=\"pv\">";
			else
		    output = output+"<td>";
				}
			}
			else if (i == pr)
		    output = output+"<td class=\"pv\">";
		    else {
				if (j == pc)
				  output = output+"<td class=\"pv\">";
				else
					output = output+"<td class=\"rr\">";
		    }
		    output = output+roundIt(ga[i] [j],4)+"";
		 output = output+"</td>";
		}

		// the sign
		if (i == pr) {
			if (tn[i].equals("="))
				output = output+"<td class=\"pv\">=</td>";
			if (!isBiased) {
			if (tn[i].equals("<="))
				output = output+"<td class=\"pv\">&lt;=</td>";
			if (tn[i].equals(">="))
				output = output+"<td class=\"pv\">&gt;=</td>";
			if (tn[i].equals("<"))
		output = output+"<td class=\"pv\">&lt;</td>";
			if (tn[i].equals(">"))
		output = output+"<td class=\"pv\">&gt;</td>";
			} else {
			if (tn[i].equals("<="))
				output = output+"<td class=\"pv\">=</td>";
			if (tn[i].equals(">="))
				output = output+"<td class=\"pv\">=</td>";
			if (tn[i].equals("<"))
		output = output+"<td class=\"pv\">=</td>";
			if (tn[i].equals(">"))
		output = output+"<td class=\"pv\">=</td>";
			}
			if (tn[i].equals("z"))
				output = output+"<td class=\"pv\">=</td>";
			if (tn[i].equals("Z"))
				output = output+"<td class=\"pv\">=</td>";
		}
		else {
			if (tn[i].equals("="))
			output = output+"<td class=\"eq\">=</td>";
			if (!isBiased) {
			if (tn[i].equals("<="))
				output = output+"<td>&lt;=</td>";
			if (tn[i].equals(">="))
				output = output+"<td>&gt;=</td>";
			if (tn[i].equals("<"))
		output = output+"<td>&lt;</td>";
			if (tn[i].equals(">"))
		output = output+"<td>&gt;</td>";
			} else {
			if (tn[i].equals("<="))
				output = output+"<td>=</td>";
			if (tn[i].equals(">="))
				output = output+"<td>=</td>";
			if (tn[i].equals("<"))
		output = output+"<td>=</td>";
			if (tn[i].equals(">"))
		output = output+"<td>=</td>";
			}
			if (tn[i].equals("z"))
				output = output+"<td class=\"rr\">=</td>";
			if (tn[i].equals("Z"))
				output = output+"<td class=\"rr\">=</td>";
		}

		// the const-value
		if (tn[i].equals("="))
			if (i == pr)
				output = output+"<td class=\"pv\">";
			else
		output = output+"<td class=\"eq\">";
			else if (i < ga.length-1) { // normal
			if (i == pr)
				output = output+"<td class=\"pv\">";
			else
		output = output+"<td>";
			}
		else { // last row - Z
			output = output+"<td class=\"rr\">";
		}
		output = output+roundIt(ga[i] [ga[0].length-1],4)+"</td>";

		// the q values of this row
		if (q != null) {
		for (j=0; j< q[0].length; j++) {
		  if (new Double(q[i] [j]).isNaN()) {
		    output = output+"<td>-</td>";
		    continue;
		  }

		  if (new Double(q[i] [j]).isInfinite()) {
		    if (0. < q[i] [j])
		      output = output+"<td> inf </td>";
		    else
		      output = output+"<td> -inf </td>";
		  }
		  else {
		    output = output+"<td>"+
		      roundIt(q[i] [j],4)+" </td>";
		  }

		}
		}
		output = output+"</tr>\n";
	  }
	}

	else { // TRANSPOSED VIEW

	  // output of actual matix
		output = "<table>";
		output = output+ "<tr>";
	  // output of the column names
		for (j=0; j< ga[0].length+1; j++) {
					if (j < nx+eqCount)
		  output = output+ tBold+"x<sub>t "+(j+1)+"</sub></td>";
					else if (j < ga[0].length-1)
		  output = output+ tBold+"x<sub>b "+(j+1)+"</sub></td>";
					else if (j == ga[0].length)
		  output = output+ tBold+"const "+"</td>";
					else
		  output = output+ tBold+" "+"</td>";
	  }
		if (q != null) {
			    output = output+tBold+" q<sub>"+(pc+1)+"</sub>...</td>";

		    // only mark columns where a q exists
		    for (j=1; j< q[0].length; j++) {
					boolean qExists=false;
					for(int ii=0; ii< q.length; ii++)
			if (!(new Double(q[ii] [j]).isNaN())) {
			  qExists = true;
			}
					if (qExists) output = output+tBold+" q<sub>"+(nx+eqCount+j+1)+"</sub>...</td>";
			else output = output+tBold+" </td>"; //

		    }
		}
	  output = output+"</tr>\n";

	  for (i=0; i< ga.length; i++) {
			// the actual row
			output = output+"<tr>";
		for (j=0; j< ga[0].length-1; j++) {

			// out eq left and the rest in condition
			if (j < eqCount)
		  output = output+"<td class=\"eq\">";
			else if (i < ga.length-1) {
		  if (i == pr)
					  output = output+"<td class=\"pv\">";
				else {
					if (j == pc)
				output = output+"<td class=\"pv\">";
			else
		    output = output+"<td>";
				}
			}
			else if (j == pc)
		    output = output+"<td class=\"pv\">";
		    else {
				output = output+"<td class=\"rr\">";
		    }
		    output = output+roundIt(ga[i] [j],4)+"";
		 output = output+"</td>";
		}

				if (i < ga.length-fCount) {
					if (i == pr)
						output = output+"<td class=\"pv\">&lt;=</td>";
					else
						output = output+"<td>&lt;=</td>";
				}
				else { // function rows
					if (i == ga.length-1)
						output = output+"<td class=\"rr\">=</td>";
					else
						output = output+"<td>=</td>";
				}

		// the const-value
				if (i < ga.length-1) {
					if (i == pr)
			output = output+"<td class=\"pv\">";
			else
					  output = output+"<td>";
		}
		else { // last row - Z
			output = output+"<td class=\"rr\">";
		}
		output = output+roundIt(ga[i] [ga[0].length-1],4)+"</td>";

		// fill in q's during optimation
		if (q != null) {
			for (j=0; j< q[0].length; j++) {
				if (new Double(q[i] [j]).isNaN()) {
					output += "<td> </td>"; // in the rows without '=' we want to see blank spaces
					continue;
				}
				if (new Double(q[i] [j]).isInfinite()) {
					if (0. < q[i] [j])
						output += "<td> inf </td>";
					else
						output += "<td> -inf </td>";
				} else {
					output += "<td>"+roundIt(q[i] [j],4)+" </td>";
				}
			}
		}
		output = output+"</tr>\n";
	  }
	}
	output = output+"</table>\n";
	if (pushPages) {
	  if (lodf != null)
            lodf.pushPage(s,output,page,true);
	  else
	    lof.pushPage(s,output,page,true);
	  page++;
	  return "";
	}
	else
	  return output;
 }


/**
 * Takes gx and displays it in a by <code>maximize()</code> or <code>minimize()</code>
 * used default looking.
 * @return -/-
 * @see #maximize
 * @see #minimize
 * @see #displayMatrix
 */
protected String displayResults() {
	int i;
	String outi ="<table>";
	if (gx == null) return "";

	  for (i=0; i<gx.length; i++) {
	    if (i < sm.length) {
		outi = outi + "<tr><td>"+sm[i];
	    }
	    else {
		outi = outi + "<tr><td>x<sub>"+(i+1)+"</sub>";
	    }

		 outi = outi + "=</td><td>"+roundIt(gx[i],4)+"</td></tr>";
		}

  if (gx.length < sm.length) {
    if (sm[sm.length-1].equals("const"))
      outi = outi + "<tr><td>z";
    else
      outi = outi + "<tr><td>"+sm[sm.length-1];
  }
  else {
    outi = outi + "<tr><td>z";
  }

  if (findMax)
		outi = outi + "<sub>max</sub>";
  else
		outi = outi + "<sub>min</sub>";

	outi = outi + "=</td><td>"+roundIt(-ga[ga.length-1] [ga[0].length-1],4)+"</td></tr>";
	  outi = outi + "</table>";

	if (pushPages) {
	  if (lodf != null)
            lodf.pushPage(s,outi,page,false);
	  else
	    lof.pushPage(s,outi,page,false);
	  page++;
	  return "";
	}
	else
	  return outi;
 }


/**
 * Returns html-state
 * @return html-Body
 *
 */
 public String getOutput() {
 return s;
 }


/**
 * Gives result of calculation
 * @return double[] double gx
 */
 public double[] getResults() {
  return gx;
 }


/**
 * Returns the function value of the solution.
 * @return The solution for the function-value is: mx= roundIt(-ga[ga.length-1] [ga [0].length-1],4)
 */
 public double getValue() {
  return roundIt(-ga[ga.length-1] [ga [0].length-1],4);
 }


/**
 * Returns a prepared HTML header
 * @return String
 */
 public String getHTMLheader() {
  String output ="";
output = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/transitional.dtd\">\n" +

"<html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"en\" xml:lang=\"en\">\n" +
"<head>\n";


	output += "<style type=\"text/css\">\n"+
"<!--\n"+

"\n"+
"td {font-family: SansSerif; font-style: plain; font-size: 10pt; text-align: right; cellpadding: 4}\n"+
"h2 {font-family: SansSerif; font-style: bold; font-size: 16pt;"+
"color: #8800ff; text-align: center;}\n"+
"h3 {font-family: SansSerif; font-style: bold, italic; font-size: 14pt;"+
"color: #8800ff; text-align: center;}\n"+
"p {font-family: SansSerif; font-style: plain; font-size: 10pt;}\n"+
".bold {font-family: SansSerif; font-style: bold; font-size: 10pt;}\n" +
".eq {font-family: SansSerif; font-style: plain; font-size: 10pt;"+
" background: #ffddee;}\n" +
".pv {font-family: SansSerif; font-style: plain; font-size: 10pt;"+
" background: yellow;}\n" +

".rr {font-family: SansSerif; font-style: plain; font-size: 10pt;"+
" background: #eeddff;}" +
"\n"+
"//-->\n"+
"</style>\n"+ // EOF styles
"</head>\n";

  return output;
 }

/**
 * Returns a prepared HTML title
 * @return String
 */
 public String getHTMLTitle() {
  String output="<h3>lo-solver.example<br>n-LO</h3>";
  if (findMax)
	output = output + "<h2>Linear Maximum Optimization</h2>";
  else
	output = output+"<h2>Linear Minimum Optimization</h2>";
 return output;
 }

 private double roundIt (double take_this_double, int prec) {
  if (take_this_double == 0.)
	return 0.;
  String s = "0.";
  double dtht = take_this_double;
  double sgv = 0;
  if (dtht<0) sgv = -1.;
  else sgv = 1.;
  dtht = StrictMath.abs(dtht);
  int pos = 0;
  pos = (int)(StrictMath.log(dtht)/StrictMath.log(10.));
  s = new Long((long)(dtht * Math.pow(10,-pos+prec) +.5)).toString()+"E"+(pos-prec)+"";
  if (sgv < 0.) s = "-"+s;
  return new Double(s).doubleValue();
 }

} // EOF SimplexAlgorithm
