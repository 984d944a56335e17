import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class RulesTest {

  static SimplexAlgorithm solve(double[][] m, String[] types, boolean max){
    SimplexAlgorithm s=new SimplexAlgorithm();
    s.setMatrix(m);
    s.setTypes(types);
    s.setDisplayAll(true);
    assertTrue(max ? s.maximize() : s.minimize());
    return s;
  }

  @Test
  public void solverFindsHandWorkedOptima(){
    // max 3x1+2x2: x1+x2<=4, x1+2x2<=6, x1<=3 gives x=(3,1), z=11
    SimplexAlgorithm s=solve(new double[][]{{1, 1, 4}, {1, 2, 6}, {1, 0, 3}, {3, 2, 0}}, new String[]{"<=", "<=", "<=", "z"}, true);
    assertArrayEquals(new double[]{3, 1}, s.getResults(), 1e-9);
    assertEquals(11, s.getValue(), 1e-9);
    // rows 1 and 2 tie in the ratio test for x1 (4/1 = 8/2): x=(4,0), z=12
    s=solve(new double[][]{{1, 1, 4}, {2, 1, 8}, {1, 3, 9}, {3, 2, 0}}, new String[]{"<=", "<=", "<=", "z"}, true);
    assertArrayEquals(new double[]{4, 0}, s.getResults(), 1e-9);
    assertEquals(12, s.getValue(), 1e-9);
    // min 2x1+3x2: x1+x2>=2, x1+3x2>=3 meet at x=(1.5,0.5), z=4.5
    s=solve(new double[][]{{1, 1, 2}, {1, 3, 3}, {2, 3, 0}}, new String[]{">=", ">=", "z"}, false);
    assertArrayEquals(new double[]{1.5, 0.5}, s.getResults(), 1e-9);
    assertEquals(4.5, s.getValue(), 1e-9);
    // the objective row may stand first; an equation is solved before the simplex
    s=solve(new double[][]{{2, 3, 4, 0}, {1, 1, 1, 10}, {1, 0, 0, 6}, {0, 1, 0, 2}}, new String[]{"z", "=", "<=", ">="}, false);
    assertArrayEquals(new double[]{6, 4, 0}, s.getResults(), 1e-9);
    assertEquals(24, s.getValue(), 1e-9);
    assertTrue(s.getOutput().contains("GAUSS"));
    // x2 enters and leaves the basis again: x=(0,0,3.75), z=30, and the documentation finds the rows kept
    s=solve(new double[][]{{3, 4, 4, 15}, {4, 5, 0, 15}, {1, 4, 3, 19}, {1, 1, 8, 0}}, new String[]{"<=", "<=", "<=", "z"}, true);
    assertArrayEquals(new double[]{0, 0, 3.75}, s.getResults(), 1e-9);
    assertEquals(30, s.getValue(), 1e-9);
    assertFalse(s.getOutput().contains("empty"));
    // more variables than rows: min x1+4x2+4x3+x4 with 2x1+2x2+4x4>=8, 4x1+x2+5x3>=6 gives x=(1.5,0,0,1.25), z=2.75
    s=solve(new double[][]{{2, 2, 0, 4, 8}, {4, 1, 5, 0, 6}, {1, 4, 4, 1, 0}}, new String[]{">=", ">=", "z"}, false);
    assertArrayEquals(new double[]{1.5, 0, 0, 1.25}, s.getResults(), 1e-9);
    assertEquals(2.75, s.getValue(), 1e-9);
    // the check of the rows counts the last unknown too: max 2x1+x2+3x3 with x1+x2-x3=2, x1+x2+x3<=6 gives x=(4,0,2), z=14
    s=solve(new double[][]{{1, 1, -1, 2}, {1, 1, 1, 6}, {2, 1, 3, 0}}, new String[]{"=", "<=", "z"}, true);
    assertArrayEquals(new double[]{4, 0, 2}, s.getResults(), 1e-9);
    assertEquals(14, s.getValue(), 1e-9);
    assertFalse(s.getOutput().contains("empty"));
  }

  @Test
  public void tableFormatRoundTrip() throws Exception {
    File dir=Files.createTempDirectory("ft").toFile();
    FileTracker ft=new FileTracker(dir.getPath(), "t.ndb");
    ft.saveStringArrayOfArrays(new String[][]{{"1", "", "<=", "4"}, {"3", "2", null, "z"}});
    assertEquals("1\t \t<=\t4\n3\t2\t \tz", ft.readString());
    ft.saveString("1\t<=\t4\n\n3\t2\t \tz\n");
    String[][] t=ft.readStringArrayOfArrays();
    // empty lines are skipped and short rows filled with empty cells
    assertArrayEquals(new String[]{"1", "<=", "4", ""}, t[0]);
    assertArrayEquals(new String[]{"3", "2", "", "z"}, t[1]);
    assertEquals(null, new FileTracker(dir.getPath(), "none").readStringArray());
  }

  @Test
  public void dataModelEditsAndSorts(){
    UniversalDataModel m=new UniversalDataModel(3);
    m.setData(new String[][]{{"2", "b", "<="}, {"10", "a", ">="}, {"3", "c", "="}}, 3, 3);
    m.setValueAt("x", 2, 2);
    assertEquals(4, m.getRowCount());
    assertEquals("", m.getValueAt(3, 0));
    m.removeRow(3);
    m.addColumn("const");
    assertEquals("", m.getValueAt(1, 3));
    m.removeColumn(1);
    assertEquals("[10, >=, ]", "["+m.getValueAt(1, 0)+", "+m.getValueAt(1, 1)+", "+m.getValueAt(1, 2)+"]");
    assertEquals("const", m.getColumnName(2));
    m.sortTable(0, true);
    assertEquals("10 3 2", m.getValueAt(0, 0)+" "+m.getValueAt(1, 0)+" "+m.getValueAt(2, 0));
    assertEquals("x", m.getValueAt(1, 1));
    m.sortTable(1, false);
    assertEquals("<= >= x", m.getValueAt(0, 1)+" "+m.getValueAt(1, 1)+" "+m.getValueAt(2, 1));
  }
}
